package com.ellenia.direto.fragments

import android.view.View

/**
 * Shows the sheet that explains where the CVV is printed, unless it is already shown.
 */
internal class SecurityInfoClickListener(private val fragment: CardSelectedFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = fragment.cardSecurityInfoDialog
        if (dialog.isAdded) return

        dialog.show(fragment.parentFragmentManager, dialog.tag)
    }
}
