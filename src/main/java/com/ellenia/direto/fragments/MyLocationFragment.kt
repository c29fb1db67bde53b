/*
 * Asks for fine location permission when needed, then has MyLocationPresenter find the address.
 * onStoresFound forwards the address and stores to the parent set with setAddressParent.
 * showLoading, hideLoading and showErrorState switch the loading and error views.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyLocationPresenter
import kotlinx.android.synthetic.main.fragment_my_location.*

/**
 * The GPS tab: the device's location gives the address and the stores, handed to the address
 * parent.
 */
class MyLocationFragment : BasePresenterFragment(), AddressInterface {

    private var addressParent: AddressParentInterface? = null

    override fun setAddressParent(parent: AddressParentInterface) {
        addressParent = parent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_location, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return MyLocationPresenter()
    }

    override fun setupViews() {
        my_location_button.setOnClickListener {
            // When permission is already granted the search starts at once; otherwise the answer
            // arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                (presenter as MyLocationPresenter).findAddress()
            } else {
                // Calling the fragment's own requestPermissions routes the answer to this
                // fragment's onRequestPermissionsResult.
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. An empty array, as when the request is cancelled,
        // counts as denied and shows the error state.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            (presenter as MyLocationPresenter).findAddress()
        else
            showErrorState()
    }

    fun onStoresFound(address: Address, stores: List<Store>?) {
        addressParent?.onStoresFound(address, stores)
    }

    override fun showLoading() {
        // A new attempt hides any earlier error before the spinner shows. Null-aware view access
        // turns these calls into no-ops once the view is gone.
        my_location_error?.visibility = View.GONE
        my_location_loading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        my_location_loading?.visibility = View.GONE
    }

    fun showErrorState() {
        my_location_error?.visibility = View.VISIBLE
    }
}
