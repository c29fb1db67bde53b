/*
 * Has the fragment redraw the card preview through updateCardDisplay, and it carries no data of
 * its own.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment

object UpdateCardDetailsAction : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.updateCardDisplay()
    }
}
