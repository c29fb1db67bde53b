package com.ellenia.direto.activities

import com.ellenia.direto.fragments.CardSelectedFragment

/**
 * Payment with a saved card, given as the "card" extra.
 */
class CardSelectedActivity : FragmentHostActivity() {
    override fun createFragment() = CardSelectedFragment()
}
