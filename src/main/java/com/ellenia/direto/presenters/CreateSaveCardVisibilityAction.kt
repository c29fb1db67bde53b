/*
 * Hides the save-card option when the store forbids saving cards; a null store or a null
 * saveCardAllowed counts as allowed.
 */
package com.ellenia.direto.presenters

import android.widget.CheckBox
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.entity.Store

class CreateSaveCardVisibilityAction(private val store: Store?) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        val saveCardAllowed = store?.saveCardAllowed ?: true

        // The box is unchecked first so it is never left checked while hidden, and zero height and
        // alpha hide it.
        if (! saveCardAllowed) {
            fragment.requireView().findViewById<CheckBox>(R.id.saveCardCheckbox).isChecked = false
            fragment.requireView().findViewById<CheckBox>(R.id.saveCardCheckbox).height = 0
            fragment.requireView().findViewById<CheckBox>(R.id.saveCardCheckbox).alpha = 0.0f
        }
    }
}
