/*
 * Closes the dialog on any button press, then runs the order-now action for the fragment's store
 * through its presenter.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import com.ellenia.direto.presenters.OnSelectOrderNow
import com.ellenia.direto.presenters.ReviewOrderPresenter

class OrderNowClickListener(private val fragment:ReviewOrderFragment ) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // This cast throws ClassCastException unless the fragment's presenter is a
        // ReviewOrderPresenter.
        val presenter = fragment.presenter() as ReviewOrderPresenter
        presenter.execute(OnSelectOrderNow(presenter, fragment.mStoreId))
    }
}
