package com.ellenia.direto.fragments

import android.view.View
import androidx.core.app.ActivityCompat

internal class BackClickListener(private val fragment: CardDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // On page 0, the activity finishes after its transition instead of paging back.
        if (fragment.currentPosition == 0) {
            ActivityCompat.finishAfterTransition(fragment.activity!!)
        } else if (fragment.canGoBack()) {
            fragment.goToPreviousPage()
        }

        // Runs after either branch, even when nothing changed.
        fragment.updateNavigation()
    }
}
