package com.ellenia.direto.activities

import com.ellenia.direto.fragments.MainAddressFragment

/**
 * The launcher: loads the brand and routes to its address screen, a store or the store list.
 */
class MainActivity : FragmentHostActivity() {
    override fun createFragment() = MainAddressFragment()
}
