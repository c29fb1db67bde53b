package com.ellenia.direto.fragments

import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.fragment_card_selected.*

/**
 * Clears the CVV error while the user types and keeps the presenter's CVV current.
 */
internal class CvvTextWatcher(private val fragment: CardSelectedFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        fragment.cardCvvWrapper.error = null
        fragment.cardPresenter.cvv = s?.toString() ?: ""
    }
}
