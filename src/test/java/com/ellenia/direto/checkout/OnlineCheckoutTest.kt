/*
 * Tests of the screen that submits an online payment order. start builds the activity either with
 * a payment order carrying a payment id or with a bare intent. sheet finds the dialog of an
 * OnlineErrorFragment shown in the child fragment manager, texts waits for it and reads its title
 * and description, and amounts reads total and discounts from the order the stub server recorded.
 */
package com.ellenia.direto.checkout

import android.app.Activity.*
import android.content.Intent
import android.widget.TextView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.*
import com.ellenia.direto.activities.*
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.OnlineErrorFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.repositories.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineCheckoutTest {
    @get:Rule val api = ApiRule()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun start(id: Long? = 8, send: Boolean = true) = Robolectric.buildActivity(OnlineCheckoutActivity::class.java,
        if (send) IntentsFactory.createPaymentOrderIntent(app, PaymentOrder().apply { paymentId = id })
        else Intent(app, OnlineCheckoutActivity::class.java)).setup().get()

    private fun sheet(a: OnlineCheckoutActivity) =
        a.fragment!!.childFragmentManager.fragments.filterIsInstance<OnlineErrorFragment>().firstOrNull()?.dialog

    private fun texts(a: OnlineCheckoutActivity) = idleUntil { sheet(a) != null }
        .let { listOf(R.id.title, R.id.description).map { sheet(a)!!.findViewById<TextView>(it).text.toString() } }

    private fun amounts(id: Long) = listOf("total", "discounts").map { api.sent(id)[it].asDouble }

    @Test
    fun submitsOrderAndOpensConfirmation() {
        // The cart is cleared once the order is submitted.
        loadCheckout()
        val a = start()
        idleUntil { CartRepository().cartsFor(101).value == null }
        // With payment id 8 the recorded order has total 43 and discounts 2; with payment id 1
        // below it has 45 and 0.
        assertEquals(listOf(43.0, 2.0), amounts(1))
        var saved: List<Double?>? = null
        OrderRepository().getOrder(1).observeForever { saved = it?.order?.run { listOf(total, discounts) } }
        assertEquals(listOf(43.0, 2.0), saved)
        assertNull(shadowOf(a).peekNextStartedActivity())
        // The confirmation screen starts only after a 600 ms delay.
        idleFor(600)
        val next = shadowOf(a).nextStartedActivity
        assertEquals("OrderActivity 1", next.cls() + " " + next.getLongExtra("order_id", 0))
        // Even when the order screen is cancelled, checkout finishes with RESULT_OK.
        shadowOf(a).receiveResult(next, RESULT_CANCELED, null)
        idleUntil { a.isFinishing }
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        loadCheckout()
        start(1)
        idleUntil { CartRepository().cartsFor(101).value == null }
        assertEquals(listOf(45.0, 0.0), amounts(2))
    }

    @Test
    fun missingFieldsThenSameOrderAgain() {
        // This token's order comes back missing the phone field.
        loadCheckout("tok-bruno")
        val a = start()
        fun next() = idleUntil { shadowOf(a).peekNextStartedActivity() != null }.let { shadowOf(a).nextStartedActivity }
        val fields = next()
        assertEquals("MissingFieldsActivity", fields.cls())
        assertEquals("phone", fields.getParcelableArrayListExtra<MissingField>("missing_fields")!![0].name)
        // Returning OK sends the same order again, and the missing-fields screen opens again.
        shadowOf(a).receiveResult(fields, RESULT_OK, null)
        assertEquals("MissingFieldsActivity", next().cls())
    }

    @Test
    fun failuresShowTheErrorSheet() {
        val title = app.getString(R.string.generic_online_payment_error)
        val generic = listOf(title, app.getString(R.string.generic_online_payment_error_description))
        // Item id 3 produces an out-of-stock message naming the store and the item; the OK button
        // closes the screen.
        loadCheckout(itemId = 3)
        val a = start()
        assertEquals(listOf(title, "Sorry, Burger House Paulista has run out of Smash."), texts(a))
        sheet(a)!!.findViewById<TextView>(R.id.buttonOk).performClick()
        idleUntil { a.isFinishing }
        // A token the server does not accept asks the user to log in.
        loadCheckout("tok-none")
        assertEquals(listOf(title, "Please log in before ordering."), texts(start()))
        // With the server down, and also with no payment order in the intent, the generic title
        // and description show.
        api.api.stop()
        assertEquals(generic, texts(start()))
        assertEquals(generic, texts(start(send = false)))
    }
}
