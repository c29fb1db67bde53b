/*
 * Moves the card-details form forward one page or, at the last page, switches the screen into its
 * ready-to-finish state. The fragment's currentPosition, pages and isReadyToFinish decide the
 * branch. The finishing branch sets the flag, so a later call pages instead, and ends by posting
 * ReadyToFinishRunnable on the finish button. The paging branch moves the pager and the stored
 * position together, then has the presenter re-check any value already typed for the new field.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.ellenia.direto.R
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.fragments.ReadyToFinishRunnable
import com.ellenia.direto.widgets.NonSwipeableViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton

object AboutToGoToNextFieldAction : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        val position = fragment.currentPosition

        // The finish branch runs once: with 3 pages, position 2 or more enters here only while the
        // flag is still false.
        if (!fragment.isReadyToFinish && position >= fragment.pages.size - 1) {
            fragment.isReadyToFinish = true
            fragment.requireView().findViewById<FloatingActionButton>(R.id.rightButton).visibility = View.GONE
            fragment.hideInputFields()

            // The transition must begin before the visibility changes below so that they animate
            // over 900 ms.
            TransitionManager.beginDelayedTransition(fragment.requireView().findViewById<ConstraintLayout>(R.id.constraint_layout), CardDetailsFragment.createTransition(900L))

            fragment.requireView().findViewById<View>(R.id.billingAddress).visibility = View.VISIBLE
            // The title and divider show exactly when the checkbox is hidden, so only one
            // billing-address form appears.
            fragment.requireView().findViewById<TextView>(R.id.billingAddressTitle).visibility = if (fragment.isBillingAddressCheckboxVisible) View.GONE else View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.divider).visibility = if (fragment.isBillingAddressCheckboxVisible) View.GONE else View.VISIBLE
            fragment.requireView().findViewById<CheckBox>(R.id.billingAddressCheckbox).visibility = if (fragment.isBillingAddressCheckboxVisible) View.VISIBLE else View.GONE
            fragment.requireView().findViewById<CheckBox>(R.id.saveCardCheckbox).visibility = View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.finishOrder).visibility = View.VISIBLE

            hideKeyboard(fragment.activity!!)
            fragment.activity!!.window.currentFocus?.clearFocus()

            fragment.requireView().findViewById<Button>(R.id.finishOrderBtn).post(ReadyToFinishRunnable(fragment))

        } else {
            // Clamped to the last page: once the flag is set, further calls at the last page keep
            // nextPosition at pages.size - 1.
            val nextPosition = Math.min(position + 1, fragment.pages.size - 1)
            // Field numbers run one ahead of page indices, so page 2 gives field 3.
            val nextField = nextPosition + 1

            fragment.requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager).setCurrentItem(nextPosition, true)
            fragment.setCurrentPosition(nextPosition)

            val presenter = fragment.presenter
            // Value already typed for the field that is shown next, if any
            val filledField: String = when (nextField) {
                CardDetailsPresenter.EXPIRY -> presenter.expiryDate
                CardDetailsPresenter.CVV -> presenter.cvv
                4 -> presenter.zipCode
                else -> ""
            }

            // Empty values are skipped, so a field with nothing typed, or a number with no case
            // above, triggers no verification.
            if (filledField.isNotEmpty()) {
                presenter.verifyNextField(nextField, filledField, VerifyNextFieldCallback)
            }
        }
    }
}
