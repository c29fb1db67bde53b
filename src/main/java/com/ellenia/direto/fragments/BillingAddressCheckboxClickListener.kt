package com.ellenia.direto.fragments

import android.view.View
import kotlinx.android.synthetic.main.fragment_card_selected.*

/**
 * Checked uses the delivery (fallback) address for billing; unchecked, or checked without a
 * fallback, opens the address picker (request 252), whose cancel undoes this pending toggle.
 */
internal class BillingAddressCheckboxClickListener(private val fragment: CardSelectedFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.billingAddressPending = true

        val fallback = fragment.cardPresenter.fallbackAddress
        if (fragment.billingAddressCheckbox.isChecked && fallback != null) {
            fragment.cardPresenter.setBillingAddress(fallback)
            fragment.showBillingAddress(fallback.fullAddress())
        } else {
            fragment.launchBillingAddressPicker()
        }
    }
}
