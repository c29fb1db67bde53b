/*
 * Opens the camera from the card screen, first requesting the camera permission through Ask when
 * it isn't granted yet; devices without any camera ignore the click.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.utils.Ask

internal class CameraPermissionClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Nothing happens if the fragment is not attached to an activity.
        fragment.activity?.let {
            if (it.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ask(it)
                } else {
                    fragment.openCamera()
                }
            }
        }
    }

    private fun ask(activity: FragmentActivity) {
        val builder = Ask.on(activity)
        builder.permissions = arrayOf(Manifest.permission.CAMERA)
        // The subscriber receives the permission result and either opens the camera or explains
        // the refusal.
        builder.subscribe(CameraPermissionSubscriber(fragment, activity))
    }
}
