package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * A store's cart; scheduledAt is epoch milliseconds, null or 0 for "as soon as possible".
 */
class Cart(
    var voucher: Voucher? = null,
    @SerializedName("scheduled_at") var scheduledAt: Long? = null,
    @SerializedName("checkout_form_id") var checkoutFormId: Long? = null,
    @SerializedName("take_out") var takeOut: Boolean? = null
)

class Voucher(val code: String? = null, val discount: Double? = null)
