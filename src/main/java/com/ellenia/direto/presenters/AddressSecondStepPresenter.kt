/*
 * Checks an address typed in the second address step and sends it to the web service, then turns
 * the reply into one outcome on the fragment. onCreate wraps the store loaded from a saved id, and
 * restoreState reads the delivery area and two flags from the bundle. saveAddress runs
 * validateForm first; only a valid address reaches processAddressConfirmation, which picks a
 * request, subscribes and branches on status and failCode. A new save cancels any unfinished
 * request.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.fragment_address_second_step.*
import rx.Observable
import rx.Subscription

class AddressSecondStepPresenter : SimplePresenter<AddressSecondStepFragment>() {
    /**
     * Wraps the store observable fetched in onCreate for the id saved under "store_id".
     */
    private var storeData: CachedLiveData<BasicStore>? = null
    /**
     * Holds the latest request so a repeated save can cancel it before starting another.
     */
    private var subscription: Subscription? = null

    /**
     * Filled only by restoreState; with no bundle, the empty string and false defaults stay in
     * force.
     */
    private var deliveryArea: String = ""
    private var storeUser: Boolean = false
    private var fromCheckout: Boolean = false

    private val storeRepository: StoreRepository by lazy { StoreRepository() }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // A missing "store_id" falls back to 0L.
        val storeId = AppPreferences.getInstance().getLong("store_id", 0L) ?: 0L
        storeData = CachedLiveData(storeRepository.getStore(storeId))
    }

    override fun restoreState(state: Bundle?) {
        super.restoreState(state)

        state?.apply {
            // When state is null, apply is skipped and the elvis return leaves all three fields
            // unchanged.
            deliveryArea = getString(AddressParentFragment.ignoreDeliveryAreaKey, "")
            storeUser = getBoolean(AddressParentFragment.fromStoreUserKey, false)
            fromCheckout = getBoolean(AddressParentFragment.isFromBrandKey, false)
        } ?: return
    }

    /**
     * Every check runs even after an earlier one fails, so all bad fields show their message
     * together; the result is true only when none was flagged.
     */
    private fun validateForm(address: Address): Boolean {
        var hasErrors = false
        withView {
            it.apply {
                // Clearing first removes messages from a previous attempt that may now be
                // corrected.
                number_wrapper.error = ""
                street_wrapper.error = ""
                neighborhood_wrapper.error = ""
            }
        }
        // check number
        if (!ValidationUtil.isValidNumber(address.number)) {
            withView {
                it.number_wrapper.error = app.getString(R.string.invalid_number)
            }
            hasErrors = true
        }
        // check street
        if (Utils.coalesce<String>(address.street, "").trim { it <= ' ' }.isEmpty()) {
            withView {
                it.street_wrapper.error = app.getString(R.string.invalid_street)
            }
            hasErrors = true
        }
        // check neighborhood
        if (address.neighborhood?.trim { it <= ' ' }?.isEmpty() != false) {
            withView {
                it.neighborhood_wrapper.error = app.getString(R.string.invalid_neighborhood)
            }
            hasErrors = true
        }
        return !hasErrors
    }

    fun saveAddress(address: Address, updateOnly: Boolean = false) {
        if (validateForm(address)) {
            processAddressConfirmation(address, updateOnly)
        }
    }

    private fun processAddressConfirmation(address: Address, updateOnly: Boolean) {
        // Loading is hidden in onCompleted, in onError, or at the early return when no store code
        // exists.
        withView { it.showLoading() }

        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }

        // The extra refreshAddressCoords entry is sent along with the address fields.
        val addressMap = address.toMap("address")
        addressMap["refreshAddressCoords"] = 1

        // This brand-only request is used only when fromCheckout is true; otherwise it is replaced
        // below.
        var obs: Observable<AddressResponse> = app.webservices().setAddress(AppSettings.getInstance().brandEncodedName,
            deliveryArea, updateOnly, addressMap)

        if (!fromCheckout) {
            // Outside checkout a store code is required; without one no request is sent and the
            // generic error is shown.
            val storeCode = AppSettings.getInstance().storeEncodedName
                ?: return withView { it.hideLoading(); it.showError(app.getString(R.string.generic_error)) }
            // With updateOnly outside checkout the address is sent as a query map to checkAddress,
            // and setAddress is not called.
            if (updateOnly) {
                val requestMap = address.toQueryMap()
                obs = app.webservices().checkAddress(
                        AppSettings.getInstance().brandEncodedName, storeCode, requestMap)
            } else {
                obs = app.webservices().setAddress(AppSettings.getInstance().brandEncodedName,
                    storeCode, deliveryArea, updateOnly, addressMap, if (storeUser) "store_user" else "")
            }
        }

        // The reply comes in as Any and is cast to AddressResponse in onNext; a reply of another
        // type would throw there.
        subscription = obs.compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : OnNextSubscriber<Any>() {
                override fun onNext(data: Any) {
                    data as AddressResponse
                    // A success reply that carries neither an address nor a usable client_address
                    // with stores drops through to the failCode checks and ends at an error
                    // message.
                    if ("success" == data.status && data.data != null) {
                        val wrapper = data.data ?: return
                        // The reply's encoded names replace the saved ones, and the current values
                        // are kept when the reply omits them.
                        AppSettings.getInstance().saveBrandEncodedName(data.data?.brandEncodedName ?: AppSettings.getInstance().brandEncodedName)
                        AppSettings.getInstance().saveStoreEncodedName(data.data?.storeEncodedName ?: AppSettings.getInstance().storeEncodedName)

                        val responseAddress = wrapper.address
                        if (responseAddress != null) {
                            // The user's typed fields are kept; only id, coordinates and delivery
                            // fee come from the server.
                            val updatedAddress = address.copy(
                                id = responseAddress.id,
                                latitude = responseAddress.latitude,
                                longitude = responseAddress.longitude,
                                deliveryFee = responseAddress.deliveryFee
                            )
                            withView { v -> AddressSecondStepFragment.setAddress(v, updatedAddress) }
                            return
                        }

                        // An empty stores list fails this test and the reply falls through to the
                        // error handling below.
                        if (wrapper.client_address != null &&
                            wrapper.stores != null &&
                            wrapper.stores!!.isNotEmpty()) {

                            val clientAddress = wrapper.client_address ?: return
                            val stores = wrapper.stores ?: return
                            withView { v -> v.onStoresFound(clientAddress, stores) }
                            return
                        }
                    }

                    if (AddressResponse.Code.OtherStoreCanDeliver == data.failCode
                        && data.data?.store?.name != null) {

                        val storeAddress: Address? = data.data?.address
                        val storeId: Long? = data.data?.store?.id
                        val storeName: String? = data.data?.store?.name
                        val storeImage: String? = data.data?.store?.images?.logo

                        // The dialog opens only when all four values, logo included, are present;
                        // otherwise nothing is shown, yet the return still skips the error
                        // message.
                        if (storeAddress != null && storeId != null && storeName != null && storeImage != null) {
                            val formattedPhone: String = data.data?.storeFormattedPhone ?: ""
                            withView {
                                it.context?.let { context ->
                                    DialogHelper.showStoreDialog(context, storeName,
                                            formattedPhone, storeId, storeImage, storeAddress)
                                }
                            }
                        }
                        return
                    }

                    // Both geocoded values must be non-empty strings before the user is sent to
                    // the map.
                    if (AddressResponse.Code.MoreInfoNeeded == data.failCode
                        && data.data?.address?.geocodedLatitude != null
                        && data.data?.address?.geocodedLatitude!!.isNotEmpty()
                        && data.data?.address?.geocodedLongitude != null
                        && data.data?.address?.geocodedLongitude!!.isNotEmpty()) {

                        val latitude = data.data?.address?.geocodedLatitude?.toDouble()
                        val longitude = data.data?.address?.geocodedLongitude?.toDouble()
                        if (latitude != null && longitude != null) {
                            // let the user pick the exact location on the map
                            withView {
                                val location = LatLng(latitude, longitude)
                                // Needs the fragment's mAddress to be set; the coordinates go back
                                // in as strings, so -23.5 becomes "-23.5".
                                it.mAddress = it.mAddress!!.copy(
                                    latitude = location.latitude.toString(),
                                    longitude = location.longitude.toString()
                                )
                                // Request code 2 identifies the map result when it returns to the
                                // fragment.
                                it.startActivityForResult(IntentsFactory.createAddressMapIntent(it.activity, it.mAddress), 2)
                            }
                        }
                        return
                    }

                    // A non-empty server message is shown in place of the generic text; null or
                    // empty falls through.
                    if (data.message?.isNotEmpty() == true) {
                        withView { it.showError(data.message) }
                        return
                    }

                    withView { it.showError(app.getString(R.string.generic_error)) }
                }

                override fun onCompleted() {
                    // Loading is hidden only once the stream completes, after onNext has chosen
                    // its outcome.
                    withView { it.hideLoading() }
                }

                override fun onError(e: Throwable) {
                    // A failed request shows the network error, then hides loading; onCompleted
                    // does not run in this case.
                    super.onError(e)
                    withView { it.showError(app.getString(R.string.generic_network_error)) }
                    withView { it.hideLoading() }
                }
            })
    }
}
