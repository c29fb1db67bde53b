package com.ellenia.direto.activities

import com.ellenia.direto.fragments.CardDetailsFragment

/**
 * Entry of a new card (IntentsFactory.cardDetailsIntent).
 */
class CardDetailsActivity : FragmentHostActivity() {
    override fun createFragment() = CardDetailsFragment()
}
