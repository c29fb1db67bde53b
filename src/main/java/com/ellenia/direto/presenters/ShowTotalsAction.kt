/*
 * Writes order totals from a key-value map into four price fields; a null map leaves every field
 * unchanged.
 */
package com.ellenia.direto.presenters

import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.CardDetailsFragment

class ShowTotalsAction(private val map: Map<String, Any?>?) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        showTotals(fragment)
    }

    private fun showTotals(fragment: CardDetailsFragment) {
        val map = map ?: return

        // Each value is cast with as Double?, so a missing key passes null to formatPrice, while a
        // value of another type, such as an Int, throws ClassCastException.
        fragment.requireView().findViewById<TextView>(R.id.totalValue).text = formatPrice(map["total"] as Double?)
        fragment.requireView().findViewById<TextView>(R.id.subtotalValue).text = formatPrice(map["subtotal"] as Double?)
        fragment.requireView().findViewById<TextView>(R.id.deliveryFeeValue).text = formatPrice(map["deliveryFee"] as Double?)
        fragment.requireView().findViewById<TextView>(R.id.discountValue).text = formatPrice(map["discounts"] as Double?)
    }
}
