/*
 * Logs a not_save analytics event each time the watched checkbox becomes unchecked; becoming
 * checked logs nothing.
 */
package com.ellenia.direto.fragments

import android.widget.CompoundButton
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.logAnalyticsEvent

internal class NotSaveCardCheckedListener(private val fragment: CardDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) firebaseAnalytics().logAnalyticsEvent("add_card", "not_save")
    }
}
