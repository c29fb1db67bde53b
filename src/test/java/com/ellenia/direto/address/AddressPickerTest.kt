/*
 * Robolectric tests of the address picker, each with its own API server from ApiRule. Each test
 * opens the picker for a store, drives the zip-code search and its address form, and checks the
 * result intent, toasts, dialogs, started activities, tabs and saved state. The helpers follow the
 * flow in order: open waits for the pager, step searches a zip code on page 1 and returns its
 * child form, confirm fills and submits that form, and result waits for the picker to finish.
 */
package com.ellenia.direto.address

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.ApiRule
import com.ellenia.direto.activities.*
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment.Companion.resultAddressKey
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.idleUntil
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.AddressSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class AddressPickerTest {
    @get:Rule val api = ApiRule()

    /**
     * Sets the current store before building the activity. Each flag becomes a boolean extra set
     * to true. The pager's adapter only appears after looper work, so open waits for it.
     */
    private fun open(vararg flags: String): AddressPickerActivity {
        AppSettings.getInstance().setStoreEncoded("bb-paulista")
        val intent = IntentsFactory.addressPicker(null, false, "X")
        flags.forEach { intent.putExtra(it, true) }
        val a = Robolectric.buildActivity(AddressPickerActivity::class.java, intent).setup().get()
        idleUntil { pager(a).adapter != null }
        return a
    }

    private fun pager(a: Activity) = a.findViewById<ViewPager>(R.id.viewpager)
    private fun tabs(a: Activity) = a.findViewById<TabLayout>(R.id.tabs)
    private fun first(a: Activity) = tabs(a).getTabAt(0)!!.text
    /**
     * Page 0 holds the my-location button, page 1 the zip search and page 3 the saved address, as
     * the tests below use them.
     */
    private fun page(a: Activity, i: Int) = (pager(a).adapter as FragmentPagerAdapter).getItem(i)
    private fun View.text(id: Int, s: String) = findViewById<TextView>(id).setText(s)

    /**
     * Shows page 1, runs the search, and waits until that page adds a child fragment. The first
     * child is taken as the address form.
     */
    private fun step(a: Activity, zip: String): AddressSecondStepFragment {
        pager(a).currentItem = 1
        val t = page(a, 1)
        t.requireView().text(R.id.search_input, zip)
        t.requireView().findViewById<View>(R.id.search_button).performClick()
        idleUntil { t.childFragmentManager.fragments.isNotEmpty() }
        return t.childFragmentManager.fragments[0] as AddressSecondStepFragment
    }

    /**
     * The defaults make a complete address, so passing only the form submits valid fields.
     */
    private fun confirm(s: AddressSecondStepFragment, n: String = "1578", st: String = "Av. Paulista", nb: String = "Bela Vista") {
        s.requireView().run {
            text(R.id.number_input, n); text(R.id.street_input, st); text(R.id.neighborhood_input, nb)
            findViewById<View>(R.id.confirm_address).performClick()
        }
    }

    /**
     * Waits for the picker to finish, requires RESULT_OK, and returns the result intent.
     */
    private fun result(a: Activity): Intent {
        idleUntil { a.isFinishing }
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        return shadowOf(a).resultIntent
    }

    private fun address(i: Intent) = i.getParcelableExtra<Address>(resultAddressKey)!!

    /**
     * setDefaultsAsync applies later, so the looper runs until getString returns the new value.
     */
    private fun defaultTab(name: String) = FirebaseRemoteConfig.getInstance().run {
        setDefaultsAsync(mapOf("address_default_tab" to name))
        idleUntil { getString("address_default_tab") == name }
    }

    @Test
    fun zipCodeReturnsTheConfirmedAddress() {
        val a = open()
        assertEquals(4, tabs(a).tabCount)
        assertEquals(a.getString(R.string.tab_my_location).uppercase(), first(a))
        assertEquals(AppSettings.getInstance().primaryColor, (tabs(a).background as ColorDrawable).color)
        confirm(step(a, "01310-200"))
        val data = result(a)
        address(data).run { assertNotNull(id); assertNotNull(latitude); assertNotNull(deliveryFee) }
        assertFalse(data.hasExtra("resultStores"))
    }

    @Test
    fun invalidFieldsAndFailuresShowErrors() {
        val a = open()
        val s = step(a, "08010-000")
        // A blank number, a whitespace-only street and a blank neighbourhood must each put an
        // error on their wrapper.
        confirm(s, "", " ", "")
        for (w in listOf(R.id.number_wrapper, R.id.street_wrapper, R.id.neighborhood_wrapper))
            assertFalse(s.requireView().findViewById<TextInputLayout>(w).error.isNullOrEmpty())
        confirm(s, "10", "R. C", "Penha")
        idleUntil { toast() != null }
        assertTrue(toast().contains("none of our stores"))
        // Stopping the server makes the next submit fail at the network, which must show the
        // generic network error.
        api.api.stop()
        confirm(s, "10", "R. C", "Penha")
        idleUntil { toast() == a.getString(R.string.generic_network_error) }
        // With no store set, the same submit must show the generic error instead.
        AppSettings.getInstance().setStoreEncoded(null)
        confirm(s, "10", "R. C", "Penha")
        idleUntil { toast() == a.getString(R.string.generic_error) }
    }

    @Test
    fun otherStoreShowsDialogMoreInfoOpensMap() {
        confirm(step(open(), "05433-010"), "5", "R. A", "Vila Madalena")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("Vila Madalena"))
        val a = open()
        confirm(step(a, "01999-000"), "5", "R. B", "Pinheiros")
        idleUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        val map = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(AddressMapActivity::class.java.name, map.component!!.className)
        // The map opens at the checked address, but the picker must finish with the latitude the
        // map sends back, not that one.
        assertEquals("-23.564", map.getParcelableExtra<Address>("address")!!.latitude)
        val picked = Address(number = "5", street = "R. B", neighborhood = "P", latitude = "-23.5626", longitude = "-46.6547")
        shadowOf(a).receiveResult(map, RESULT_OK, Intent().putExtra(resultAddressKey, picked))
        assertEquals("-23.5626", address(result(a)).latitude)
    }

    @Test
    fun storesFoundReturnedOrSavedStoreOpened() {
        val a = open("is_from_brand")
        confirm(step(a, "01310-200"))
        assertFalse((result(a).getSerializableExtra("resultStores") as List<*>).isEmpty())
        val b = open("is_from_brand", "should_go_to_address")
        confirm(step(b, "01310-200"))
        idleUntil { shadowOf(b).peekNextStartedActivity() != null }
        val store = shadowOf(b).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, store.component!!.className)
        assertEquals("bb-paulista", store.getStringExtra("store_encoded"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, store.flags)
        assertEquals("bb-paulista", AppPreferences.getInstance().getString("last_store_encoded", null))
        Robolectric.buildActivity(StoreActivity::class.java, store).setup()
        val c = open().also { pager(it).currentItem = 3 }
        assertTrue(page(c, 3).requireView().findViewById<TextView>(R.id.saved_address).text.contains("Av. Paulista"))
    }

    @Test
    fun updateOnlyChecksWithoutSaving() {
        val a = open()
        val p = step(a, "01310-200").presenter as AddressSecondStepPresenter
        p.saveAddress(Address(zipCode = "01310-200", number = "1578", street = "Av. Paulista", neighborhood = "Bela Vista"), true)
        address(result(a)).run { assertNull(id); assertNotNull(deliveryFee) }
    }

    @Test
    fun tabsFollowRemoteConfigAndHideKeyboard() {
        assertEquals(3, tabs(open("hide_my_address")).tabCount)
        defaultTab("ZIP_CODE")
        val a = open()
        defaultTab("")
        assertEquals(a.getString(R.string.tab_zip_code).uppercase(), first(a))
        val imm = a.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(pager(a), 0)
        pager(a).currentItem = 2
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun remoteConfigFailureKeepsTheTabs() {
        FirebaseApp.getInstance().delete()
        assertEquals(4, tabs(open()).tabCount)
    }

    @Test
    fun myLocationFailureShowsErrorState() {
        val a = open()
        shadowOf(a.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val v = page(a, 0).requireView()
        v.findViewById<View>(R.id.my_location_button).performClick()
        assertEquals(a.getString(R.string.generic_error), toast())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.my_location_error).visibility)
    }
}
