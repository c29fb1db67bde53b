/*
 * Handles a click on the billing address checkbox: logs an analytics event, lets the fragment
 * react to the toggle, then passes the checkbox's current checked state to the presenter.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.widget.CheckBox
import com.ellenia.direto.R
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.logAnalyticsEvent

internal class BillingAddressClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        firebaseAnalytics().logAnalyticsEvent("add_card", "set_billing_address")
        fragment.onBillingAddressToggled()
        fragment.presenter.setBillingAddressChecked(
            (fragment.findCachedViewById(R.id.billingAddressCheckbox) as CheckBox).isChecked
        )
    }
}
