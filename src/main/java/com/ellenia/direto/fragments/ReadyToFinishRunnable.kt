/*
 * Moves focus to the finish order button when run from a view's queue.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.R

class ReadyToFinishRunnable(private val fragment: CardDetailsFragment) : Runnable {
    override fun run() {
        fragment.findCachedViewById(R.id.finishOrderBtn).requestFocus()
    }
}
