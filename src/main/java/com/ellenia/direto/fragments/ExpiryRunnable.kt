/*
 * After the expiry arrives from the hidden form, clears its autofill flag and lets the fragment
 * continue, or presses the right button when unflagged.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.R

internal class ExpiryRunnable(private val fragment: CardDetailsFragment) : Runnable {

    override fun run() {
        if (fragment.autofillFlags["cardExpiry"] == true) {
            fragment.autofillFlags["cardExpiry"] = false

            fragment.handleAutofillFlag()
        } else {
            fragment.findCachedViewById(R.id.rightButton).callOnClick()
        }
    }
}
