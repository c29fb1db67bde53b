package com.ellenia.direto.model.entity

import com.ellenia.direto.model.JsonSerialized
import com.ellenia.direto.model.gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The store fields that the order and address screens read; Store adds those of the store list
 * and checkout. Java serialization writes it as its JSON (Address is Parcelable only).
 */
open class BasicStore : Serializable {
    var id: Long? = null
    var name: String? = null
    var address: Address = Address()
    var settings: StoreSettings = StoreSettings()
    var images: StoreImages? = null
    @SerializedName("take_out_time")
    var takeOutTime: Int? = null
    @SerializedName("waiting_time")
    var waitingTime: Int? = null
    @SerializedName("hide_address")
    var hideAddress: Boolean? = null
    var contact: String? = null
    var lat: Double? = null
    var lng: Double? = null

    protected fun writeReplace(): Any = JsonSerialized(javaClass, gson.toJson(this))
}

class StoreSettings(
    @SerializedName("payment_discount") val paymentDiscount: Double? = null,
    @SerializedName("delivery_fee") val deliveryFee: Double? = null,
    @SerializedName("show_timer") val showTimer: Boolean? = null
)

class StoreImages(val logo: String? = null)
