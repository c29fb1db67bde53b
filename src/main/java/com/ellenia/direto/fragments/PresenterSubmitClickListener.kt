package com.ellenia.direto.fragments

import android.view.View

internal class PresenterSubmitClickListener(private val fragment: CardDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // When A() is true, the click is ignored and a() never runs.
        if (fragment.primaryDialog.A()) {
            return
        }

        fragment.primaryDialog.a(
            fragment.y(),
            fragment.primaryDialog.o()
        )
    }
}
