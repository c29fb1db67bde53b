package com.ellenia.direto.fragments

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.entity.Address

/**
 * The zip code tab: the typed zip code starts the second step.
 */
class ZipCodeFragment : AddressSearchFragment(R.layout.fragment_zip_code) {

    override fun addressFor(text: String) = Address(zipCode = text)
}
