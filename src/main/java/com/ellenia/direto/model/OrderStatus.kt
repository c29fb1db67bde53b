package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Order
import java.util.Calendar

/**
 * What the order status cell shows; times are epoch milliseconds, 0 when unknown.
 */
data class OrderStatus(
    val code: Long?,
    val pickupCode: String?,
    val address: Address?,
    val takeoutMinutes: Int?,
    val deliveryMinutes: Int?,
    val confirmedAt: Long,
    val createdAt: Long,
    val defaultMinutes: Int,
    val isTakeout: Boolean,
    val statusType: Order.StatusType,
    val rejectReason: String?,
    val scheduledAt: Calendar?,
    val contactInfo: String?,
    val helpHidden: Boolean,
    val contactEnabled: Boolean,
    val counterVisible: Boolean
)
