package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * A masked field whose mask is a pattern: '#' takes one digit, any other character is written as
 * it is, e.g. "##/##" shows "1225" as "12/25". Without a pattern the text is left as typed.
 */
class GenericMaskedInput(context: Context, attrs: AttributeSet?) : MaskedInput(context, attrs) {

    var pattern: String? = null

    override fun unmask(maskedText: String): String =
        if (pattern == null) maskedText else maskedText.filter { it.isDigit() }

    override fun mask(unmaskedText: String): String {
        val pattern = pattern ?: return unmaskedText
        val masked = StringBuilder()
        var next = 0
        for (c in pattern) {
            if (next >= unmaskedText.length) break
            masked.append(if (c == '#') unmaskedText[next++] else c)
        }
        return masked.toString()
    }
}
