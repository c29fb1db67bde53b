/*
 * Drives checkout payment by waiting until the store, user, addresses and cart for the current
 * store id have each delivered a value once. It then caches the cart's subtotal, total, discounts
 * and delivery fee in fields and derives the order figures from them. finishOrder builds an order
 * map from those figures, submits it through the order webservice and hands the result to a
 * caller-supplied subscriber. handleSubmitOrderResponse then either saves the order locally,
 * refreshes the cart and reports analytics, or asks the dialog maker to show missing fields or
 * errors.
 */
package com.ellenia.direto.presenters

import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.calendarToString
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.SubmitOrderResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.MatomoAnalytics
import rx.Subscriber
import java.util.Calendar

class PaymentPresenterComponent {

    /**
     * These money fields hold the values set by the most recent whenModelsAreLoaded run and stay
     * 0.0 until it first completes.
     */
    private var total = 0.0

    private var subtotal = 0.0

    private var deliveryFee = 0.0

    private var discounts = 0.0

    /**
     * Percentage taken from the store settings, so 10.0 means ten percent; a missing setting
     * becomes 0.0 and gives no discount.
     */
    private var discountPercent = 0.0

    private val application = DeliveryApplication.getInstance()

    private val analytics by lazy {
        Analytics.create(application)
    }

    private val matomoAnalytics by lazy {
        MatomoAnalytics.Companion.create(application)
    }

    /**
     * Replaced by finishOrder and read by saveOrder for the phone and payment id; it stays a
     * default PaymentOrder if no order was finished first.
     */
    private var paymentOrder = PaymentOrder()

    private val cartRepository by lazy {
        CartRepository()
    }

    private val userRepository by lazy {
        UserRepository()
    }

    private val storeRepository by lazy {
        StoreRepository()
    }

    private val addressRepository by lazy {
        AddressRepository()
    }

    private val orderRepository by lazy {
        OrderRepository()
    }

    private val userLiveData by lazy {
        userRepository.liveUser()
    }

    /**
     * Lazy, so the store id is read on first access only; a later change to AppSettings storeId
     * does not reach this instance.
     */
    private val cartLiveData by lazy {
        cartRepository.cartsFor(AppSettings.get().storeId)
    }

    private val addressLiveData by lazy {
        addressRepository.addressesFor(AppSettings.get().storeId)
    }

    val storeLiveData by lazy {
        storeRepository.storeFor(AppSettings.get().storeId)
    }

    /**
     * Only the discounted total subtracts the payment discount, for example 55.0 - 4.0 = 51.0 in
     * the calculateDiscount example.
     */
    fun getTotalAmount(withDiscount: Boolean): Double {
        return total.let { if (withDiscount) it - calculateDiscount() else it }
    }

    /**
     * Adds the payment discount to the cart discounts, for example 10.0 + 4.0 = 14.0.
     */
    fun getAdjustedDiscounts(withDiscount: Boolean): Double {
        return discounts.let { if (withDiscount) it + calculateDiscount() else it }
    }

    private var cartWithItems: CartWithItems? = null
    private var store: Store? = null
    private var address: Address? = null

    /**
     * The percentage applies to the subtotal after cart discounts: with 10.0 percent, subtotal
     * 50.0 and discounts 10.0, the result is 10 * 40 / 100 = 4.0.
     */
    private fun calculateDiscount() = discountPercent * (subtotal - discounts) / 100.0

    /**
     * Each call returns a new LiveData, which stays empty if the store never loads.
     */
    fun getOrderDetails(): LiveData<Map<String, Double>> {
        val result = MutableLiveData<Map<String, Double>>()

        whenModelsAreLoaded {
            result.value = mapOf(
                    "total" to total,
                    "subtotal" to subtotal,
                    "discounts" to discounts,
                    "deliveryFee" to deliveryFee)
        }

        return result
    }

    fun finishOrder(order: PaymentOrder, subscriber: Subscriber<SubmitOrderResponse>) {
        paymentOrder = order
        whenModelsAreLoaded {

            // Start from the undiscounted figures; any payment id other than 8, or none at all,
            // submits them unchanged.
            var totalAmount = total
            var adjustedDiscounts = discounts

            order.paymentId?.let { paymentId ->
                when (paymentId) {
                    8L -> {
                        totalAmount = getTotalAmount(true)
                        adjustedDiscounts = getAdjustedDiscounts(true)
                    }
                }
            }

            // With no store loaded, or no order map produced, nothing is submitted and the
            // subscriber is never called.
            store?.let { store ->
                cartRepository.getOrderMap(order,
                        totalAmount,
                        adjustedDiscounts,
                        deliveryFee,
                        store.id).observeOnce { orderMap ->
                    orderMap?.let { map ->
                        // Orders can only be submitted with an access token
                        AppSettings.get().accessToken?.let { token ->
                            orderRepository.webservices
                                    .submitOrder(AppSettings.get().apiKey, token, UserRepository.userId(), map)
                                    .compose(DefaultSchedulers.applySchedulers())
                                    .subscribe(subscriber)
                        }
                    }
                }
            }
        }
    }

