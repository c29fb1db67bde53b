/*
 * Shows a map centred on the address in the "address" argument. On confirm, it returns a copy of
 * that address holding the map centre's coordinates to the calling activity, then finishes it. The
 * map stays null until onMapReady runs.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.MapHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

/**
 * The map picker: opens at the address's point; confirming returns the address at the map's
 * centre under AddressParentFragment.resultAddressKey.
 */
class AddressMapFragment : Fragment(R.layout.fragment_address_map), OnMapReadyCallback {

    /**
     * Null until onMapReady; the confirm click depends on this to choose between the camera centre
     * and the argument's point.
     */
    private var map: GoogleMap? = null

    private val address: Address?
        get() = arguments?.getParcelable("address")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MapHelper.showMap(childFragmentManager, this)
        view.findViewById<View>(R.id.confirmLocation).setOnClickListener {
            // Before the map is ready there is no camera, so the argument's own point is sent back
            // unchanged.
            val target = map?.cameraPosition?.target ?: point()
            // Without an argument, a blank Address is used. Coordinates are stored as strings,
            // matching how point() parses them.
            val picked = (address ?: Address()).copy(latitude = target.latitude.toString(),
                longitude = target.longitude.toString())
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, picked))
            activity?.finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The camera opens at zoom level 17 on the argument's point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point(), 17f))
    }

    /**
     * Missing or unparsable coordinates become 0.0, so an address without them opens at latitude
     * and longitude zero.
     */
    private fun point() = LatLng(address?.latitude?.toDoubleOrNull() ?: 0.0, address?.longitude?.toDoubleOrNull() ?: 0.0)
}
