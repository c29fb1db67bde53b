/*
 * Robolectric tests for the order screen, served by the API behind ApiRule. A test saves an order
 * through OrderRepository, opens OrderActivity for it with IntentsFactory, then reads the
 * fragment's view model and the texts bound in the order recycler view. Later saves of the same
 * order change its status, and the open screen is expected to react to them. The last two tests
 * build OrderStatusViewModel directly from an OrderStatus, with no activity, and check its texts
 * and remaining time.
 */
package com.ellenia.direto.order

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment.getApplication
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.ApiRule
import com.ellenia.direto.activities.OnlineCheckoutActivity
import com.ellenia.direto.activities.OrderActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.checkout.idleFor
import com.ellenia.direto.checkout.loadCheckout
import com.ellenia.direto.fragments.OrderFragment
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.idleUntil
import com.ellenia.direto.model.OrderStatus
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Order.StatusType.*
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.utils.AppSettings
import java.util.Calendar
import kotlin.math.abs
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @get:Rule val api = ApiRule()
    /**
     * A getter, so each use calls AppSettings.getInstance() again rather than keeping one instance
     * for the life of the test object.
     */
    private val s get() = AppSettings.getInstance()

    /**
     * Each call replaces order 5 for store 101, a delivery order (takeOut false). Tests call it
     * again with a new status to drive an activity that is already open.
     */
    private fun save(status: String, sched: String? = null) = OrderRepository().saveOrder(Order(5, status, 101,
        "2024-01-01 10:00:00", scheduledDate = sched, address = Address(takeOut = false)))

    /**
     * setup() takes the activity through create, start and resume. The third intent argument is a
     * store code, and orderShowsWithLoyalty checks that it takes effect.
     */
    private fun open(id: Long) = Robolectric.buildActivity(OrderActivity::class.java,
        IntentsFactory.orderIntent(getApplication(), id, "bb-paulista")).setup()

    private fun vm(a: OrderActivity) = (a.fragment as OrderFragment).viewModel
    private fun vis(a: OrderActivity, id: Int) = a.findViewById<View>(id).visibility
    /**
     * Collects TextView texts depth first, in child order. Only rows the RecyclerView has laid out
     * have child views, so rows off screen are missing from the result.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Gives background work about 300 ms to post results. Tests use it before asserting that
     * something did not change, which a wait for a condition cannot prove.
     */
    private fun settle() = repeat(5) { Thread.sleep(60); idleUntil { true } }

    @Test
    fun orderShowsWithLoyalty() {
        s.accessToken = "tok-ana"; s.storeId = 101; s.updateStoreEncoded("bb-pinheiros")
        save("waiting", "2030-05-01 12:00:00")
        val c = open(5); val a = c.get(); val m = vm(a)
        idleUntil(15000) { m.loyaltyInfo.value != null && vis(a, R.id.contentView) == VISIBLE }
        assertEquals(GONE, vis(a, R.id.loadingView))
        val d = m.orderData.value!!
        assertEquals(listOf(25, 15, "(11) 3100-1000", true), listOf(d.storeWaitingTime, d.takeOutTime, d.storeContact, d.showTimer))
        val shown = texts(a.findViewById(R.id.orderRecyclerView))
        assertTrue("Order placed" in shown && "Scheduled for 01/05/2030 às 12:00" in shown &&
            "Av. Paulista, 1000 - Bela Vista, Sao Paulo - SP" in shown)
        // loyaltyInfo is cleared before each save, so a new value shows a fresh fetch. The test
        // expects a fetch after "approved" but none after "waiting" or "done".
        m.loyaltyInfo.value = null; save("waiting"); settle(); assertNull(m.loyaltyInfo.value)
        save("approved"); idleUntil { m.loyaltyInfo.value != null }
        m.loyaltyInfo.value = null; save("done"); settle(); assertNull(m.loyaltyInfo.value)
        assertEquals("bb-paulista", s.storeEncoded)
        c.destroy()
        assertEquals("bb-pinheiros", s.storeEncoded)
    }

    /**
     * A tall screen, so that the recycler view lays out every row, including the totals at the end
     * that texts() reads.
     */
    @Test @Config(qualifiers = "h1200dp")
    fun checkoutOpensOrderWithItemsAddressTotals() {
        loadCheckout()
        CartRepository().saveCart(101, Cart(), listOf(Item(1, "Smash", price = 20.0, quantity = 2), Item(2, "Fries", price = 6.5)))
        val c = Robolectric.buildActivity(OnlineCheckoutActivity::class.java, IntentsFactory.createPaymentOrderIntent(
            getApplication(), PaymentOrder().apply { paymentId = 8 })).setup().get()
        // The cart for store 101 is expected to be cleared once checkout succeeds. The extra 600
        // ms lets the checkout start its next activity.
        idleUntil { CartRepository().cartsFor(101).value == null }; idleFor(600)
        // Opens the order screen from the exact intent that the checkout activity started.
        val a = Robolectric.buildActivity(OrderActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
        idleUntil(15000) { vm(a).orderData.value != null }
        val shown = texts(a.findViewById(R.id.orderRecyclerView))
        assertTrue("25 min" in shown)
        // 2 × 20.00 gives 40.00, and 40.00 + 6.50 gives the subtotal 46.50. Then 46.50 + 5.00 −
        // 2.33 gives the total 49.17.
        assertEquals(listOf("2x Smash", "R$40.00", "1x Fries", "R$6.50", "Delivery to Av. Paulista", "Subtotal", "R$46.50",
            "Delivery fee", "R$5.00", "Discount", "R$2.33", "Total", "R$49.17"), shown.takeLast(13))
        // Saving order 1 as take-out is expected to replace the delivery row on the already open
        // screen.
        OrderRepository().saveOrder(Order(1, "waiting", 101, address = Address(takeOut = true))); settle()
        assertTrue("Take-out: pick up your order at the store" in texts(a.findViewById(R.id.orderRecyclerView)))
    }

    @Test
    fun guestOrNoIdSkipsLoading() {
        s.storeId = 101; save("waiting")
        // One case has no access token, the other has an order id of 0. Both expect the content
        // view, no loading view and no order data.
        for ((token, id) in listOf(null to 5L, "tok-ana" to 0L)) {
            s.accessToken = token
            val a = open(id).get()
            idleUntil(15000) { vis(a, R.id.contentView) == VISIBLE }
            assertEquals(GONE, vis(a, R.id.loadingView)); assertNull(vm(a).orderData.value)
        }
    }

    /**
     * Defaults: delivery 40, confirmed and made times at 0, no schedule. A non-null contact sets
     * both flags that follow it.
     */
    private fun st(t: Order.StatusType, take: Boolean = false, sched: Calendar? = null, contact: String? = null,
                   reason: String? = null, del: Int? = 40, conf: Long = 0, made: Long = 0) = OrderStatusViewModel(OrderStatus(9, "9",
        null, 20, del, conf, made, 30, take, t, reason, sched, contact, contact != null, contact != null, true))
        .also { idleUntil { true } }

    /**
     * Title, subtitle, reason and status text, in that order.
     */
    private fun OrderStatusViewModel.row() = listOf(title.value, subtitle.value, reason.value, statusText.value)

    @Test
    fun statusCellsByType() {
        // Calendar months count from 0, so 4 gives the "05" in the scheduled text.
        val sched = Calendar.getInstance().apply { set(2030, 4, 1, 12, 0) }
        val on = "Scheduled for 01/05/2030 às 12:00"; val tel = "(11) 3100-1000"; val w = "On the way"; val no = "Order not accepted"
        // Canceled and Rejected share one title. Only Rejected fills the subtitle, and it passes
        // the reason through.
        assertEquals(listOf(no, null, null, w), st(Canceled).row())
        assertEquals(listOf(no, "The store could not accept your order.", "late", w),
            st(Rejected, reason = "late").row())
        val done = st(Done, take = true)
        assertEquals(listOf("Your order is ready for pickup", null, null, "Ready for pickup"), done.row())
        assertEquals(listOf(R.drawable.ic_store, true), listOf(done.iconRes.value, done.showHelp.value))
        assertEquals(listOf("Your order is on the way", null, "Questions about your order? Call the store: $tel", w),
            st(InTransit, contact = tel).row())
        assertEquals(listOf("Scheduled order", on, "Need to change your scheduled order? Call the store: $tel", w),
            st(Approved, sched = sched, contact = tel).row())
        assertEquals(listOf("Order accepted", null, null, w), st(Approved).row())
        // Only three fields are compared, so the status text of Hidden is not checked.
        assertEquals(listOf("Scheduled order", on, null), st(Hidden, sched = sched).row().take(3))
        assertEquals(listOf("Scheduled order", null), st(Hidden).row().take(2))
        val placed = st(Waiting)
        assertEquals(listOf("Order placed", null, null, true), placed.row().take(3) + placed.showHelp.value)
    }

    @Test
    fun remainingTimeRule() {
        // `now` is read before each view model is built, so the expected minutes are allowed 5
        // seconds of drift.
        val now = System.currentTimeMillis(); val m = 60_000L
        fun left(v: OrderStatusViewModel, min: Long) = assertTrue(abs(v.remainingTime.value!! - min * m) < 5000)
        left(st(Waiting, conf = now - 15 * m, made = now - 60 * m), 25)
        left(st(Approved, take = true, made = now - 5 * m), 15)
        left(st(Scheduled, del = null, made = now), 30)
        // An order made two hours ago is expected to give 0, not a negative time.
        left(st(InTransit, made = now - 120 * m), 0)
    }
}
