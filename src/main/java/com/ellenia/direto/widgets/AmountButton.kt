/*
 * A FrameLayout counter with increase and decrease buttons that keeps an integer amount inside
 * min..max and shows it as text. Each tap logs an analytics event, changes the amount, clamps and
 * redraws it, then publishes the name with the new amount on amountSubject. Setting min, max or
 * the amount from code only clamps and redraws, without publishing.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.extensions.logEvent
import com.ellenia.direto.extensions.tint
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.widget_amount_button.view.*
import rx.subjects.BehaviorSubject

class AmountButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * As a BehaviorSubject it replays the latest (name, amount) pair to new subscribers; only taps
     * push values into it.
     */
    val amountSubject = BehaviorSubject.create<Pair<String?, Int>>()

    /**
     * Changing a bound re-clamps the current amount at once, e.g. amount 5 with max set to 3 shows
     * 3, with no emission.
     */
    var max: Int = 1
        set(value) {
            field = value
            refreshAmount(true)
        }

    private val ga by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    var min: Int = 0
        set(value) {
            field = value
            refreshAmount(true)
        }

    private var amount: Int = 0
    var name: String? = null
    private var readOnly: Boolean = false

    var color: Int = 0
        set(value) {
            field = value
            updateButtonStates()
        }

    init {
        // inflate default layout
        val view = LayoutInflater.from(context).inflate(R.layout.widget_amount_button, this, false)

        // remove previous views if necessary
        if (childCount > 0)
            removeAllViews()

        addView(view)

        refreshAmount(true)

        increaseButton.setOnClickListener { increment() }
        decreaseButton.setOnClickListener { decrement() }
    }

    fun setAmount(amount: Int?) {
        // A null argument throws NullPointerException here; the value is clamped but not
        // published.
        this.amount = amount!!
        refreshAmount(true)
    }

    /**
     * Max is applied before min, so when min exceeds max the result is min, e.g. min 5, max 3 and
     * amount 4 give 3 and then 5.
     */
    private fun clampAmount() {
        this.amount = this.amount.coerceAtMost(this.max)
        this.amount = this.amount.coerceAtLeast(this.min)
    }

    private fun refreshAmount(clampIt: Boolean) {
        if (clampIt) {
            this.clampAmount()
        }

        this.updateButtonStates()
        this.amountTextView.text = "$amount"
    }


    private fun notifyAmountChanged() {
            this.amountSubject.onNext(Pair(name, amount))
    }

    /**
     * Uses >= and <= so a button turns gray exactly at its bound; otherwise it is tinted with the
     * current color.
     */
    private fun updateButtonStates() {
        // increase button
        if (this.amount >= this.max) {
            increaseButton.background = ContextCompat.getDrawable(context, R.drawable.ic_increment_gray)
            increaseButton.tint(ContextCompat.getColor(context, R.color.gray))
        } else {
            increaseButton.background = ContextCompat.getDrawable(context, R.drawable.ic_increment_green)
            increaseButton.tint(color)
        }

        // decrease button
        if (this.amount <= this.min) {
            this.decreaseButton.background = ContextCompat.getDrawable(context, R.drawable.ic_decrement_gray)
            this.decreaseButton.tint(ContextCompat.getColor(context, R.color.gray))
        } else {
            this.decreaseButton.background = ContextCompat.getDrawable(context, R.drawable.ic_decrement_red)
            this.decreaseButton.tint(color)
        }
    }

    /**
     * Emits even when the amount is already at max: with max 3 and amount 3 it becomes 4, is
     * clamped back to 3, and (name, 3) is published again.
     */
    private fun increment() {
        ga.logEvent("item", "add_option")

        this.amount++
        this.refreshAmount(true)
        this.notifyAmountChanged()
    }

    private fun decrement() {
        ga.logEvent("item", "remove_option")

        // When readOnly is set, the event is still logged, but the amount stays and nothing is
        // published.
        if (!readOnly) {
            this.amount--
            this.refreshAmount(true)
            this.notifyAmountChanged()
        }
    }
}
