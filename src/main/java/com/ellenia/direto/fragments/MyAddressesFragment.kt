/*
 * Observes the address stored for the current store id and switches between the saved-address row
 * and the empty message. The parent is set through setAddressParent, and a tap on the row passes
 * it the address with null stores.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.AppSettings
import kotlinx.android.synthetic.main.fragment_my_addresses.*

/**
 * The saved-addresses tab: the address saved for the store; tapping it returns it to the
 * address parent.
 */
class MyAddressesFragment : Fragment(R.layout.fragment_my_addresses), AddressInterface {

    // Stays null until setAddressParent is called, and taps made before that are dropped.
    private var addressParent: AddressParentInterface? = null

    override fun setAddressParent(parent: AddressParentInterface) {
        addressParent = parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AddressRepository().addressesFor(AppSettings.getInstance().storeId).observe(viewLifecycleOwner) { address ->
            saved_address.visibility = if (address == null) View.GONE else View.VISIBLE
            no_saved_addresses.visibility = if (address == null) View.VISIBLE else View.GONE
            saved_address.text = address?.fullAddress()
            // The listener is set again on each emission so that it captures the latest address.
            saved_address.setOnClickListener { address?.let { addressParent?.onStoresFound(it, null) } }
        }
    }
}