    fun handleSubmitOrderResponse(checkoutDialogMaker: CheckoutDialogMakerInterface, response: SubmitOrderResponse) {
        if (response.statusType == BaseResponse.Status.Success) {

            // Runs before the reload below, so saveOrder reads the cart and totals cached when the
            // order was finished.
            saveOrder(response)

            whenModelsAreLoaded { cartRepository.updateCart(store?.id ?: 0) }

            WebserviceHelper.setup()

            MatomoAnalytics.trackWithUserId(matomoAnalytics, "checkout", "submit")

            // Reports the undiscounted total, an empty address if none is loaded, and the voucher
            // code if one exists.
            analytics.trackPayment(total, deliveryFee, address?.fullAddress() ?: "", cartWithItems?.cart?.voucher?.code)

            // Falls back to order id 0 when the response carries no order.
            checkoutDialogMaker.showOrderConfirmation(response.data?.order?.id ?: 0)
        } else if (response.code == SubmitOrderResponse.INCOMPLETE_USER_INFO) {
            // Copies the fields into an ArrayList; a response without fields shows an empty list.
            checkoutDialogMaker.showMissingFields(ArrayList(response.data?.fields ?: emptyList()))
        } else if (response.code == SubmitOrderResponse.UNAVAIBLE_ITEMS) {
            // The message is parsed as HTML; a null message gives a null description.
            checkoutDialogMaker.showFieldErrors(mutableMapOf<String, CharSequence?>(Pair("description", response.message?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) })))
        } else {
            // The description uses prettyMessage first, then description, and only then the
            // HTML-parsed message.
            checkoutDialogMaker.showFieldErrors(mutableMapOf(Pair("title", response.title), Pair("description", response.prettyMessage ?: response.description ?: response.message?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) })))
        }
    }

    /**
     * Each call reloads every model and recomputes the cached figures before running function. If
     * the store is null, function is never run. The user value is ignored, but the chain waits for
     * it.
     */
    private fun whenModelsAreLoaded(function: () -> Unit) {
        storeLiveData.observeOnce { store ->
            store?.let {
                this.store = it

                discountPercent = it.settings.paymentDiscount ?: 0.0

                userLiveData.observeOnce {
                    addressLiveData.observeOnce {
                        address = it

                        cartLiveData.observeOnce {
                            cartWithItems = it

                            subtotal = it?.subtotal() ?: 0.0

                            total = it?.total(store.settings.deliveryFee ?: 0.0) ?: 0.0

                            discounts = it?.discounts() ?: 0.0

                            deliveryFee = it?.deliveryFee(store.settings.deliveryFee ?: 0.0) ?: 0.0

                            function()
                        }
                    }
                }
            }
        }
    }

    private fun saveOrder(response: SubmitOrderResponse) {
        // Reads the store id from preferences with a default of 0, not from the loaded store.
        val storeId = AppPreferences.get().getLong("store_id", 0L)

        // A missing scheduledAt counts as 0, so only a positive timestamp marks the order as
        // scheduled.
        val orderScheduled = cartWithItems?.cart?.scheduledAt ?: 0 > 0

        // Defaults to now and is overwritten only by a positive scheduledAt; it is used only when
        // the order is scheduled.
        val scheduledTime = Calendar.getInstance()
        cartWithItems?.cart?.scheduledAt?.let {
            if (it > 0) {
                scheduledTime.timeInMillis = it
            }
        }

        // Payment id 8 saves the discounted total and discounts that finishOrder submitted.
        val withDiscount = paymentOrder.paymentId == 8L
        // A scheduled order is saved as Scheduled with its scheduled date, and any other order as
        // Waiting with no date. The creation time is always the current time.
        orderRepository.saveOrder(Order(response.data?.order?.id, (if (orderScheduled) Order.StatusType.Scheduled else Order.StatusType.Waiting).value, storeId, Calendar.getInstance().calendarToString(), subtotal = subtotal, deliveryFee = deliveryFee, discounts = getAdjustedDiscounts(withDiscount), total = getTotalAmount(withDiscount), change = response.data?.order?.invoice?.change, checkoutFormId = cartWithItems?.cart?.checkoutFormId, scheduledDate = if (orderScheduled) scheduledTime.calendarToString() else null, address = response.data?.order?.address, phone = paymentOrder.phone, items = cartWithItems?.items()))
    }
}
