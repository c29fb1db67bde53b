package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

/**
 * The checkout form: how the order is paid and the contact phone. It is sent with the cart by
 * CartRepository.getOrderMap.
 */
class PaymentOrder : JsonParcelable {
    @SerializedName("payment_id")
    var paymentId: Long? = null
    var phone: String? = null
    var card: Card? = null
    var cvv: String? = null
    @SerializedName("save_card")
    var saveCard: Boolean = false
    @SerializedName("billing_address")
    var billingAddress: Address? = null

    companion object {
        @JvmField
        val CREATOR = JsonCreator(PaymentOrder::class.java)
    }
}
