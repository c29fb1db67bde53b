/*
 * Reacts to the result of the camera permission request started from the card screen, using the
 * result code to ask again, open the camera or show a warning dialog.
 */
package com.ellenia.direto.fragments

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber

class CameraPermissionSubscriber(
    private val fragment: CardDetailsFragment,
    private val activity: FragmentActivity
) : OnNextSubscriber<Any>() {

    override fun onNext(t: Any) {
        val result = t as Ask.PermissionResult

        // 0 asks again, 1 opens the camera, 2 explains why the camera is needed
        when (result.code) {
            // Passing this subscriber again sends the new request's result back to this same
            // onNext.
            0 -> result.request(activity, this)
            1 -> fragment.openCamera()
            // Any other code falls through with no action.
            2 -> AlertDialog.Builder(activity, R.style.DeliveryAlertDialog)
                .setTitle(R.string.warning)
                .setMessage(R.string.advise_to_allow_camera)
                .setPositiveButton(R.string.ok, NoOpDialogListener)
                .show()
        }
    }
}
