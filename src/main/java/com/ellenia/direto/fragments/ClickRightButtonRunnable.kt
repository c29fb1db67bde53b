/*
 * Presses the fragment's right button; it is posted after the card number is copied from the
 * hidden form.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.R

internal class ClickRightButtonRunnable(private val fragment: CardDetailsFragment) : Runnable {

    override fun run() {
        fragment.findCachedViewById(R.id.rightButton).callOnClick()
    }
}
