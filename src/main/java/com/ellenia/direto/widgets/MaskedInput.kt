/*
 * Keeps an edit field's text in its masked form. After each edit, the subclass unmasks the text
 * and masks it again. The text is replaced only when that round trip changes it.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field that shows its text masked: each change is unmasked and masked again, with the
 * cursor at the end.
 */
abstract class MaskedInput(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Set while the watcher rewrites the text, so the setText it calls does not run the masking a
     * second time.
     */
    private var masking = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (masking) return
                val current = editable?.toString() ?: ""
                val masked = mask(unmask(current))
                // An unchanged result returns early, so a finished mask is not set again.
                if (masked == current) return
                masking = true
                setText(masked)
                setSelection(text?.length ?: 0)
                masking = false
            }
        })
    }

    abstract fun unmask(maskedText: String): String

    abstract fun mask(unmaskedText: String): String
}
