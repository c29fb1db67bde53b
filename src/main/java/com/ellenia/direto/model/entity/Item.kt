package com.ellenia.direto.model.entity

import com.ellenia.direto.model.JsonCreator
import com.ellenia.direto.model.JsonParcelable
import com.google.gson.annotations.SerializedName

/**
 * A menu item, and in a cart or order a line of it: price is the unit price.
 */
data class Item(
    val id: Long? = null,
    val name: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val notes: String? = null,
    @SerializedName("pizza_setting") val pizzaSetting: Any? = null,
    val properties: List<Property>? = null
) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Item::class.java)
    }
}

/**
 * An option group of an item, of which between minQuantity and maxQuantity options are chosen.
 */
data class Property(
    val id: Long? = null,
    val name: String = "",
    val description: String? = null,
    @SerializedName("min_quantity") val minQuantity: Int = 0,
    @SerializedName("max_quantity") val maxQuantity: Int = 0
)
