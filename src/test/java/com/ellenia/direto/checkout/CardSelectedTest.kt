/*
 * Checkout tests for paying with a saved card, plus top-level helpers that OnlineCheckoutTest in
 * the same package also uses. loadCheckout seeds the store, the user token, an address and a cart,
 * then waits until the store is loaded; sent reads the stub server's recorded order for an id, cls
 * gives a short class name, and idleFor advances the main looper. The tests build
 * CardSelectedActivity with a card extra and an optional fallback address, then check CVV rules,
 * billing address handling, sending the order and the details panel.
 */
package com.ellenia.direto.checkout

import android.app.*
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.*
import com.ellenia.direto.activities.*
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.fragments.*
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.presenters.CardSelectedPresenter
import com.ellenia.direto.repositories.*
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun loadCheckout(token: String = "tok-ana", itemId: Long = 1) {
    AppSettings.getInstance().apply { storeId = 101; setStoreEncoded("bb-paulista") }
    UserRepository().saveUser(User(1), token)
    AddressRepository().saveAddress(101, Address(street = "Av. Paulista"))
    CartRepository().saveCart(101, Cart(), listOf(Item(itemId, "Smash", price = 20.0, quantity = 2)))
    // Waits until the store LiveData holds a value, so screens that open next find it loaded.
    StoreRepository().storeFor(101).let { idleUntil { it.value != null } }
}

/**
 * Reads the stub API's private orders map by reflection; if no order was recorded for id, the cast
 * of null fails.
 */
fun ApiRule.sent(id: Long) =
    (api.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(api) as Map<*, *>)[id] as com.google.gson.JsonObject

fun Intent.cls() = component!!.className.substringAfterLast('.')

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

@RunWith(RobolectricTestRunner::class)
class CardSelectedTest {
    @get:Rule val api = ApiRule()

    // cvv becomes the card's cvvRequired, and fallback is passed as address_fallback.
    private fun start(cvv: Boolean? = true, fallback: Address? = null) = Robolectric.buildActivity(CardSelectedActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CardSelectedActivity::class.java).putExtra("card",
            Card(brand = "visa", lastDigits = "4242").apply { cvvRequired = cvv }).putExtra("address_fallback", fallback)).setup().get()

    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()
    private val CardSelectedActivity.f get() = fragment as CardSelectedFragment

    @Test
    fun paysWithSavedCard() {
        loadCheckout()
        val a = start()
        assertTrue(a.t(R.id.cardSelectedText).contains("4242"))
        assertTrue(a.v(R.id.cardCvvWrapper).isShown)
        val finish = a.v(R.id.finishOrderBtn)
        // Finish stays disabled until a billing address is picked.
        assertFalse(finish.isEnabled)
        a.v(R.id.billingAddress).performClick()
        val picker = shadowOf(a).nextStartedActivity
        assertEquals("AddressPickerActivity", picker.cls())
        shadowOf(a).receiveResult(picker, RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, Address(street = "Rua A")))
        assertTrue(a.t(R.id.addressText).startsWith("Rua A"))
        assertTrue(finish.isEnabled)
        a.findViewById<EditText>(R.id.cardCvv).setText("123")
        // A loading dialog shows while the order is sent and closes once the presenter reports
        // orderSent.
        finish.performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog && loading.isShowing)
        idleUntil { (a.f.presenter as CardSelectedPresenter).orderSent }
        assertFalse(loading.isShowing)
        val body = api.sent(1).toString()
        // The body the server received must contain the typed CVV and the picked street.
        assertTrue(body.contains("\"cvv\":\"123\"") && body.contains("Rua A"))
        val order = shadowOf(a).nextStartedActivity
        assertEquals("OrderActivity", order.cls())
        shadowOf(a).receiveResult(order, RESULT_OK, null)
        assertTrue(a.isFinishing)
    }

    @Test
    fun cvvIsCheckedBeforeSending() {
        // With the CVV empty, the finish tap only shows an error.
        val a = start()
        val wrapper = a.findViewById<TextInputLayout>(R.id.cardCvvWrapper)
        val cvv = a.findViewById<EditText>(R.id.cardCvv)
        a.v(R.id.finishOrderBtn).performClick()
        assertEquals(a.getString(R.string.card_cvv_empty), wrapper.error)
        // Typing clears the error, and Done validates the input, rejecting both 2 and 5 digits;
        // since no dialog ever shows, nothing was sent.
        for (text in listOf("12", "12345")) {
            cvv.setText(text)
            assertNull(wrapper.error)
            cvv.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals(a.getString(R.string.card_cvv_not_valid), wrapper.error)
        }
        assertNull(ShadowDialog.getLatestDialog())
        // A card whose cvvRequired is null hides the CVV field.
        assertFalse(start(null).v(R.id.cardCvvWrapper).isShown)
        // Request code 251 with OK sets the billing address, and the same code with CANCELED
        // finishes the screen.
        a.f.onActivityResult(251, RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, Address(street = "Rua B")))
        assertEquals("Rua B", (a.f.presenter as CardSelectedPresenter).card!!.billingAddress!!.street)
        a.f.onActivityResult(251, RESULT_CANCELED, null)
        assertTrue(a.isFinishing)
    }

    @Test
    fun billingCheckboxAndLeavingUnsent() {
        val fallback = Address(street = "Av. Paulista")
        val a = start(fallback = fallback)
        val box = a.findViewById<CheckBox>(R.id.billingAddressCheckbox)
        // Checking the box fills in the fallback address; unchecking it opens the picker, and
        // cancelling the picker checks it again.
        box.performClick()
        assertTrue(a.t(R.id.addressText).startsWith("Av. Paulista"))
        box.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, RESULT_CANCELED, null)
        assertTrue(box.isChecked)
        // Request code 253 with OK finishes with RESULT_CANCELED and returns the fallback address.
        a.f.onActivityResult(253, RESULT_OK, null)
        assertEquals(RESULT_CANCELED, shadowOf(a).resultCode)
        assertEquals(fallback, shadowOf(a).resultIntent.getParcelableExtra<Address>("address_fallback"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun detailsSecurityInfoAndBrandRows() {
        val a = start()
        // Each tap toggles the details panel, and after 2 seconds the chevron rests at 180° and
        // then back at 0°.
        for (angle in listOf(180f, 0f)) {
            a.v(R.id.finishOrder).performClick()
            idleFor(2000)
            assertEquals(angle, a.v(R.id.chevronIcon).rotation)
        }
        assertTrue(a.v(R.id.orderDetails).isShown)
        a.v(R.id.securityInfo).performClick()
        idleFor(0)
        assertTrue(a.supportFragmentManager.fragments.any { it is CardSecurityInfoFragment })
        // rows shows a brands dialog with n brands and reads back the adapter rows as brand plus
        // secondBrand.
        fun rows(n: Int) = CardBrandsFragment().let { f ->
            f.cardBrands = (1..n).map { CardBrandWrapper("$it") }
            f.show(a.supportFragmentManager, "$n")
            idleFor(0)
            (f.dialog!!.findViewById<RecyclerView>(R.id.cardsRecyclerView).adapter as CardBrandsAdapter).items.map { it.brand + it.secondBrand }
        }
        // Brands are paired two per row, so 5 brands give three rows and the last one's missing
        // second brand prints as "null"; 0 brands give no rows.
        assertEquals(listOf("12", "34", "5null"), rows(5))
        assertTrue(rows(0).isEmpty())
    }
}
