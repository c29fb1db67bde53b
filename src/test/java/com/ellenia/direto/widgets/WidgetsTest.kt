/*
 * Robolectric tests for custom widgets: masked text inputs, the option cell's AmountButton, and
 * the order screen's DoubleProgressBar and DeliveryRecyclerView. They also check the generated
 * DataBinderMapperImpl. Layouts are inflated with DataBindingUtil, so their binding adapters run
 * as they do in the app. bg reads which drawable resource a view's background came from through
 * Robolectric's shadow.
 */
package com.ellenia.direto.widgets

import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.*
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.DataBinderMapperImpl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    // JUnit builds a new test object for each test, so each test gets its own activity.
    private val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private fun root(layout: Int) = DataBindingUtil.inflate<ViewDataBinding>(act.layoutInflater, layout, null, false).root
    private fun bg(v: View) = Shadows.shadowOf(v.background).createdFromResId

    // zip code tab's CEP field, CPF, CNPJ and money masks, masked while typing
    @Test fun masks() {
        val cep = act.layoutInflater.inflate(R.layout.fragment_zip_code, null).findViewById<CepInput>(R.id.search_input)
        cep.setText("12345"); cep.append("6")
        // The dash is added once a sixth digit arrives, and the cursor stays at the end, index 7.
        assertEquals("12345-6" to 7, "${cep.text}" to cep.selectionEnd)
        assertEquals("12345678", cep.unmask("12345-678"))
        val money = MoneyInput(act, null)
        // The money input reads digits as cents, so "123456" gives 1,234.56.
        assertEquals(listOf("123.456.789-09", "12.345.678/0001-95", "R$1,234.56"), listOf(CpfInput(act, null) to "12345678909",
            CpfOrCnpjInput(act, null) to "12345678000195", money to "123456").map { (v, t) -> v.setText(t); "${v.text}" })
        // Unmasking gives a plain decimal, and empty stays empty. mask("x") has no digits and
        // gives zero.
        assertEquals(listOf("1234.56", "", "R$0.00"), listOf(money.unmask("R$1,234.56"), money.unmask(""), money.mask("x")))
        // text from the layout comes before the mask; applyMask masks it
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "12345678909").build()
        // 14 is the length of the masked CPF, so the cursor ends after the last character.
        assertEquals(listOf("123.456.789-09" to 14, "123.456.789-09" to 14), listOf(CpfInput(act, attrs), CpfOrCnpjInput(act, attrs))
            .map { it.applyMask(); "${it.text}" to it.selectionEnd })
    }

    // option cell's amount button: bounds, grey buttons, emits on taps only
    @Test fun amountButton() {
        val b = root(R.layout.option_view_holder).findViewById<AmountButton>(R.id.amountButton)
        val (inc, dec) = listOf(R.id.increaseButton, R.id.decreaseButton).map { b.findViewById<View>(it) }
        val got = mutableListOf<String>()
        // An amount of 5 above the maximum of 2 is expected to show as 2. The subscription starts
        // after this, so the initial amount is not in got.
        b.name = "Bacon"; b.max = 2; b.setAmount(5)
        b.amountSubject.subscribe { got += "${it.first}=${it.second}" }
        assertEquals("2", "${b.findViewById<TextView>(R.id.amountTextView).text}")
        // At the maximum, the increase button is grey.
        assertEquals(listOf(R.drawable.ic_increment_gray, R.drawable.ic_decrement_red), listOf(bg(inc), bg(dec)))
        inc.performClick(); repeat(3) { dec.performClick() }
        // A tap at the maximum still emits 2. Three decreases give 1 and then 0 twice, so the
        // amount stops at 0 and still emits.
        assertEquals(listOf("Bacon=2", "Bacon=1", "Bacon=0", "Bacon=0"), got)
        assertEquals(listOf(R.drawable.ic_increment_green, R.drawable.ic_decrement_gray), listOf(bg(inc), bg(dec)))
    }

    // order screen's loyalty bar and recycler view
    @Test fun orderScreenWidgets() {
        val root = root(R.layout.order_fragment)
        val bar = root.findViewById<DoubleProgressBar>(R.id.loyaltyProgress)
        bar.progressPercent = 150.0; bar.subProgressPercent = 120.0
        // Both values are capped at 100.
        assertEquals(listOf(100.0, 100.0), listOf(bar.progressPercent, bar.subProgressPercent))
        bar.addPromotionBadge(0.2); bar.addPromotionBadge(0.5, "10% off")
        // The second badge, which has text, is the last child and carries the text as its tooltip.
        assertEquals(6, bar.childCount); assertEquals("10% off", bar.getChildAt(5).tooltipText)
        val rv = root.findViewById<DeliveryRecyclerView>(R.id.orderRecyclerView)
        val dy = mutableListOf<Float>()
        val canvas = object : Canvas() { override fun translate(dx: Float, y: Float) { dy += y } }
        rv.onDrawForeground(canvas); DeliveryRecyclerView(act, null).onDrawForeground(canvas)
        // Only the recycler view inflated from the layout translates the canvas, by minus the
        // fading-edge height. The one built in code translates nothing.
        assertEquals(listOf(-act.resources.getDimensionPixelSize(R.dimen.fading_edge_height).toFloat()), dy)
        var taps = 0
        rv.setOnSingleTapUpListener { taps++; true }
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, count as one single tap.
        rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        rv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(1, taps)
        // shown on screen, a new progress resizes the bars at the next layout
        listOf(R.id.contentView, R.id.loyaltyView).forEach { root.findViewById<View>(it).visibility = View.VISIBLE }
        act.setContentView(root); Shadows.shadowOf(Looper.getMainLooper()).idle()
        bar.progressPercent = 50.0; bar.subProgressPercent = 40.0; Shadows.shadowOf(Looper.getMainLooper()).idle()
        // After the layout pass, the measured widths of children 1 and 2 equal the widths set in
        // their layout params.
        assertEquals(listOf(1, 2).map { bar.getChildAt(it).layoutParams.width }, listOf(1, 2).map { bar.getChildAt(it).width })
    }

    // every mapped layout through DataBindingUtil, a wrong tag, an unknown id
    @Test fun dataBinding() {
        val m = DataBinderMapperImpl()
        // Layouts that the mapper knows as data-binding layouts. Each one's tag has the form
        // "layout/<name>_0".
        val fields = R.layout::class.java.fields.filter { m.getLayoutId("layout/${it.name}_0") != 0 }
        assertEquals(38, fields.size)
        // Binding class names are the layout name in Pascal case plus BindingImpl. For example,
        // order_fragment gives OrderFragmentBindingImpl.
        for (f in fields) assertEquals(f.name.split('_').joinToString("") { it.capitalize() } + "BindingImpl",
            DataBindingUtil.inflate<ViewDataBinding>(act.layoutInflater, f.getInt(null), null, false).javaClass.simpleName)
        val v = View(act).apply { tag = "layout/brand_fragment_0" }
        // A tag that belongs to another layout makes getDataBinder throw.
        assertThrows(IllegalArgumentException::class.java) { m.getDataBinder(null, v, R.layout.actions_wrapper) }
        // A layout id the mapper does not handle gives null instead.
        assertNull(m.getDataBinder(null, v, R.layout.widget_amount_button))
    }
}
