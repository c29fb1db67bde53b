/*
 * findAddress shows loading, reads the last known location synchronously, sends it as an address
 * request, and ends either in onStoresFound on the view or in ShowErrorCallback. restoreState has
 * to run before it so that fromBrand selects the right call.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider

/**
 * Finds the address and stores for the device's last known location, through the same address
 * calls as the second step: the brand's when opened from the brand or without a store.
 */
class MyLocationPresenter : SimplePresenter<MyLocationFragment>() {

    private var fromBrand = false

    override fun restoreState(state: Bundle?) {
        super.restoreState(state)
        // Missing state or a missing key leaves fromBrand false, so the store call is used
        // whenever a store code exists.
        fromBrand = state?.getBoolean(AddressParentFragment.isFromBrandKey, false) ?: false
    }

    fun findAddress() {
        withView { it.showLoading() }
        // toBlocking holds the calling thread until the provider emits; when nothing is emitted,
        // firstOrDefault gives null and the method ends in ShowErrorCallback.
        val location = DeliveryReactiveLocationProvider(app).getLastKnownLocation().toBlocking().firstOrDefault(null)
            ?: return withView(ShowErrorCallback(this))

        // Only the coordinates are set, and they are sent as strings.
        val addressMap = Address(latitude = location.latitude.toString(),
            longitude = location.longitude.toString()).toMap("address")
        val brand = AppSettings.getInstance().brandEncodedName
        val storeCode = AppSettings.getInstance().storeEncodedName
        val obs = if (fromBrand || storeCode == null) app.webservices().setAddress(brand, "", false, addressMap)
            else app.webservices().setAddress(brand, storeCode, "", false, addressMap, "")

        obs.compose(DefaultSchedulers.applySchedulers())
            .subscribe({ data ->
                val address = data.data?.address
                val clientAddress = data.data?.client_address
                val stores = data.data?.stores
                // A status other than "success" wins over any data. An address alone is enough,
                // but a client address needs at least one store: for example, "success" with no
                // address, a client address and an empty store list ends in the error.
                when {
                    "success" != data.status -> withView(ShowErrorCallback(this))
                    address != null -> found(address, null)
                    clientAddress != null && stores?.isNotEmpty() == true -> found(clientAddress, stores)
                    else -> withView(ShowErrorCallback(this))
                }
            }, { withView(ShowErrorCallback(this)) })
    }

    /**
     * stores is null when the reply gave an address.
     */
    private fun found(address: Address, stores: List<Store>?) = withView {
        it.hideLoading()
        it.onStoresFound(address, stores)
    }
}
