/*
 * After the cardholder name arrives from the hidden form, clears its autofill flag and lets the
 * fragment continue, or presses the right button when the flag isn't set.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.R

internal class CardholderNameRunnable(private val fragment: CardDetailsFragment) : Runnable {

    override fun run() {
        if (fragment.autofillFlags["cardHolderName"] == true) {
            fragment.autofillFlags["cardHolderName"] = false

            fragment.handleAutofillFlag()
        } else {
            fragment.findCachedViewById(R.id.rightButton).callOnClick()
        }
    }
}
