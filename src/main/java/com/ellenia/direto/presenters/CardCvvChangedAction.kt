/*
 * Refreshes the CVV shown on the card preview, then redraws the card front only when the front is
 * the side shown.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment

object CardCvvChangedAction : (CardDetailsFragment) -> Unit {
    override fun invoke(fragment: CardDetailsFragment) {
        fragment.updateCvvDisplay()
        if (fragment.isShowingFrontOfTheCard) {
            fragment.showCardFront()
        }
    }
}
