/*
 * Updates the card preview from a brand lookup: the brand label and text, the card background and
 * the brand logo. A missing body or brand counts as an empty brand, which hides the label and
 * picks the generic background. The background changes only when the chosen drawable differs from
 * cardBackgroundRes. The front then cross-fades, the back is set at once, and Glide loads or
 * clears the logo.
 */
package com.ellenia.direto.presenters

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.base.DeliveryImageUrl
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.widgets.RoundCornersImageView

class CardNumberChangedAction(private val response: CardBrandResponse) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        val brand = response.data?.brand ?: ""

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift as a
        // brand appears or goes.
        fragment.requireView().findViewById<TextView>(R.id.label_flag).visibility = if (brand.isEmpty()) View.INVISIBLE else View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.card_flag).text = brand

        // Matching uses exact string equality against the Card brand values; any other non-empty
        // brand takes visa_bg.
        val cardBackgroundId = when {
            brand == "" -> com.ellenia.bettiesburguer.R.drawable.generic_card_background
            brand == Card.visaBrand() -> com.ellenia.bettiesburguer.R.drawable.visa_bg
            brand == Card.mastercardBrand() -> com.ellenia.bettiesburguer.R.drawable.mastercard_bg
            brand == Card.amexBrand() -> com.ellenia.bettiesburguer.R.drawable.amex_bg
            else -> com.ellenia.bettiesburguer.R.drawable.visa_bg
        }

        // Comparing with the stored id keeps repeated calls for the same brand from restarting the
        // cross-fade.
        if (fragment.cardBackgroundRes != cardBackgroundId) {
            fragment.cardBackgroundRes = cardBackgroundId
            fragment.requireView().findViewById<RoundCornersImageView>(R.id.card_back_background).setImageResource(cardBackgroundId)

            // Slot 0 is whatever the front image shows now and slot 1 the new background, so the
            // fade runs from old to new.
            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = fragment.requireView().findViewById<ImageView>(R.id.card_background).drawable
            drawables[1] = ResourcesCompat.getDrawable(fragment.resources, cardBackgroundId, fragment.activity?.theme)

            val transitionDrawable = TransitionDrawable(drawables)
            fragment.requireView().findViewById<ImageView>(R.id.card_background).setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(fragment.transitionDuration)
        }

        val cardFlagUrl = response.data?.card_brand_image ?: ""

        if (cardFlagUrl.isEmpty()) {
            Glide.with(fragment).clear(fragment.requireView().findViewById<ImageView>(R.id.card_flag_image))
        } else {
            Glide.with(fragment)
                    .load(DeliveryImageUrl(cardFlagUrl))
                    .transition(DrawableTransitionOptions.withCrossFade(fragment.transitionDuration))
                    .into(fragment.requireView().findViewById<ImageView>(R.id.card_flag_image))
        }
    }
}
