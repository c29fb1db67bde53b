/*
 * Store info reply; StoreRepository saves data only when the status is success.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Store

class StoreInfoResponse : BaseResponse() {
    val data: Store? = null
}
