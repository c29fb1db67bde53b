/*
 * Holds a placed order as Gson reads it. Dates stay strings and the status stays its raw value;
 * the accessor methods turn them into Calendar values and a StatusType on each call.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.extensions.toCalendar
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * A placed order. Dates are strings as Calendar.calendarToString() writes them; status holds
 * StatusType.value.
 */
class Order(
    val id: Long? = null,
    @SerializedName("status") val statusValue: String? = null,
    @SerializedName("stores_id") val storeId: Long? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val subtotal: Double? = null,
    @SerializedName("delivery_fee") val deliveryFee: Double? = null,
    val discounts: Double? = null,
    val total: Double? = null,
    val change: Double? = null,
    @SerializedName("checkout_form_id") val checkoutFormId: Long? = null,
    @SerializedName("scheduled_date") val scheduledDate: String? = null,
    val address: Address? = null,
    val phone: String? = null,
    @JvmField var items: List<Item>? = null,
    @SerializedName("status_reason") val statusReason: String? = null,
    val notes: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null,
    @SerializedName("online_payment") val isOnlinePayment: Boolean? = null
) {

    fun date(): Calendar? = createdAt?.toCalendar()

    /**
     * Compares the raw value with each StatusType.value, so an unknown or missing status gives
     * null; e.g. "in_transit" gives InTransit and "late" gives null.
     */
    fun status(): StatusType? = StatusType.values().firstOrNull { it.value == statusValue }

    fun discount(): Double? = discounts

    fun deliveryFee(): Double? = deliveryFee

    /**
     * Parses scheduledDate, not scheduledAt; a null string gives null without calling toCalendar.
     */
    fun scheduleDate(): Calendar? = scheduledDate?.toCalendar()

    /**
     * Each constant's value is the exact string the status field carries, and status() matches
     * against it.
     */
    enum class StatusType(val value: String) {
        Waiting("waiting"),
        Approved("approved"),
        InTransit("in_transit"),
        Done("done"),
        Canceled("canceled"),
        Rejected("rejected"),
        Scheduled("scheduled"),
        Hidden("hidden")
    }
}
