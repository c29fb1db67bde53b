/*
 * Starts the activity's postponed enter transition once the card preview is about to draw its
 * first frame.
 */
package com.ellenia.direto.fragments

import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import kotlinx.android.synthetic.main.fragment_card_selected.*

class ResumePostponedTransition(private val fragment: CardSelectedFragment) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Unregistering makes this run once; later frames draw normally.
        fragment.cardPreview.viewTreeObserver.removeOnPreDrawListener(this)

        ActivityCompat.startPostponedEnterTransition(fragment.requireActivity())
        return true
    }
}
