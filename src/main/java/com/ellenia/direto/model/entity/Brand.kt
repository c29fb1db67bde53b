/*
 * Holds a brand as Gson reads it from the API, with its stores and settings. It parcels as its own
 * JSON through JsonParcelable, and CREATOR rebuilds it from that string.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.model.JsonCreator
import com.ellenia.direto.model.JsonParcelable
import com.google.gson.annotations.SerializedName

/**
 * redirectType is one of "NEAREST", "CHEAPEST_FEE", "FILTER_BY_NEAREST", "FILTER_BY_CHEAPEST_FEE".
 */
class Brand(
    val id: Long? = null,
    val encoded: String? = null,
    val name: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    @SerializedName("web_site_url") val webSiteUrl: String? = null,
    @SerializedName("redirect_type") val redirectType: String? = null,
    val stores: List<Store>? = null,
    val settings: BrandSetting? = null
) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Brand::class.java)
    }
}
