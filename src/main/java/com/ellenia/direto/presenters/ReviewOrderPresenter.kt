package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/**
 * Runs the choices made on the review-order screen.
 */
class ReviewOrderPresenter : SimplePresenter<ReviewOrderFragment>() {

    fun execute(command: Runnable) = command.run()
}
