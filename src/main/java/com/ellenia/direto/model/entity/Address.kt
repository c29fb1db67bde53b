package com.ellenia.direto.model.entity

import com.ellenia.direto.model.JsonCreator
import com.ellenia.direto.model.JsonParcelable
import com.ellenia.direto.utils.Utils
import com.google.gson.annotations.SerializedName

/**
 * A delivery address. Coordinates are kept as the strings the API sends.
 */
data class Address(
    val id: Long? = null,
    val street: String? = null,
    val number: String? = null,
    val complement: String? = null,
    val neighborhood: String? = null,
    @SerializedName("city_state") val cityState: String? = null,
    @SerializedName("zip_code") val zipCode: String? = null,
    @SerializedName("formatted_address") val formattedAddress: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    @SerializedName("geocoded_latitude") val geocodedLatitude: String? = null,
    @SerializedName("geocoded_longitude") val geocodedLongitude: String? = null,
    @SerializedName("delivery_fee") val deliveryFee: DeliveryFee? = null,
    @SerializedName("take_out") val takeOut: Boolean? = null
) : JsonParcelable {

    fun isTakeOut() = takeOut == true

    /**
     * The API's formatted address when there is one, else e.g. "Rua A, 10, apto 2, Centro - SP".
     */
    fun fullAddress(): String {
        if (!formattedAddress.isNullOrEmpty()) return formattedAddress
        val parts = listOf(street, number, complement, neighborhood).filterNot { it.isNullOrEmpty() }.joinToString(", ")
        return listOf(parts, cityState).filterNot { it.isNullOrEmpty() }.joinToString(" - ")
    }

    /**
     * The non-null fields as form fields under the prefix, e.g. "address[street]".
     */
    fun toMap(prefix: String): MutableMap<String, Any> = Utils.flattenMap(prefix, Utils.toMap(this))

    /**
     * The non-null plain fields as query parameters, e.g. "street".
     */
    fun toQueryMap(): Map<String, String> = Utils.toMap(this).filterValues { it !is Map<*, *> }.mapValues { it.value.toString() }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Address::class.java)
    }
}

/**
 * The delivery area's fee record for an address.
 */
data class DeliveryFee(val fee: Int? = null)
