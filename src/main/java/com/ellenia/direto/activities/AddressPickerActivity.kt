/*
 * Hosts the address selection screen, passing the intent's extras to it as arguments.
 */
package com.ellenia.direto.activities

import com.ellenia.direto.fragments.AddressParentFragment

/**
 * Address selection (IntentsFactory.addressPicker).
 */
class AddressPickerActivity : FragmentHostActivity() {
    override fun createFragment() = AddressParentFragment()
}
