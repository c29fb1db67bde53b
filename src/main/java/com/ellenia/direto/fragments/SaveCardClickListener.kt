/*
 * Handles the final card submit: logs the event to Firebase and Matomo, then asks the presenter to
 * submit the card along with the save card checkbox's state.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.widget.CheckBox
import com.ellenia.direto.R
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.logAnalyticsEvent
import com.ellenia.direto.extensions.matomoTracker
import com.ellenia.direto.utils.MatomoAnalytics

internal class SaveCardClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        firebaseAnalytics().logAnalyticsEvent("add_card", "finalize")
        MatomoAnalytics.trackWithUserId(matomoTracker(), "cart", "submit")

        val presenter = fragment.presenter
        // The checkbox state is read at click time rather than tracked.
        val saveCard = (fragment.findCachedViewById(R.id.saveCardCheckbox) as CheckBox).isChecked
        presenter.submitCard(null, saveCard)
    }
}
