/*
 * Shows the accepted-brands button and gives the fragment's accepted-brands dialog the brand list
 * passed in at construction, so the dialog has that list to display.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.wrapper.CardBrandWrapper

class AcceptedCardBrandsAction(private val brands: List<CardBrandWrapper>) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.requireView().findViewById<AppCompatButton>(R.id.acceptedBrands).visibility = View.VISIBLE
        fragment.acceptedBrandsDialog.cardBrands = brands
    }
}
