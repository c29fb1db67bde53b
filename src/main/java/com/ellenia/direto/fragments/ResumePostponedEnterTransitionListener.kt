/*
 * Resumes the activity's postponed enter transition just before the card preview is first drawn,
 * then stops listening.
 */
package com.ellenia.direto.fragments

import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import com.ellenia.direto.R

class ResumePostponedEnterTransitionListener(private val fragment: CardDetailsFragment) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val view = fragment.findCachedViewById(R.id.cardPreview)
        // Removing itself first keeps this from running again on every later draw.
        view.viewTreeObserver.removeOnPreDrawListener(this)

        ActivityCompat.startPostponedEnterTransition(fragment.activity!!)
        // Returning true lets the current draw go ahead.
        return true
    }
}
