package com.ellenia.direto.fragments

import android.view.View

/**
 * A tap on the finish panel collapses or expands the order details.
 */
internal class FinishOrderClickListener(private val fragment: CardSelectedFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.toggleOrderDetails()
    }
}
