/*
 * Document field that unmasks to digits only and masks through TextHelper.formatCpf.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.TextHelper

open class CpfInput(context: Context, attrs: AttributeSet?) : MaskedInput(context, attrs) {
    override fun unmask(maskedText: String): String =
            maskedText.replace("[^0-9]".toRegex(), "")

    override fun mask(unmaskedText: String): String = TextHelper.formatCpf(unmaskedText)

    /**
     * Feeds the current displayed text straight to mask without unmasking it first, then moves the
     * cursor to the end.
     */
    open fun applyMask() {
        text?.let {
            setText(mask(it.toString()))
            setSelection(length())
        }
    }
}
