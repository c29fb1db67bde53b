/*
 * Renders a Card into a card preview view by finding its children by id and setting the background
 * image, brand label, masked number, holder and expiry. Null card fields show as empty text rather
 * than "null".
 */
package com.ellenia.direto.extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.Card

/**
 * Draws the card into a card_preview layout: brand background and label, masked number, holder
 * and expiry (MM/YY).
 */
fun Card.cardPreviewRenderer(view: View) {
    val brand = brand ?: ""
    // A missing brand gets the generic background; any brand other than the three matched below
    // also falls back to visa_bg.
    view.findViewById<ImageView>(R.id.card_background).setImageResource(when (brand) {
        "" -> R.drawable.generic_card_background
        Card.visaBrand() -> R.drawable.visa_bg
        Card.mastercardBrand() -> R.drawable.mastercard_bg
        Card.amexBrand() -> R.drawable.amex_bg
        else -> R.drawable.visa_bg
    })
    // INVISIBLE rather than GONE keeps the label's space in the layout when the card has no brand.
    view.findViewById<TextView>(R.id.label_flag).visibility = if (brand.isEmpty()) View.INVISIBLE else View.VISIBLE
    view.findViewById<TextView>(R.id.card_flag).text = brand.toDisplayText()
    // Only the last digits follow three masked groups; with no last digits the bare mask and a
    // trailing space remain.
    view.findViewById<TextView>(R.id.card_number_text).text = "**** **** **** ${lastDigits ?: ""}"
    view.findViewById<TextView>(R.id.card_holder_text).text = holderName ?: ""
    // Both month and year must be present, or the expiry is blank. The month is padded to two
    // characters, so "3" becomes "03", and only the year's last two characters are kept.
    view.findViewById<TextView>(R.id.card_expiry_text).text =
        if (expirationMonth.isNullOrEmpty() || expirationYear.isNullOrEmpty()) ""
        else "${expirationMonth.padStart(2, '0')}/${expirationYear.takeLast(2)}"
}
