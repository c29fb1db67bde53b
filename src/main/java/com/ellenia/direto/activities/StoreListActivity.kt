package com.ellenia.direto.activities

import com.ellenia.direto.fragments.BrandFragment

/**
 * The store list of the brand.
 */
class StoreListActivity : FragmentHostActivity() {
    override fun createFragment() = BrandFragment()
}
