package com.ellenia.direto.model.entity

import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale

class Store : BasicStore() {
    var encoded: String? = null
    var code: String? = null
    @SerializedName("takeout_only")
    var takeoutOnly: Boolean? = null
    @SerializedName("location_name")
    var locationName: String? = null
    var distance: Double? = null
    @SerializedName("business_hours")
    var businessHours: List<BusinessHour>? = null
    var theme: StoreTheme = StoreTheme()
    @SerializedName("save_card_allowed")
    var saveCardAllowed: Boolean? = null
    @SerializedName("accepted_card_brands")
    var acceptedCardBrands: List<CardBrandWrapper>? = null

    /**
     * The checkout screens' name for the theme.
     */
    val appearance: StoreTheme?
        get() = theme

    fun isOpenNow() = openUntil() != null

    /**
     * Closing time of today's opening that holds now, or null when closed.
     */
    fun openUntil(): String? {
        val now = now()
        return today().firstOrNull { it.opens <= now && now < it.closes }?.closes
    }

    /**
     * Start of today's next opening, or null when none is left.
     */
    fun opensAt(): String? {
        val now = now()
        return today().filter { it.opens > now }.minByOrNull { it.opens }?.opens
    }

    private fun today(): List<BusinessHour> {
        val weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return businessHours?.filter { it.weekday == weekday } ?: emptyList()
    }

    private fun now(): String {
        val c = Calendar.getInstance()
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }
}

/**
 * One opening of a weekday (1 = Sunday ... 7 = Saturday), times as "HH:mm".
 */
class BusinessHour(val weekday: Int = 0, val opens: String = "", val closes: String = "")

/**
 * color is "#RRGGBB".
 */
class StoreTheme(val color: String = "#000000") {
    val primaryColor: String?
        get() = color
}
