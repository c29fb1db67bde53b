package com.ellenia.direto.fragments

import android.view.View

internal class PresenterSubmitClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When the dialog is already added, the click is ignored and show() never runs.
        if (fragment.primaryDialog.isAdded) {
            return
        }

        fragment.primaryDialog.show(
            fragment.parentFragmentManager,
            fragment.primaryDialog.tag
        )
    }
}
