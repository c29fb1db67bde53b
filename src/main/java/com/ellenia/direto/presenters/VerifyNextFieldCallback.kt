package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment

/**
 * Runs after a page that already held text has been verified again: its value is valid, so the
 * navigation buttons are refreshed for it.
 */
object VerifyNextFieldCallback : (CardDetailsFragment) -> Unit {
    override fun invoke(fragment: CardDetailsFragment) {
        fragment.updateNavigation()
    }
}
