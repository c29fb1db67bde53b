package com.ellenia.direto.utils

import androidx.core.content.ContextCompat
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import java.util.Locale

/**
 * The current brand and store session: one object for the running app, whatever name it is
 * reached by. Store and brand codes, the store id and the tokens persist in AppPreferences; the
 * rest lives in memory.
 */
class AppSettings private constructor() {

    private val app = DeliveryApplication.getInstance()
    private val prefs = AppPreferences.getInstance()

    /**
     * The brand colour; appColor is the same value.
     */
    var primaryColor: Int = ContextCompat.getColor(app, R.color.colorPrimary)
    var appColor: Int
        get() = primaryColor
        set(value) {
            primaryColor = value
        }

    /**
     * The current store's code; storeEncodedName and selectedStoreCode are the same value.
     */
    val storeEncoded: String?
        get() = prefs.getString(KEY_STORE_ENCODED, null)
    val storeEncodedName: String?
        get() = storeEncoded
    var selectedStoreCode: String?
        get() = storeEncoded
        set(value) = setStoreEncoded(value)

    fun setStoreEncoded(code: String?) = prefs.putString(KEY_STORE_ENCODED, code)

    fun updateStoreEncoded(code: String?) = setStoreEncoded(code)

    fun saveStoreEncodedName(code: String?) = setStoreEncoded(code)

    val brandEncodedName: String?
        get() = prefs.getString(KEY_BRAND_ENCODED, null)

    fun setBrandEncoded(code: String?) = prefs.putString(KEY_BRAND_ENCODED, code)

    fun saveBrandEncodedName(code: String?) = setBrandEncoded(code)

    /**
     * Kept as AppPreferences "store_id", 0 meaning none.
     */
    var storeId: Long?
        get() = prefs.getLong(KEY_STORE_ID, 0L).takeIf { it != 0L }
        set(value) = prefs.putLong(KEY_STORE_ID, value ?: 0L)

    var brandId: Long? = null

    var accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)
        set(value) = prefs.putString(KEY_ACCESS_TOKEN, value)

    var apiKey: String?
        get() = prefs.getString(KEY_API_KEY, null)
        set(value) = prefs.putString(KEY_API_KEY, value)

    @JvmField
    var userId: Long? = null

    var canOpenStoreList: Boolean = false

    var webSiteUrl: String? = null

    /**
     * The language the brand's texts are asked in: the device's.
     */
    val brandTranslationCode: String
        get() = Locale.getDefault().language

    companion object {
        private const val KEY_STORE_ENCODED = "store_encoded"
        private const val KEY_BRAND_ENCODED = "brand_encoded"
        private const val KEY_STORE_ID = "store_id"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_API_KEY = "api_key"

        private var current: AppSettings? = null

        /**
         * One object per running application.
         */
        @get:JvmName("instance")
        val instance: AppSettings
            get() = current?.takeIf { it.app === DeliveryApplication.getInstance() } ?: AppSettings().also { current = it }

        val primaryColor: Int
            get() = instance.primaryColor

        fun getInstance() = instance

        fun get() = instance
    }
}
