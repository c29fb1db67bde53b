package com.ellenia.direto.fragments

import android.view.View

internal class PresenterSubmitAltClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When A() is true, the click is ignored and a() never runs.
        if (fragment.secondaryDialog.A()) {
            return
        }

        fragment.secondaryDialog.a(
            fragment.y(),
            fragment.secondaryDialog.o()
        )
    }
}
