/*
 * Robolectric tests of the card entry screen, which covers a pager of number, expiry, CVV and
 * holder-name pages, brand detection with card art, order totals, save and brand options, the
 * camera flow and autofill. open seeds AppSettings, the cart, an address and an optional store
 * before building the activity, so it must run before any helper touches a or f. type writes into
 * the EditText of the current page, and click follows each tap with idleUntil { true } to settle
 * pending work. ApiRule supplies the stub server for each test.
 */
package com.ellenia.direto.card

import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_OK
import android.content.pm.PackageManager.*
import android.graphics.drawable.TransitionDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.*
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.*
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.repositories.*
import com.ellenia.direto.utils.AppSettings
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CardDetailsTest {
    @get:Rule val api = ApiRule()
    private lateinit var a: CardDetailsActivity
    /**
     * A getter, so reopening in a test always reaches the new activity's fragment.
     */
    private val f get() = a.fragment as CardDetailsFragment

    private fun open(store: Store? = null) {
        AppSettings.getInstance().apply { storeId = 101; setStoreEncoded("bb-paulista") }
        store?.let { StoreRepository().saveStore(it) }
        CartRepository().saveCart(101, Cart(Voucher("V", 10.0)), listOf(Item(1, "Burger", price = 30.0, quantity = 2)))
        AddressRepository().saveAddress(101, Address(street = "Av. Paulista", number = "1578"))
        a = Robolectric.buildActivity(CardDetailsActivity::class.java).setup().get()
    }
    private fun v(id: Int): View = a.findViewById(id)
    private fun text(id: Int) = (v(id) as TextView).text.toString()
    /**
     * Defaults to the page the pager is on now.
     */
    private fun field(i: Int = f.currentPosition) = f.fields[i].requireView().findViewById<EditText>(R.id.editText)
    private fun type(s: String) = field().setText(s)
    private fun click(id: Int) { v(id).performClick(); idleUntil { true } }
    /**
     * Checks the detected brand name, the background resource, the layer at index 1 of the
     * TransitionDrawable, and that the flag label is INVISIBLE when there is no brand.
     */
    private fun brand(number: String, name: String, bg: Int) {
        type(number); idleUntil { text(R.id.card_flag) == name }
        assertEquals(bg, f.cardBackgroundRes)
        val art = (v(R.id.card_background) as ImageView).drawable as TransitionDrawable
        assertEquals(bg, shadowOf(art.getDrawable(1)).createdFromResId)
        assertEquals(if (name == "") View.INVISIBLE else View.VISIBLE, v(R.id.label_flag).visibility)
    }

    @Test
    fun entersCardAndStartsPayment() {
        // Waits for totals before reading them.
        open()
        idleUntil { text(R.id.totalValue).isNotEmpty() }
        // Subtotal 30 × 2 = 60, voucher discount 10 and delivery fee 5 give a total of 60 + 5 − 10
        // = 55.
        assertEquals(listOf(55.0, 60.0, 5.0, 10.0).map { formatPrice(it) },
            listOf(R.id.totalValue, R.id.subtotalValue, R.id.deliveryFeeValue, R.id.discountValue).map { text(it) })
        brand("4111111111111111", "visa", R.drawable.visa_bg)
        // rightButton moves to the next page; the card back shows while the CVV page is active.
        click(R.id.rightButton); type("12/30"); click(R.id.rightButton)
        assertEquals(View.VISIBLE, v(R.id.card_back).visibility)
        type("123"); assertEquals("123", text(R.id.card_cvv_text))
        click(R.id.rightButton); type("ANA LIMA"); click(R.id.rightButton)
        // After the name page the pager hides, the finish button takes focus and saving is checked
        // by default.
        assertEquals(View.GONE, v(R.id.viewpager).visibility)
        assertTrue(v(R.id.finishOrderBtn).isFocused && (v(R.id.saveCardCheckbox) as CheckBox).isChecked)
        assertEquals("Av. Paulista, 1578", text(R.id.addressText))
        click(R.id.acceptedBrands); assertTrue(f.acceptedBrandsDialog.isAdded)
        f.acceptedBrandsDialog.dismiss()
        click(R.id.finishOrderBtn)
        val started = shadowOf(a).nextStartedActivityForResult
        val order = started.intent.getParcelableExtra<PaymentOrder>("payment_order")!!
        // Expiry "12/30" is split into month "12" and year "2030" in the payment order.
        assertEquals(listOf("4111111111111111", "visa", "12", "2030", "ANA LIMA", "123", "Av. Paulista"),
            order.card!!.run { listOf(number, brand, expirationMonth, expirationYear, holderName, order.cvv, order.billingAddress?.street) })
        assertTrue(order.saveCard)
        // An OK result from payment finishes the screen.
        shadowOf(a).receiveResult(started.intent, RESULT_OK, null)
        assertTrue(a.isFinishing)
    }

    @Test
    fun pagesVerifyShowBrandsAndGoBack() {
        // Both the preview and the card art are 180 pixels tall.
        open()
        assertEquals(listOf(180, 180), listOf(R.id.cardPreview, R.id.card_background).map { v(it).height })
        brand("5555555555554444", "mastercard", R.drawable.mastercard_bg)
        // A partial number like "4111" falls back to the generic art with no brand label.
        brand("4111", "", R.drawable.generic_card_background)
        // This number fails validation, so the pager stays on page 0 with an error; changing the
        // last digit gives a valid amex.
        type("378282246310006"); click(R.id.rightButton)
        assertEquals(0, f.currentPosition); assertNotNull(field().error)
        brand("378282246310005", "amex", R.drawable.amex_bg)
        // leftButton returns to page 0 even though the expiry "13/30" is invalid.
        click(R.id.rightButton); type("13/30"); click(R.id.leftButton)
        assertEquals(0, f.currentPosition)
        click(R.id.rightButton)
        // Moving forward again keeps the pager on page 1 with an error, because of the invalid
        // expiry.
        assertEquals(1, f.currentPosition); assertNotNull(field().error)
        // A two-digit CVV is rejected on page 2.
        type("12/30"); click(R.id.rightButton); type("12"); click(R.id.rightButton)
        assertEquals(2, f.currentPosition); assertNotNull(field().error)
        repeat(2) { click(R.id.leftButton) }
        // leftButton on page 0 finishes the activity.
        assertFalse(a.isFinishing); click(R.id.leftButton)
        assertTrue(a.isFinishing)
    }

    @Test
    fun storeSettingsHideSavingAndBrands() {
        // saveCardAllowed false unchecks the box and makes it fully transparent, and it hides the
        // accepted brands; the theme colour tints leftButton.
        open(Store().apply { id = 101; saveCardAllowed = false; theme = StoreTheme("#00FF00") })
        idleUntil { true }
        val box = v(R.id.saveCardCheckbox) as CheckBox
        assertFalse(box.isChecked); assertEquals(0f, box.alpha)
        assertEquals(View.GONE, v(R.id.acceptedBrands).visibility)
        assertEquals(0xFF00FF00.toInt(), v(R.id.leftButton).backgroundTintList!!.defaultColor)
        // An empty theme colour falls back to AppSettings' primaryColor.
        open(Store().apply { id = 101; theme = StoreTheme("") })
        idleUntil { true }
        assertEquals(AppSettings.getInstance().primaryColor, v(R.id.leftButton).backgroundTintList!!.defaultColor)
    }

    @Test
    fun cameraAsksAndOpens() {
        // Without a camera feature, tapping the photo button starts nothing.
        open()
        val pm = shadowOf(a.packageManager)
        pm.setSystemFeature(FEATURE_CAMERA_ANY, false)
        click(R.id.btnPhoto)
        assertNull(shadowOf(a).nextStartedActivity)
        pm.setSystemFeature(FEATURE_CAMERA_ANY, true)
        // Each tap starts a permission request for CAMERA, answered first with denied and then
        // with granted.
        for (grant in intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED)) {
            click(R.id.btnPhoto)
            val ask = shadowOf(a).nextStartedActivity
            assertArrayEquals(arrayOf(CAMERA), ask.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES))
            shadowOf(a).receiveResult(ask, RESULT_OK, ask.putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(grant))); idleUntil { true }
        }
        // The denial leaves an advice dialog, and the grant starts image capture.
        assertEquals(a.getString(R.string.advise_to_allow_camera),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).nextStartedActivity.action)
        // Once the permission is already held, a tap goes straight to capture.
        shadowOf(a.application).grantPermissions(CAMERA)
        click(R.id.btnPhoto)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).nextStartedActivity.action)
    }

    @Test
    fun autofillCopiesToPagesAndMovesOn() {
        open()
        // fill types into a hidden form field and checks the page the pager lands on and the text
        // copied to the given page.
        fun fill(id: Int, s: String, page: Int, at: Int, shown: String) {
            v(R.id.phonyForm).findViewById<EditText>(id).setText(s); idleUntil { true }
            assertEquals(listOf(at, shown), listOf(f.currentPosition, field(page).text.toString()))
        }
        // The number is copied formatted into page 0, and the pager moves on to page 1.
        fill(R.id.credit_card_number, "4111111111111111", 0, 1, "4111 1111 1111 1111")
        fill(R.id.credit_card_expiry, "1230", 1, 2, "12/30")
        // The name lands on page 3 while the pager stays on page 2.
        fill(R.id.credit_card_name, "ANA LIMA", 3, 2, "ANA LIMA")
    }
}
