package com.ellenia.direto.fragments

import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.direto.R

internal class PhonyFormCvvFunction(private val fragment: CardDetailsFragment) : (String) -> Unit {

    // Copies the value autofilled into the hidden form to the matching card field, then presses the right button.
    override fun invoke(value: String) {
        // Returns before touching any field or the button.
        if (fragment.shouldIgnorePhonyForm()) return

        // If the field or its view is missing, the text is skipped but the runnable is still
        // posted.
        fragment.fields.find { it.labelRes == com.ellenia.bettiesburguer.R.string.card_cvv_hint }?.apply {
            view?.findViewById<GenericMaskedInput>(R.id.editText)?.setText(value)
        }

        fragment.findCachedViewById(R.id.rightButton)
            .post(CvvRunnable(fragment))
    }
}
