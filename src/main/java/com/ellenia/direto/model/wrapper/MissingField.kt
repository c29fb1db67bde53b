package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.JsonCreator
import com.ellenia.direto.model.JsonParcelable

/**
 * A user field the API needs before it takes an order, e.g. "phone".
 */
class MissingField(val name: String? = null) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = JsonCreator(MissingField::class.java)
    }
}
