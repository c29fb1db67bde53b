/*
 * Builds the color, the tinted icon and the message for one order warning, once, at construction.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.OrderWarning
import com.ellenia.direto.viewmodel.BaseViewModel

class OrderWarningViewModel(warning: OrderWarning) : BaseViewModel() {

    val messageText = MutableLiveData<String>()
    val warningColor = MutableLiveData<Int>()
    val iconDrawable = MutableLiveData<Drawable>()

    init {
        // warmGray is used for any scheduled or non-urgent warning; pinkishGrey is used only for
        // an urgent, unscheduled one.
        val color = if (warning.isScheduled) {
            ContextCompat.getColor(app, R.color.warmGray)
        } else {
            if (warning.isUrgent) {
                ContextCompat.getColor(app, R.color.pinkishGrey)
            } else {
                ContextCompat.getColor(app, R.color.warmGray)
            }
        }
        val drawable = if (warning.isScheduled) {
            ContextCompat.getDrawable(app, R.drawable.ic_event)
        } else {
            ContextCompat.getDrawable(app, R.drawable.ic_info_white_24dp)
        }

        // If the drawable cannot be loaded, none of the three fields is set, the message included.
        drawable?.let {
            iconDrawable.value = DrawableHelper.tint(drawable, color)
            warningColor.value = color
            messageText.value = warning.message
        }
    }
}
