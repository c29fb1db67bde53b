package com.ellenia.direto.fragments

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.entity.Address

/**
 * The street tab: the typed street starts the second step.
 */
class MyStreetFragment : AddressSearchFragment(R.layout.fragment_my_street) {

    override fun addressFor(text: String) = Address(street = text)
}
