package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Brand
import com.google.gson.annotations.SerializedName

class BrandInfoResponse : BaseResponse() {
    val data: BrandInfo? = null

    /**
     * apiBaseUrl, when set, is where the app sends its later requests.
     */
    class BrandInfo(val brand: Brand? = null, @SerializedName("api_base_url") val apiBaseUrl: String? = null)
}
