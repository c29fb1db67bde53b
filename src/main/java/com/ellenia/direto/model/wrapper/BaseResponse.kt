package com.ellenia.direto.model.wrapper

/**
 * The API's envelope: status is "success" or an error word, with a message and a numeric code.
 */
open class BaseResponse {
    val status: String? = null
    val message: String? = null
    val code: Int? = null

    val statusType: Status
        get() = if (status == "success") Status.Success else Status.Error

    enum class Status { Success, Error }
}
