/*
 * Runs the address-selection screen as a tabbed pager. It builds the child address fragments from
 * this fragment's own arguments and registers itself as their parent. The tab order is fixed only
 * after remote config emits a value or fails. Children call onAddressFlowFinished to move to the
 * next tab, and onStoresFound to end the flow. That end either opens a store screen in a fresh
 * task or hands the address and stores back to the calling activity as a result.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.trackEvent
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressParentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.TextHelper
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_parent_address.*
import rx.Subscriber
import timber.log.Timber

class AddressParentFragment: BasePresenterFragment(), AddressParentInterface {

    companion object {
        /**
         * Keys for the arguments bundle; the same bundle is passed unchanged to every child tab,
         * so children can read these flags too.
         */
        val ignoreDeliveryAreaKey = "ignore_delivery_area"
        val shouldGoToAddressKey = "should_go_to_address"
        val deliveryOrTakeoutKey = "is_delivery_or_takeout"
        val isFromBrandKey = "is_from_brand"
        val titleKey = "title"
        /**
         * Extras keys the calling activity reads from the result intent built in onStoresFound.
         */
        val resultAddressKey = "resultAddress"
        val resultStoresKey = "resultStores"

        val fromStoreUserKey = "from_store_user"
        val hideMyAddressKey = "hide_my_address"
        /**
         * Kept in the companion, so one value is shared by every instance; while true, remote
         * config's default tab is skipped and MY_LOCATION leads.
         */
        private var defaultTabIgnored = false
    }

    private var hideMyAddress = false
    private var shouldGoToAddress = false
    /**
     * Built on first access, which happens in onNext or onAddressFlowFinished, and backed by the
     * activity's fragment manager.
     */
    private val adapter by lazy {
        ViewPagerAdapter(appCompatActivity().supportFragmentManager)
    }
    private var isDeliveryOrTakeout: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parent_address, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AddressParentPresenter()
    }

    /**
     * A missing arguments bundle falls back to an empty one, so all three flags then default to
     * false.
     */
    override fun initViews() {
        (arguments ?: Bundle()).let {
            shouldGoToAddress = it.getBoolean(shouldGoToAddressKey, false)
            hideMyAddress = it.getBoolean(hideMyAddressKey, false)
            isDeliveryOrTakeout = it.getBoolean(deliveryOrTakeoutKey, false)
        }

        // The string default only applies when arguments exist but lack a title; with no arguments
        // at all, the title is set to null.
        toolbar.title = arguments?.getString(titleKey, resources.getString(R.string.addresses_selection_title))
        toolbar.setBackgroundColor(AppSettings.getInstance().primaryColor)
        appCompatActivity().setSupportActionBar(toolbar)
        appCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { appCompatActivity().onBackPressed() }

        // Nullable local captured by the page listener and the remote config subscriber below.
        val pager: ViewPager? = viewpager

        context?.let {ctx ->
                val myLocationFragment = activity?.let {
                    // Each child gets the parent's arguments bundle as its own arguments.
                    Fragment.instantiate(it, MyLocationFragment::class.java.name, arguments)
                }

                val zipCodeFragment = activity?.let {
                    Fragment.instantiate(it, ZipCodeFragment::class.java.name, arguments)
                }

                val myStreetFragment = activity?.let {
                    Fragment.instantiate(it, MyStreetFragment::class.java.name, arguments)
                }

                (myLocationFragment as AddressInterface).setAddressParent(this)
                (zipCodeFragment as AddressInterface).setAddressParent(this)
                (myStreetFragment as AddressInterface).setAddressParent(this)

                // mutableMapOf keeps insertion order, so the fallback tab order is MY_LOCATION,
                // ZIP_CODE, MY_STREET, then MY_ADDRESSES when it is not hidden; the keys are the
                // names remote config may send as address_default_tab.
                val fragMap = mutableMapOf<String,
                Pair<Fragment?, Int>>()

                fragMap["MY_LOCATION"] = Pair(myLocationFragment, R.string.tab_my_location)
                fragMap["ZIP_CODE"] = Pair(zipCodeFragment, R.string.tab_zip_code)
                fragMap["MY_STREET"] = Pair(myStreetFragment, R.string.tab_my_street)

                if(!hideMyAddress) {
                    val myAddressesFragment = activity?.let {
                        Fragment.instantiate(it, MyAddressesFragment::class.java.name, arguments)
                    }
                    (myAddressesFragment as AddressInterface).setAddressParent(this)
                    fragMap["MY_ADDRESSES"] = Pair(myAddressesFragment, R.string.tab_my_addresses)
                }

                pager?.let {
                    // Events are chosen by page index alone, not by which tab sits there; index 3
                    // and any higher index log view_saved_tab.
                    RxViewPager.pageSelections(it)?.subscribe { position ->
                        when(position) {
                            0 -> firebaseAnalytics()
                                .trackEvent("address", "view_gps_tab")
                            1 -> firebaseAnalytics()
                                .trackEvent("address", "view_zip_tab")
                            2 -> firebaseAnalytics()
                                .trackEvent("address", "view_street_tab")
                            else -> firebaseAnalytics()
                                .trackEvent("address", "view_saved_tab")
                        }

                        // Hides the keyboard on every page change, so input typed in one tab does
                        // not keep it open over the next.
                        activity?.let {it.hideKeyboard()}
                    }
                }

                tabs.setBackgroundColor(AppSettings.getInstance().primaryColor)
                // Binds the tabs now, although the pager has no adapter until the remote config
                // subscriber below sets one.
                tabs.setupWithViewPager(pager)
                tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(ctx, R.color.white))

                DeliveryApplication.getInstance().getRemoteConfigObservable().subscribe(object : Subscriber<Any?>() {
                    override fun onError(t: Throwable?) {
                        Timber.e(t, "")
                        showError(getString(R.string.generic_error))
                        // Falls through to onNext with null, so no remote tab is read and the tabs
                        // are built in fallback order.
                        onNext(null)
                    }

                    override fun onNext(fb: Any?) {
                        fb as FirebaseRemoteConfig?
                        if(isAdded) {
                            val defaultAddressTab = if(defaultTabIgnored) {
                                null
                            }else {
                                fb?.getString("address_default_tab")
                            }

                            // If the resulting name is not a key in fragMap, for example
                            // MY_ADDRESSES while hidden, the lookup below does nothing and all
                            // tabs follow in insertion order.
                            val tabName = TextHelper.firstNonEmpty(defaultAddressTab,
                                "MY_LOCATION")

                            // The default tab goes first, the remaining ones follow in insertion order
                            fragMap[tabName]?.let { pair ->
                                adapter
                                    .addFragment(pair.first, resources.getString(pair.second!!).toUpperCase())
                                // Removing the leading key keeps the loop below from adding it
                                // twice; for example, with ZIP_CODE chosen the order becomes
                                // ZIP_CODE, MY_LOCATION, MY_STREET, MY_ADDRESSES.
                                fragMap.remove(tabName)
                            }

                            for(key in fragMap.keys) {
                                fragMap[key]?.let { pair ->
                                    adapter
                                        .addFragment(pair.first, resources.getString(pair.second!!).toUpperCase())
                                }
                            }

                            // The pager gets its adapter once remote config emits a value or fails;
                            // after a failure the tabs keep the fallback order above.
                            pager?.setAdapter(adapter)
                        }
                    }

                    override fun onCompleted() {}

                })
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Advances one tab and wraps to the first; with 4 tabs, index 3 goes to (3 + 1) % 4 = 0. This
     * relies on the adapter having been filled by onNext.
     */
    override fun onAddressFlowFinished() {
        viewpager?.let {
            it.setCurrentItem((it.currentItem + 1) % adapter.count, true)
        }
    }

    /**
     * A null message shows an empty snackbar, anchored to the layout's container view.
     */
    override fun showError(msg: String?) {
        Snackbar.make(container,
            msg.orEmpty(), Snackbar.LENGTH_LONG).show()
    }

    override fun onStoresFound(address: Address?, stores: List<Store>?) {
        // If a store is set, open it directly; otherwise return the address as the result
        val useStore = shouldGoToAddress || isDeliveryOrTakeout

        // Either flag selects the store path, but only a non-empty encoded store in AppSettings
        // actually takes it.
        if(useStore) {
            AppSettings.getInstance().storeEncoded?.let {storeEnc ->
                if(storeEnc.isNotEmpty()) {

                    val storeIntent = IntentsFactory.newStoreIntent(context, storeEnc, address)

                    // Stored so the chosen store can be read back later under last_store_encoded.
                    AppPreferences.getInstance().putString("last_store_encoded", storeEnc)

                    // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so the
                    // caller never receives a result on this path.
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                    activity?.startActivity(storeIntent)

                    // Returning here skips the result path below.
                    return
                }
            }
        }

        // Result path: RESULT_OK with the address, plus the store list only when it is non-null,
        // then this activity closes.
        val intent = Intent()
        intent.putExtra(resultAddressKey, address)
        if(stores != null)
            intent.putExtra(resultStoresKey, stores as Serializable)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }
}
