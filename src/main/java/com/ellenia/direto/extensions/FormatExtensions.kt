package com.ellenia.direto.extensions

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.TextHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The API's and the database's date format.
 */
private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

fun Calendar.calendarToString(): String = SimpleDateFormat(DATE_FORMAT, Locale.US).format(time)

/**
 * Null when the text is not in the API's date format.
 */
fun String.toCalendar(): Calendar? = try {
    SimpleDateFormat(DATE_FORMAT, Locale.US).parse(this)?.let { date -> Calendar.getInstance().apply { time = date } }
} catch (e: ParseException) {
    null
}

fun formatCalendar(calendar: Calendar, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)

/**
 * The value in the app's currency; no value gives "".
 */
fun formatPrice(value: Double?): String =
    value?.let { TextHelper.formatCurrency(DeliveryApplication.getInstance(), it) } ?: ""

/**
 * A distance in km as "850 m" below 1 km, else "1.2 km" (the locale's decimal separator).
 */
fun Double.formatDistance(): String =
    if (this < 1.0) "${(this * 1000).roundToInt()} m" else String.format(Locale.getDefault(), "%.1f km", this)

/**
 * A brand code as a label: "mastercard" gives "Mastercard", "american_express" "American Express".
 */
fun String?.toDisplayText(): String =
    (this ?: "").split('_', ' ').filter { it.isNotEmpty() }
        .joinToString(" ") { word -> word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) } }
