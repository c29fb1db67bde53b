/*
 * Field mask for an eight-digit code shown as #####-###.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet

class CepInput(context: Context, attrs: AttributeSet?) : MaskedInput(context, attrs) {
    /**
     * Removes only whitespace and hyphens; any other characters pass through.
     */
    override fun unmask(maskedText: String): String = maskedText
            .replace("\\s".toRegex(), "")
            .replace("[\\-]".toRegex(), "")

    /**
     * Takes up to five characters, then a hyphen and up to three more, e.g. "123456789" becomes
     * "12345-678" and the ninth is dropped.
     */
    override fun mask(unmaskedText: String): String {
        var maskedText = unmaskedText.substring(0, Math.min(5, unmaskedText.length))

        // formatting to #####-###
        if (unmaskedText.length > 5) maskedText += "-" + unmaskedText.substring(5, Math.min(8, unmaskedText.length))

        return maskedText
    }
}
