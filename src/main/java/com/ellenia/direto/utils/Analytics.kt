/*
 * Wraps the FirebaseAnalytics instance for the given context. create makes a new wrapper on each
 * call, and trackPayment logs one purchase event per call.
 */
package com.ellenia.direto.utils

import android.content.Context
import android.os.Bundle
import com.ellenia.bettiesburguer.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Purchase tracking through Firebase Analytics.
 */
class Analytics private constructor(private val context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Logs a purchase of total (delivery fee included) in the app's currency.
     */
    fun trackPayment(total: Double, deliveryFee: Double, address: String, voucherCode: String?) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, Bundle().apply {
            // VALUE takes total as it is passed; the fee is reported again under SHIPPING rather
            // than being subtracted.
            putDouble(FirebaseAnalytics.Param.VALUE, total)
            putDouble(FirebaseAnalytics.Param.SHIPPING, deliveryFee)
            putString(FirebaseAnalytics.Param.CURRENCY, context.getString(R.string.currency))
            putString("address", address)
            // With no voucher code, the coupon parameter is left out.
            voucherCode?.let { putString(FirebaseAnalytics.Param.COUPON, it) }
        })
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = Analytics(context)
    }
}
