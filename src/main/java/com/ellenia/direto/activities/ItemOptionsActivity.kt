package com.ellenia.direto.activities

import com.ellenia.direto.fragments.ItemOptionsFragment

/**
 * The options of the item of extra "item".
 */
class ItemOptionsActivity : FragmentHostActivity() {
    override fun createFragment() = ItemOptionsFragment()
}
