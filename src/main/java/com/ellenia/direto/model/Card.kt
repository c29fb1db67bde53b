package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

/**
 * A payment card: a saved one from the API (with its token) or one being typed in.
 */
class Card(
    val id: Long? = null,
    @SerializedName("holder_name") val holderName: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val brand: String? = null,
    @SerializedName("last_digits") val lastDigits: String? = null,
    @SerializedName("expiration_month") val expirationMonth: String? = null,
    @SerializedName("expiration_year") val expirationYear: String? = null,
    @SerializedName("holder_document") val holderDocument: String? = null,
    val token: String? = null,
    val gateway: String? = null,
    @SerializedName("first_digits") val firstDigits: String? = null,
    val nickname: String? = null,
    val country: String? = null,
    val status: String? = null,
    @SerializedName("payment_method") val paymentMethod: String? = null,
    @SerializedName("billing_address") val billingAddress: Address? = null
) : JsonParcelable {

    @SerializedName("cvv_required")
    var cvvRequired: Boolean? = null

    /**
     * The full number of a card being typed in; saved cards have none.
     */
    var number: String? = null

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Card::class.java)

        fun visaBrand() = "visa"

        fun mastercardBrand() = "mastercard"

        fun amexBrand() = "amex"
    }
}
