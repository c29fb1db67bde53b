package com.ellenia.direto.base

import android.app.Application
import com.ellenia.bettiesburguer.R
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Owns the Retrofit webservices at the API base URL and starts Firebase and the Facebook SDK.
 */
class DeliveryApplication : Application(), AppComponent {

    private var service: Webservices? = null

    /**
     * Every holder of webservices() keeps this object, which forwards each call to the service
     * built for the current base URL.
     */
    private val currentService: Webservices by lazy {
        Proxy.newProxyInstance(Webservices::class.java.classLoader, arrayOf(Webservices::class.java)) { _, method, args ->
            try {
                method.invoke(service(), *(args ?: arrayOf()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        } as Webservices
    }

    /**
     * Fetched once per run; the fetched values are activated for the reads that follow.
     */
    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance().apply { fetchAndActivate() } }

    val webservices: Webservices
        get() = currentService

    /**
     * The API base URL the brand info gave, kept in AppPreferences; setting it rebuilds the service.
     * The system property delivery.api.url wins over it, and the api_base_url resource is the default.
     */
    var apiBaseUrl: String?
        get() = AppPreferences.getInstance().getString(KEY_API_BASE_URL, null)
        set(value) {
            AppPreferences.getInstance().putString(KEY_API_BASE_URL, value)
            resetWebservices()
        }

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    override fun webservices(): Webservices = currentService

    /**
     * The next call builds the service again from the current settings.
     */
    fun resetWebservices() {
        service = null
    }

    fun getRemoteConfigObservable(): Observable<FirebaseRemoteConfig> = Observable.fromCallable { remoteConfig }

    @Synchronized
    private fun service(): Webservices = service ?: Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapterFactory(DeliveryAdapterFactory.create()).create()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(Webservices::class.java)
        .also { service = it }

    /**
     * The base URL the service is built for.
     */
    fun baseUrl(): String {
        val url = System.getProperty("delivery.api.url")?.takeIf { it.isNotBlank() }
            ?: apiBaseUrl?.takeIf { it.isNotBlank() }
            ?: getString(R.string.api_base_url)
        return if (url.endsWith("/")) url else "$url/"
    }

    companion object {
        private const val KEY_API_BASE_URL = "api_base_url"

        private lateinit var instance: DeliveryApplication

        @JvmStatic
        fun getInstance(): DeliveryApplication = instance
    }
}
