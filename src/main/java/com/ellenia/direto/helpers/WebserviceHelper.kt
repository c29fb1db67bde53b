package com.ellenia.direto.helpers

import com.ellenia.direto.base.DeliveryApplication

object WebserviceHelper {

    /**
     * Builds the webservices again from the current settings on their next call.
     */
    @JvmStatic
    fun setup() = DeliveryApplication.getInstance().resetWebservices()
}
