package com.ellenia.direto.fragments

import android.view.View

internal class CardSecurityInfoClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When the dialog is already added, the click is ignored and show() never runs.
        if (fragment.securityInfoDialog.isAdded) {
            return
        }

        fragment.securityInfoDialog.show(
            fragment.parentFragmentManager,
            fragment.securityInfoDialog.tag
        )
    }
}
