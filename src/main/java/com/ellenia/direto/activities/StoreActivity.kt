/*
 * Hosts the store screen; a fresh fragment is added only when there is no saved state.
 */
package com.ellenia.direto.activities

import com.ellenia.direto.fragments.StoreParentFragment

/**
 * The store screen (IntentsFactory.storeIntent / newStoreIntent).
 */
class StoreActivity : FragmentHostActivity() {
    override fun createFragment() = StoreParentFragment()
}
