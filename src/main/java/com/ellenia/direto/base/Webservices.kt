/*
 * Declares the delivery API as a Retrofit interface. Each call returns an RxJava 1 Observable that
 * emits the parsed response wrapper. Retrofit generates the implementation, and create() returns
 * the instance the application holds instead of building a new one. @JvmSuppressWildcards stops
 * Kotlin from emitting wildcard types for the Map parameters, because Retrofit does not accept
 * wildcard parameter types.
 */
package com.ellenia.direto.base

import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.LoyaltyProgramInfoWrapper
import com.ellenia.direto.model.wrapper.StoreInfoResponse
import com.ellenia.direto.model.wrapper.SubmitOrderResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

/**
 * The delivery API: reads are GET with query parameters,
 * addresses are posted as form fields and orders as a JSON body.
 */
@JvmSuppressWildcards
interface Webservices {

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null id, latitude or
     * longitude is simply not sent. orderByDistance is sent as "true" or "false".
     */
    @GET("brands/info")
    fun brandInfo(@Query("id") id: Long?, @Query("page") page: Int, @Query("page_size") pageSize: Int,
                  @Query("order_by_distance") orderByDistance: Boolean, @Query("latitude") latitude: String?,
                  @Query("longitude") longitude: String?): Observable<BrandInfoResponse>

    @GET("brands/by_code")
    fun getBrandInfo(@Query("code") brandCode: String): Observable<BrandInfoResponse>

    /**
     * A null lang is left out of the query.
     */
    @GET("stores/info")
    fun storeInfo(@Query("lang") lang: String?, @Query("code") storeCode: String): Observable<StoreInfoResponse>

    @GET("loyalty/info")
    fun loyaltyInfo(@Query("brand_id") brandId: Long?, @Query("store") storeEncoded: String): Observable<LoyaltyProgramInfoWrapper>

    /**
     * This overload sends neither store nor type. Each map entry becomes one form field, and a
     * null key or value in the map makes Retrofit fail the request.
     */
    @FormUrlEncoded
    @POST("address/set")
    fun setAddress(@Query("brand") brand: String?, @Query("delivery_area") deliveryArea: String,
                   @Query("update_only") updateOnly: Boolean, @FieldMap address: Map<String, Any>): Observable<AddressResponse>

    /**
     * The same endpoint as the overload above, with store and type added as query parameters. The
     * address still travels as form fields.
     */
    @FormUrlEncoded
    @POST("address/set")
    fun setAddress(@Query("brand") brand: String?, @Query("store") storeCode: String,
                   @Query("delivery_area") deliveryArea: String, @Query("update_only") updateOnly: Boolean,
                   @FieldMap address: Map<String, Any>, @Query("type") type: String): Observable<AddressResponse>

    /**
     * The map entries are appended after brand and store. Retrofit rejects a null key or value in
     * the map.
     */
    @GET("address/check")
    fun checkAddress(@Query("brand") brand: String?, @Query("store") storeCode: String,
                     @QueryMap query: Map<String, String>): Observable<AddressResponse>

    /**
     * The order map goes to the converter whole, not field by field. The Authorization value is
     * sent exactly as given, and a null apiKey means no X-Api-Key header is sent.
     */
    @POST("orders/submit")
    fun submitOrder(@Header("X-Api-Key") apiKey: String?, @Header("Authorization") token: String,
                    @Query("user_id") userId: Long?, @Body order: Map<String, Any>): Observable<SubmitOrderResponse>

    /**
     * The token travels as a form field, not as a header.
     */
    @FormUrlEncoded
    @POST("auth/facebook")
    fun loginWithFacebook(@Field("token") token: String): Observable<LoginResponse>

    /**
     * With a null token, Retrofit sends no Authorization header at all.
     */
    @DELETE("account")
    fun deleteAccount(@Header("Authorization") token: String?): Observable<BaseResponse>

    @GET("cards/brand")
    fun cardBrand(@Query("bin") bin: String): Observable<CardBrandResponse>

    /**
     * Callers share the instance DeliveryApplication provides instead of each building its own
     * Retrofit service.
     */
    companion object {
        /**
         * The application's service, which follows every change of the API base URL.
         */
        fun create(): Webservices = DeliveryApplication.getInstance().webservices()
    }
}
