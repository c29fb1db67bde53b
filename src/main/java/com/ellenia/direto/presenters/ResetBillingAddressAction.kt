/*
 * Clears the fragment's billing-address checkbox flag, which makes AboutToGoToNextFieldAction show
 * the title and divider instead, and shows the icon inside the billing-address view.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.ImageView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardDetailsFragment

object ResetBillingAddressAction : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.isBillingAddressCheckboxVisible = false
        fragment.requireView().findViewById<View>(R.id.billingAddress).findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
    }
}
