package com.ellenia.direto.fragments

import android.view.View

internal class PresenterSubmitAltClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When the dialog is already added, the click is ignored and show() never runs.
        if (fragment.secondaryDialog.isAdded) {
            return
        }

        fragment.secondaryDialog.show(
            fragment.parentFragmentManager,
            fragment.secondaryDialog.tag
        )
    }
}
