/*
 * Shows a brand's stores, sorted by distance from one GPS fix when the saved parameters ask for
 * it. onCreate restores its parameters from the bundle. It then either loads the brand at once, or
 * first gets location permission and a single location fix before calling loadBrand. showBrandInfo
 * appends each successful page to the shared stores list and then shows the list, opens the only
 * store or shows an error. State reaches the view through the MutableLiveData fields, and
 * retryClickListener is replaced at each stage so that retry repeats the last stage started.
 */
package com.ellenia.direto.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class BrandViewModel : BaseViewModel() {

    /**
     * Number of stores requested per call; page counts from 1 and advances only after a successful
     * response.
     */
    private val pageSize = 20
    /**
     * Collects stores across pages; an address result in onActivityResult replaces it outright.
     */
    private var stores: MutableList<Store> = mutableListOf()

    val loadingVisibility = MutableLiveData<Int>()
    val listVisibility = MutableLiveData<Int>()
    val errorVisibility = MutableLiveData<Int>()
    val errorResId = MutableLiveData<Int>()
    val progressVisibility = MutableLiveData<Int>()
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val brandData = MutableLiveData<BrandData>()

    /**
     * Starts as loading without location; requestLocation and loadBrand replace it, and a
     * permission denial sets it to null.
     */
    var retryClickListener: View.OnClickListener? = View.OnClickListener { loadBrandWithoutLocation() }


    var brand: Brand? = null
    var location: Location? = null
    /**
     * Set true before each brand request and cleared only when a response page carries at least
     * one store.
     */
    var noStoresFound: Boolean = false
    var addressSelected: Boolean = false
    private var address: Address? = null
    private var orderByDistance = false
    private var showNearestStore: Boolean = true
    private var locationDenied: Boolean = false
    var fromDeliveryOrTakeout: Boolean = false
    private var permissionRefused: Boolean = false
    private var askedPermission: Boolean = false
    private var header: String? = null
    /**
     * Index of the next page to request; only page 1 replaces brand and applies brand settings.
     */
    private var page = 1
    private var subscription: Subscription? = null
    private var locationSubscription: Subscription? = null

    override fun onCreate(activity: Activity?, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        address = savedInstanceState?.getParcelable("param_address")
        brand = savedInstanceState?.getParcelable("param_brand")
        // A null bundle yields false for every flag, so it leads straight to loadBrand(null)
        // below.
        orderByDistance = savedInstanceState?.getBoolean("param_order_stores_by_distance", false) == true
        askedPermission = savedInstanceState?.getBoolean("param_asked_permission", false) == true
        fromDeliveryOrTakeout =savedInstanceState?.getBoolean("param_from_delivery_or_takeout", false) == true

        // Location is sought only when stores are ordered by distance, location has not been
        // denied and a brand is known; otherwise the brand loads with no coordinates.
        if (!orderByDistance || locationDenied == true || brand == null) {
            loadBrand(null)
            return
        }

        title.postValue(brand?.encoded)
        subtitle.postValue(brand?.subtitle)
        applyBrandSettings()

        // Without fine-location permission, only the loading view is shown while the permission is
        // asked; no location or brand request starts here.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            loadingVisibility.postValue(View.VISIBLE)
            progressVisibility.postValue(View.GONE)
            listVisibility.postValue(View.GONE)
            errorVisibility.postValue(View.GONE)
            (activity as? FragmentActivity)?.let { Ask.on(it).apply { permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION) }
                    .subscribe(PermissionResultSubscriber(it, this) { requestLocation(it) }) }
            return
        }

        requestLocation(activity)

    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        // Request 5004 returns a chosen address plus the stores already fetched for it; if any
        // piece is missing, the screen stays unchanged.
        if (requestCode == 5004) {
            val extras = data?.extras ?: return

            val newAddress = extras.getParcelable<Address>(AddressParentFragment.resultAddressKey) ?: return
            val newStores = (extras.getSerializable(AddressParentFragment.resultStoresKey) ?: return) as MutableList<Store>

            address = newAddress
            stores = newStores
            addressSelected = true
            // Joins street and number, e.g. street Main and number 12 give Main, 12; number alone
            // gives 12; neither gives an empty string.
            var addressStr = ""

            if (!newAddress.street.isNullOrEmpty()) {
                addressStr += newAddress.street
            }
            if (!newAddress.number.isNullOrEmpty()) {
                addressStr += if (addressStr.isEmpty()) newAddress.number else ", ${newAddress.number}"
            }

            // Uses the last computed header, which is null if no brand page has loaded yet.
            showStores(BrandData(stores = newStores, header = header, address = addressStr, addressDefined = true, showNearestStore = showNearestStore))
        }

    }

    private fun requestLocation(activity: Activity?) {
        // Retry repeats the whole location lookup with the same activity.
        retryClickListener = View.OnClickListener { requestLocation(activity) }
        val onLocation: (Location?) -> Unit = { location ->
            when {
                location != null && location.provider.isNotEmpty() -> onLocationReceived(location)
                location != null && location.provider.isEmpty() && !isAskedPermission() -> setAskedPermission()
                location != null && location.provider.isEmpty() -> loadBrandWithoutLocation()
                else -> errorResId.postValue(R.string.unable_to_get_precise_gps)
            }
        }
        val locationProvider = DeliveryReactiveLocationProvider(app)
        // Asks for one high-accuracy fix that expires after 30 seconds.
        val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setExpirationDuration(TimeUnit.SECONDS.toMillis(30))
                .setNumUpdates(1)


        // Connection or LocationFlatMap errors are routed to LocationFallback. In RxJava 1,
        // first() keeps the first emission, and an empty stream makes it fail into
        // LocationErrorAction. Results arrive on the main thread.
        locationSubscription = locationProvider.connect()
                .flatMap(LocationFlatMap(this, locationProvider, locationRequest, activity))
                .onErrorResumeNext(LocationFallback())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationSuccessAction(onLocation), LocationErrorAction(this))
    }

    fun openStore(store: Store) {
        // Saves the chosen store in app-wide settings before navigating and passes the current
        // address, which is null unless one was restored or picked.
        AppSettings.getInstance().setStoreEncoded(store.encoded)
        AppSettings.getInstance().storeId = store.id
        navigationIntent.postValue(IntentsFactory.storeIntent(app, store, address))
    }


    fun loadBrand(location: Location?) {
        // Retry reloads with this same location, which may be null.
        retryClickListener = View.OnClickListener { onLocationReceived(location) }

        this.location = location
        noStoresFound = true

        // Requests the current page, with coordinates as strings or null when there is no
        // location. Progress shows on subscribe and hides when the request ends, whether it
        // succeeds or fails.
        subscription = app.webservices.brandInfo(id = AppSettings.getInstance().brandId, page = page,
                pageSize = pageSize, orderByDistance = orderByDistance,
                latitude = location?.latitude?.toString(), longitude = location?.longitude?.toString())
                .compose(DefaultSchedulers.applySchedulers())
                .doOnSubscribe(Action0 { showLoading() })
                .doAfterTerminate(Action0 { hideLoading() })
                .subscribe(Action1 { onBrandInfoReceived(it) }, Action1 { showBrandError() })

    }

    private fun showBrandInfo(brandInfo: BrandInfoResponse?) {
        // A null response counts as failure and shows the generic error message.
        if (brandInfo?.statusType != BaseResponse.Status.Success) {
            showError(brandInfo?.message)
            return
        }

        if (page == 1) {
            // Only the first page replaces brand, applies its settings and saves its encoded value
            // to preferences.
            brand = brandInfo?.data?.brand
            applyBrandSettings()
            brand?.encoded?.let {
                AppPreferences.getInstance().putString("brand_encoded", it)
            }
        }

        val itemCount = brandInfo?.data?.brand?.stores?.size ?: 0
        if (itemCount > 0) {
            noStoresFound = false
        }
        // Advances on every successful response, even one with no stores, so the next loadBrand
        // asks for the following page.
        page++

        val brandHeader = when {
            // Both cheapest-fee redirect types get the cheapest header; any other type gets the
            // nearest header. The header is null only when brand is null, and then the method
            // returns without adding or showing stores.
            brand?.redirectType == "CHEAPEST_FEE" || brand?.redirectType == "FILTER_BY_CHEAPEST_FEE" -> brand?.let { DeliveryApplication.getInstance().resources.getString(R.string.cheapest_store, it.name) }
            else -> brand?.let { DeliveryApplication.getInstance().resources.getString(R.string.nearest_store, it.name) }
        }

        if (brandHeader == null) {
            return
        }
        header = brandHeader

        // Appends to the stores already held, so successive pages build one list.
        stores.addAll(brandInfo?.data?.brand?.stores ?: listOf())

        // Decides on the total held, not on this page alone: none shows the generic error, exactly
        // one opens that store directly, and more show the list.
        when (stores.size) {
            0 -> showError(null)
            1 -> openStore(stores.single())
            else -> {
                analytics().trackEvent("brand", "view", brand?.id.toString())
                showStores(BrandData(stores = stores, header = header, address = brand?.let {
                    val res = DeliveryApplication.getInstance().resources
                    // Picks the line under the header. The FILTER_ types use redirect wording only
                    // when reached from delivery or takeout, and filter wording otherwise; unknown
                    // types use the nearest wording.
                    when {
                        it.redirectType == "NEAREST" -> res.getString(R.string.redirect_to_nearest_store)
                        it.redirectType == "CHEAPEST_FEE" -> res.getString(R.string.redirect_to_cheapest_store)
                        it.redirectType == "FILTER_BY_NEAREST" -> if (fromDeliveryOrTakeout == true) res.getString(R.string.redirect_to_nearest_store) else res.getString(R.string.filter_nearest_stores)
                        it.redirectType == "FILTER_BY_CHEAPEST_FEE" -> if (fromDeliveryOrTakeout == true) res.getString(R.string.redirect_to_cheapest_store) else res.getString(R.string.filter_cheapest_stores)
                        else -> res.getString(R.string.redirect_to_nearest_store)
                    }
                }))
            }
        }

    }

    fun onLocationReceived(location: Location?) {
        loadBrand(location)
    }

    fun onBrandInfoReceived(brandInfoResponse: BrandInfoResponse) {
        showBrandInfo(brandInfoResponse)
    }

    fun showBrandError() {
        errorResId.postValue(R.string.brand_info_error)
    }

    fun loadBrandWithoutLocation() {
        loadBrand(null)
    }


    fun showLoading() {
        progressVisibility.postValue(View.VISIBLE)
        loadingVisibility.postValue(View.GONE)
        errorVisibility.postValue(View.GONE)
    }

    fun hideLoading() {
        progressVisibility.postValue(View.GONE)
    }

    private fun showStores(brandData: BrandData) {
        listVisibility.postValue(View.VISIBLE)
        title.postValue(brand?.name)
        // Becomes true once a location exists or distance ordering is off; otherwise it keeps its
        // current value. Either way, it overwrites whatever the caller set in brandData.
        if (location != null || !orderByDistance) {
            showNearestStore = true
        }
        brandData.showNearestStore = showNearestStore
        // setValue, unlike the postValue calls above, must run on the main thread.
        this.brandData.value = brandData
    }

    private fun showError(message: String?) {
        listVisibility.postValue(View.GONE)
        errorVisibility.postValue(View.VISIBLE)
        errorMessage.postValue(message ?: app.getString(R.string.generic_error))

    }

    private fun applyBrandSettings() {
        brand?.encoded?.let {
            // Settings change only for a brand with an encoded value. A brand without color
            // settings gets black, and any selected store is cleared.
            AppSettings.getInstance().primaryColor = brand?.settings?.getColor() ?: Color.BLACK
            AppSettings.getInstance().setBrandEncoded(it)
            AppSettings.getInstance().setStoreEncoded(null)
        }
    }

    fun setLocationDenied() {
        locationDenied = true
    }

    fun isAskedPermission(): Boolean {
        return askedPermission
    }

    fun setAskedPermission() {
        askedPermission = true
    }

    fun setPermissionRefused() {
        permissionRefused = true
    }


    override fun onCleared() {
        super.onCleared()
        // Cancels the pending brand and location requests so their callbacks no longer update this
        // model.
        subscription?.unsubscribe()
        locationSubscription?.unsubscribe()
    }


    companion object {
        /**
         * Starts the Play services resolution with request code 5003; does nothing without an
         * activity.
         */
        fun resolveLocationSettings(status: Status, activity: Activity?) {
            activity?.let { status.startResolutionForResult(it, 5003) }
        }
        @StringRes
        fun getPlayServicesErrorMessage(e: Throwable) = when {
            e is GoogleAPIConnectionException -> {
                when (e.connectionResult?.errorCode) {
                    ConnectionResult.API_UNAVAILABLE, ConnectionResult.SERVICE_INVALID, ConnectionResult.SERVICE_DISABLED, ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_MISSING_PERMISSION -> R.string.play_services_connection_error
                    ConnectionResult.SERVICE_UPDATING -> R.string.play_services_updating_wait
                    ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> R.string.please_update_play_services
                    else -> R.string.play_services_connection_error
                }
            }
            else -> R.string.play_services_connection_error
        }

    }

    /**
     * Payload for the store list; showNearestStore is mutable because showStores overwrites it.
     */
    data class BrandData(val stores: List<Store>? = null, val header: String? = null,
                         val address: String? = null, val addressDefined: Boolean? = false,
                         var showNearestStore: Boolean? = true)

}
