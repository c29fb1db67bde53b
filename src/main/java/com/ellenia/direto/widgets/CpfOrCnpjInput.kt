/*
 * Subclass of CpfInput whose unmask and applyMask repeat the parent's bodies, so only the
 * formatter differs.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.TextHelper

/**
 * Unmasks to digits like CpfInput, but masks through TextHelper.formatDocument.
 */
class CpfOrCnpjInput(context: Context, attrs: AttributeSet?) : CpfInput(context, attrs) {

    override fun unmask(maskedText: String): String =
            maskedText.replace("[^0-9]".toRegex(), "")

    override fun mask(unmaskedText: String): String =
        TextHelper.formatDocument(unmaskedText)

    /**
     * Calls this class's mask through the override, so the text is reformatted with formatDocument
     * before the cursor moves to the end.
     */
    override fun applyMask() {
        text?.let {
            setText(mask(it.toString()))
            setSelection(length())
        }
    }
}
