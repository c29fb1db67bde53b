package com.ellenia.direto.fragments

import android.view.View

/**
 * Checks the CVV and, when it is valid, sends the order.
 */
internal class FinishOrderButtonClickListener(private val fragment: CardSelectedFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.validateAndPay()
    }
}
