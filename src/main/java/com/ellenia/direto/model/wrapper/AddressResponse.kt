/*
 * Reads the API's reply to an address request: the BaseResponse envelope, plus a fail code and a
 * data block with addresses and stores.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

/**
 * The answer to setting or checking an address; failCode tells why it failed.
 */
class AddressResponse : BaseResponse() {
    /**
     * Null when the reply has no fail_code or a value matching neither Code constant.
     */
    @SerializedName("fail_code")
    val failCode: Code? = null
    val data: Data? = null

    class Data(
        val address: Address? = null,
        val client_address: Address? = null,
        var stores: List<Store>? = null,
        @SerializedName("brand_encoded_name") val brandEncodedName: String? = null,
        @SerializedName("store_encoded_name") val storeEncodedName: String? = null,
        val store: BasicStore? = null,
        @SerializedName("store_formatted_phone") val storeFormattedPhone: String? = null
    )

    /**
     * Gson matches these constants by their SerializedName strings, not their Kotlin names.
     */
    enum class Code {
        @SerializedName("other_store_can_deliver")
        OtherStoreCanDeliver,
        @SerializedName("more_info_needed")
        MoreInfoNeeded
    }
}
