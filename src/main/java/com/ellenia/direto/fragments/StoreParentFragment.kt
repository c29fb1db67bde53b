package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import kotlinx.android.synthetic.main.fragment_store_parent.*

/**
 * The store screen: the store opened (or its encoded name) and the address it delivers to.
 */
class StoreParentFragment : Fragment(R.layout.fragment_store_parent) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val store = arguments?.getSerializable("store") as? Store
        store_name.text = store?.locationName ?: arguments?.getString("store_encoded")
        store_address.text = arguments?.getParcelable<Address>("address")?.fullAddress()
    }
}
