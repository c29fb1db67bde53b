/*
 * Tints the card-details controls with the store's primary color, or with AppSettings'
 * primaryColor when the store, its appearance or the color is null or empty. Nothing happens when
 * the fragment has no context. All tinting is skipped when the credit-card icon cannot be loaded.
 * The right button alone takes the default background color resource instead of the primary color.
 */
package com.ellenia.direto.presenters

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import com.ellenia.direto.R
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.tintCompoundButton
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton

class CreateStoreColorsAction(private val store: Store?) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        // Color.parseColor throws IllegalArgumentException for a malformed value, so primaryColor
        // must be a color string such as "#RRGGBB"; a store without one takes the brand color.
        val primaryColor = store?.appearance?.primaryColor
        val context = fragment.context

        // context is null while the fragment is detached, and then no view is touched.
        context?.also { context ->
            val primaryColorInt = if (primaryColor.isNullOrEmpty()) AppSettings.getInstance().primaryColor else Color.parseColor(primaryColor)
            val brandIcon = ContextCompat.getDrawable(context, com.ellenia.bettiesburguer.R.drawable.ic_credit_card_black_24px)

            // Every call below depends on this check, so a null icon leaves all controls untinted,
            // not just the brands button.
            if (brandIcon != null) {
                DrawableCompat.setTint(brandIcon, primaryColorInt)
                fragment.requireView().findViewById<AppCompatButton>(R.id.acceptedBrands).setCompoundDrawablesWithIntrinsicBounds(brandIcon, null, null, null)

                fragment.requireView().findViewById<FloatingActionButton>(R.id.rightButton).applyColor(ContextCompat.getColor(context, com.ellenia.bettiesburguer.R.color.default_background_color))
                // The photo button gets both a single-state tint list for its icon and applyColor
                // with the same color.
                ImageViewCompat.setImageTintList(fragment.requireView().findViewById<ImageButton>(R.id.btnPhoto), ColorStateList.valueOf(primaryColorInt))
                fragment.requireView().findViewById<ImageButton>(R.id.btnPhoto).applyColor(primaryColorInt)
                fragment.requireView().findViewById<FloatingActionButton>(R.id.leftButton).applyColor(primaryColorInt)
                fragment.requireView().findViewById<CheckBox>(R.id.saveCardCheckbox).tintCompoundButton(primaryColorInt)
                fragment.requireView().findViewById<ImageView>(R.id.chevronIcon).applyColor(primaryColorInt)
                fragment.requireView().findViewById<CheckBox>(R.id.billingAddressCheckbox).tintCompoundButton(primaryColorInt)
            }
        }
    }

}
