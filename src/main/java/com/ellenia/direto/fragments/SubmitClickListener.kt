/*
 * Forwards clicks on its view to the fragment's submit method.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class SubmitClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.submit()
    }
}
