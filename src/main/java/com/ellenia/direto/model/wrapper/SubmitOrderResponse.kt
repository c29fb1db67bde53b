/*
 * Reply to an order submission: either a placed order with its id, invoice and address, or the
 * fields the user still has to fill, along with the reply's title and description texts.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

class SubmitOrderResponse : BaseResponse() {
    val data: Data? = null
    val title: String? = null
    /**
     * Gson reads this from the JSON key pretty_message.
     */
    @SerializedName("pretty_message")
    val prettyMessage: String? = null
    val description: String? = null

    class Data(val order: PlacedOrder? = null, val fields: List<MissingField>? = null)

    class PlacedOrder(val id: Long? = null, val invoice: Invoice? = null, val address: Address? = null)

    class Invoice(val change: Double? = null)

    companion object {
        const val INCOMPLETE_USER_INFO = 1001
        const val UNAVAIBLE_ITEMS = 1002
    }
}
