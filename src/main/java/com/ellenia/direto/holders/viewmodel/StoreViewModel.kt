/*
 * Prepares an address line and a combined distance-and-hours status label for one store cell, all
 * computed once in init. A preformatted address wins; otherwise the address is joined from its
 * parts. The status label joins an icon-prefixed distance with a colored opening-hours message.
 * Its visibility flag is GONE when both parts are empty.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.formatDistance
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData

class StoreViewModel(cell: BrandCellData.StoreCell, var brandViewModel: BrandViewModel) : BaseViewModel() {

    /**
     * store is read only in init, so assigning a new store later does not refresh these fields.
     */
    var store: Store = cell.store
    val addressText = MutableLiveData<String>()
    val statusLabel = MutableLiveData<CharSequence>()
    val storeLocation = MutableLiveData<String>()
    val cityState = MutableLiveData<String>()
    val statusVisibility = MutableLiveData<Int>()

    init {
        val address = store.address
        val takeoutOnly = store.takeoutOnly ?: false
        val addressString = if (!address.formattedAddress.isNullOrEmpty()) {
            address.formattedAddress ?: ""
        } else {
            // Parts are joined with commas, and the city/state is joined with a dash; street and
            // number are skipped for takeout-only stores. For example, street Rua A, number 10,
            // neighborhood Centro and city SP give "Rua A, 10, Centro - SP", or "Centro - SP" when
            // the store is takeout only.
            var finalAddress = ""
            if (!takeoutOnly && address.street.isNullOrEmpty().not()) {
                finalAddress = address.street!!
            }
            if (!takeoutOnly && address.number.isNullOrEmpty().not()) {
                finalAddress = if (finalAddress.isEmpty()) {
                    address.number!!
                } else {
                    "$finalAddress, ${address.number}"
                }
            }
            if (address.complement.isNullOrEmpty().not()) {
                finalAddress = if (finalAddress.isEmpty()) {
                    address.complement!!
                } else {
                    "$finalAddress, ${address.complement}"
                }
            }
            if (address.neighborhood.isNullOrEmpty().not()) {
                finalAddress = if (finalAddress.isEmpty()) {
                    address.neighborhood!!
                } else {
                    "$finalAddress, ${address.neighborhood}"
                }
            }
            if (address.cityState.isNullOrEmpty().not()) {
                finalAddress = if (finalAddress.isEmpty()) {
                    address.cityState!!
                } else {
                    "$finalAddress - ${address.cityState}"
                }
            }
            finalAddress
        }
        addressText.value = addressString
        cityState.value = address.cityState
        storeLocation.value = store.locationName
        // A null or zero distance, or a cell with showDistance off, leaves out the distance part.
        val hasDistance = (store.distance ?: 0.0) > 0.0 && cell.showDistance
        // Hours are hidden when the relevant time is missing or the store has an empty business hours list
        val hasTime = if ((store.isOpenNow() && store.openUntil().isNullOrBlank()) || (store.isOpenNow().not() && store.opensAt().isNullOrBlank())) {
            false
        } else {
            // A null businessHours list counts as present here; only an empty list hides the
            // hours.
            store.businessHours?.isEmpty() != true
        }
        var distanceLabel = SpannableString("")
        var hoursLabel = SpannableString("")
        if (hasDistance) {
            val drawable = ContextCompat.getDrawable(app, R.drawable.ic_near_me)!!
            val iconColor = ContextCompat.getColor(app, R.color.colorPrimary)
            val message = app.resources.getString(R.string.x_dot, (store.distance ?: 0.0).formatDistance())
            val textColor = ContextCompat.getColor(app, R.color.dark_gray)
            DrawableCompat.setTint(drawable, iconColor)
            // Bounds are in pixels, so the icon is drawn at 50 by 50 pixels.
            drawable.setBounds(0, 0, 50, 50)
            val imageSpan = ImageSpan(drawable)
            // The first of the two leading spaces is replaced by the icon span, and the second
            // separates icon from text. Color is applied from index 1 to the end, so the icon
            // keeps its own tint.
            distanceLabel = SpannableString("  $message")
            distanceLabel.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            distanceLabel.applyColor(textColor, 1, distanceLabel.length)
        }
        if (hasTime) {
            val message = if (store.isOpenNow()) {
                app.resources.getString(R.string.open_until, store.openUntil())
            } else {
                app.resources.getString(R.string.opens_at, store.opensAt())
            }
            // Open stores get green text and closed ones get plain red.
            val textColor = if (store.isOpenNow()) {
                ContextCompat.getColor(app, R.color.green)
            } else {
                Color.RED
            }
            hoursLabel = SpannableString(message)
            hoursLabel.applyColor(textColor)
        }
        val statusText: CharSequence? = TextUtils.concat(distanceLabel, hoursLabel)
        // When both labels are empty the concatenation is empty, which hides the row and clears
        // the label.
        if (statusText.isNullOrEmpty()) {
            statusVisibility.value = View.GONE
            statusLabel.value = null
        } else {
            statusVisibility.value = View.VISIBLE
            statusLabel.value = statusText
        }
    }
}
