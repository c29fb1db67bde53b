package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.AppSettings
import kotlinx.android.synthetic.main.fragment_store_parent.*

/**
 * The store screen: the store opened (or its encoded name) and the address it delivers to, kept as
 * that store's address.
 */
class StoreParentFragment : Fragment(R.layout.fragment_store_parent) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val store = arguments?.getSerializable("store") as? Store
        store_name.text = store?.locationName ?: arguments?.getString("store_encoded")
        val address = arguments?.getParcelable<Address>("address")
        address?.let { AddressRepository().saveAddress(AppSettings.getInstance().storeId, it) }
        store_address.text = address?.fullAddress()
    }
}
