/*
 * Currency field: mask formats a decimal string in the default locale's currency format with the
 * code from R.string.currency, and unmask turns typed digits back into a decimal amount.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.bettiesburguer.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MoneyInput(context: Context, attrs: AttributeSet?) : MaskedInput(context, attrs) {

    override fun unmask(maskedText: String): String {
        val text = maskedText
                .replace("\\s".toRegex(), "")
                .replace("[$,.A-z]".toRegex(), "")

        // Remaining digits count as cents: "$12.34" strips to "1234", scales to 1234.00 and
        // divides by 100 to give "12.34"; text that is not a number yields "".
        return try {
            BigDecimal(text)
                    .setScale(2, BigDecimal.ROUND_FLOOR)
                    .divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)
                    .toString()
        } catch (exception: NumberFormatException) {
            ""
        }
    }

    override fun mask(unmaskedText: String): String {
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        formatter.currency = Currency.getInstance(this.context.getString(R.string.currency))

        return try {
            // Unparseable input is shown as a formatted zero.
            formatter.format(unmaskedText.toDouble())
        } catch (exception: NumberFormatException) {
            formatter.format(0)
        }
    }
}
