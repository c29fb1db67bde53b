/*
 * Hides the accepted-brands button with GONE, so it takes no layout space until
 * AcceptedCardBrandsAction shows it again.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardDetailsFragment

object HideAcceptedCardBrandsAction : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.requireView().findViewById<AppCompatButton>(R.id.acceptedBrands).visibility = View.GONE
    }
}
