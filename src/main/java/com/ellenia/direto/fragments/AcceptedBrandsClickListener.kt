package com.ellenia.direto.fragments

import android.view.View

internal class AcceptedBrandsClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When the dialog is already added, the click is ignored and show() never runs.
        if (fragment.acceptedBrandsDialog.isAdded) {
            return
        }

        fragment.acceptedBrandsDialog.show(
            fragment.parentFragmentManager,
            fragment.acceptedBrandsDialog.tag
        )
    }
}
