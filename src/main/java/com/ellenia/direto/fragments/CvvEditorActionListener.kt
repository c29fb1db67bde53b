package com.ellenia.direto.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * The keyboard's "done" key on the CVV field validates and pays, like the finish button.
 */
internal class CvvEditorActionListener(private val fragment: CardSelectedFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false

        fragment.validateAndPay()
        return true
    }
}
