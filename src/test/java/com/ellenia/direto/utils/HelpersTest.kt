/*
 * Robolectric tests for helpers in utils and for a few models. They cover text formatting, Rx and
 * span helpers, flattening models into form fields, and Matomo events. They also round-trip
 * BrandSetting through a Parcel, convert OrderWithItems, read a store text from the Room database,
 * and show the map fragment.
 */
package com.ellenia.direto.utils

import android.graphics.Color
import android.os.*
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.idleUntil
import com.ellenia.direto.model.AppDatabase
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.relations.OrderWithItems
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.matomo.sdk.*
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val ctx = RuntimeEnvironment.getApplication()

    // formats, coalesce, accents, Rx, login text, payment icons, clickable span
    @Test fun textHelpers() {
        // A CPF shorter than 11 digits is masked only as far as its digits go: "12345" becomes
        // "123.45".
        assertEquals(listOf("R$1,234.50", "12.5%", "123.45"),
            listOf(TextHelper.formatCurrency(ctx, 1234.5), TextHelper.formatPercent(ctx, 0.125), TextHelper.formatCpf("12345")))
        assertEquals(listOf("b", null, "acao"), listOf(Utils.coalesce(null, "b"), Utils.coalesce<String>(null, null), Utils.stripAccents("ação")))
        // emptyOrJust(false) passes the value through, and emptyOrJust(true) emits nothing.
        assertEquals(listOf(listOf(5), listOf()), listOf(false, true).map { Utils.emptyOrJust<Int>(it).call(5).toList().toBlocking().single() })
        assertTrue(Utils.getLoginDescription().startsWith("Signed in on ${Build.MANUFACTURER} ${Build.MODEL} on "))
        assertEquals(listOf(R.drawable.pay_visa, R.drawable.pay_default), listOf("visa", "VISA").map { PaymentMethodUtil.getPaymentIcon(it) })
        var clicks = 0
        val s = Utils.createClickableSpan("Li os termos", "termos") { clicks++ }
        val span = s.getSpans(0, 9, ClickSpan::class.java).single().apply { onClick(View(ctx)) }
        // "termos" starts at index 6 of "Li os termos", and one onClick gives one call of the
        // lambda.
        assertEquals(listOf(6, 1), listOf(s.getSpanStart(span), clicks))
        // Without a listener, no span text is made.
        assertNull(Utils.createClickableSpan("a", "b", null))
    }

    // nested form fields, Matomo events, brand colour and parcel, order items
    @Test fun mapsTrackingAndModels() {
        val form = Utils.flattenMap("user", mapOf("address" to Utils.toMap(Address(street = "X", deliveryFee = DeliveryFee(5))), "name" to "Ana"))
        // Nested maps become bracketed keys, and deliveryFee is written as delivery_fee. The
        // number 5 becomes the string "5".
        assertEquals(mapOf("user[address][street]" to "X", "user[address][delivery_fee][fee]" to "5", "user[name]" to "Ana"), form.toMap())
        // List items keep their index, and the null at index 1 is dropped. That is why the keys
        // jump from 0 to 2.
        assertEquals(mapOf("o[tags][0]" to "a", "o[tags][2]" to "b"), Utils.flattenMap("o", Utils.toMap(mapOf("tags" to listOf("a", null, "b")))).toMap())
        assertEquals(mapOf<String, Any>(), Utils.toMap(null))
        val tracker = TrackerBuilder.createDefault("u", 1).build(Matomo.getInstance(ctx))
        AppSettings.getInstance().accessToken = "tok-ana"; AppSettings.getInstance().userId = 7
        MatomoAnalytics.trackWithUserId(MatomoAnalytics(tracker), "cart", "submit")
        assertEquals(listOf("1", "0", "android_cart__submit", "7"), tracker.queue.single().values.take(4))
        fun rt(b: BrandSetting) = Parcel.obtain().run { b.writeToParcel(this, 0); setDataPosition(0)
            (BrandSetting.CREATOR.createFromParcel(this) as BrandSetting).run { listOf(id, brandsId, primaryColor, shouldShowAddressFirst, color) } }
        // The colour is parsed from primaryColor. A null id survives the parcel.
        assertEquals(listOf(null, 7L, "#FF0000", true, Color.RED), rt(BrandSetting(null, 7L, "#FF0000", true)))
        // An empty colour string gives black.
        assertEquals(listOf(1L, null, "", null, Color.BLACK), rt(BrandSetting(1L, null, "", null)))
        val order = Order(id = 5)
        // toOrder returns the same Order instance, with its items taken from the wrapped items and
        // their properties.
        assertSame(order, OrderWithItems(order, listOf(ItemWithProperties(Item(name = "X"), listOf()))).toOrder())
        assertEquals(listOf(Item(name = "X", properties = listOf())), order.items)
        assertNull(OrderWithItems(null, null).toOrder())
    }

    // a store's text through the app's Room database; one map fragment
    @Test fun storedTextsAndMap() {
        val dao = AppDatabase.getInstance().textDao()
        // The insert runs on a worker thread and is joined. Room refuses database access on the
        // main thread unless told otherwise.
        Thread { dao.insertTexts(Text(null, 101, "k", "a"), Text(null, 102, "k", "b")) }.apply { start(); join() }
        // A Room LiveData runs its query only while observed. The store id 101 filter selects "a",
        // not store 102's "b".
        val found = dao.findText(101, "k").apply { observeForever {} }
        idleUntil { found.value != null }
        assertEquals("a", found.value!!.value)
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.setContentView(FrameLayout(act).apply { id = R.id.map })
        // Two calls still leave one fragment.
        repeat(2) { MapHelper.showMap(act.supportFragmentManager) {}; act.supportFragmentManager.executePendingTransactions() }
        assertEquals(1, act.supportFragmentManager.fragments.size)
    }
}
