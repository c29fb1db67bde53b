package com.ellenia.direto.activities

import com.ellenia.direto.fragments.AddressMapFragment

/**
 * The map picker of the second address step (IntentsFactory.createAddressMapIntent).
 */
class AddressMapActivity : FragmentHostActivity() {
    override fun createFragment() = AddressMapFragment()
}
