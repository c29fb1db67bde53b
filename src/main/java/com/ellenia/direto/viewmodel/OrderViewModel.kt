/*
 * Drives an order-detail screen. It keeps the store key from settings and loads the current
 * store's details, then observes one order and turns each emission into an immutable OrderData
 * snapshot for the view. The store subscription caches its fields in this class, and each snapshot
 * copies them. So the order is only loaded from inside that subscription, after the store fields
 * are set. Loyalty info is fetched from a web service with the stored store key, but only while
 * the order status has not yet moved past Waiting. onCleared writes the saved key back to
 * settings.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.toCalendar
import com.ellenia.direto.extensions.subscribe
import com.ellenia.direto.extensions.withLoading
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.relations.OrderWithItems
import com.ellenia.direto.model.wrapper.LoyaltyProgramInfoWrapper
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import java.util.Calendar
import rx.Subscription

class OrderViewModel : BaseViewModel() {

    /**
     * The three visibility values hold View constants (VISIBLE or GONE), and the layout reads them
     * to switch between loading, error and content states.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val orderData = MediatorLiveData<OrderData>()
    val contentVisibility = MutableLiveData<Int>()
    val errorVisibility = MutableLiveData<Int>()
    /**
     * Set only by a successful loyalty response; a failure leaves the previous value in place.
     */
    var loyaltyInfo = MutableLiveData<LoyaltyProgramInfoWrapper>()

    /**
     * Assigned only when a positive id arrives and the user is logged in, just before loadOrder
     * runs.
     */
    var orderId: Long? = null
    /**
     * Store fields are filled by the store subscription in onLoadExtras, and buildOrderData copies
     * them into every snapshot.
     */
    private var storeContact: String? = null
    private var takeOutTime: Int? = null
    private var storeWaitingTime: Int? = null
    private var storeAddress: Address? = null
    private var storeLat: Double? = null
    private var storeLng: Double? = null
    private var hideStoreAddress: Boolean? = null
    private var showTimer: Boolean? = null
    /**
     * The settings value seen when the screen opened, kept so onCleared can restore it.
     */
    private var storeEncoded: String? = null
    /**
     * The last status for which loyalty info was requested; null until the first request.
     */
    private var currentStatus: Order.StatusType? = null

    private var loyaltySubscription: Subscription? = null
    /**
     * Decides whether snapshots carry the item list and isOpen; this class only reads it.
     */
    private var isInitialLoad = true
    private val orderRepository by lazy { OrderRepository() }
    private val storeRepository by lazy { StoreRepository() }

    /**
     * Restores the store key saved in onLoadExtras, undoing any key the intent put into settings.
     */
    override fun onCleared() {
        super.onCleared()
        AppSettings.getInstance().updateStoreEncoded(storeEncoded)
        loyaltySubscription?.unsubscribe()
    }

    override fun onLoadExtras(activity: Activity, bundle: Bundle?) {
        super.onLoadExtras(activity, bundle)

        // getLong yields 0 for a missing key and null only for a null bundle; the check below
        // treats both as "no order".
        val orderIdFromIntent = bundle?.getLong("order_id")
        val encodedFromIntent = bundle?.getString("store_encoded")
        storeEncoded = AppSettings.getInstance().storeEncoded
        // The intent's key wins if present; otherwise the current value is written back unchanged.
        AppSettings.getInstance().updateStoreEncoded(encodedFromIntent ?: storeEncoded)

        // Deferred until the store arrives, so buildOrderData never reads store fields before they
        // are set.
        val loadDetails = {
            if ((orderIdFromIntent ?: 0L) > 0L) {
                if (UserRepository.isLoggedIn()) {
                    orderId = orderIdFromIntent
                    loadOrder(orderIdFromIntent ?: 0L)
                }else{
                    showContent()
                }
            } else {
                showContent()
            }
        }
        // storeId is read after the key update above. A null store leaves the cached fields null
        // and sets both flags to false.
        storeRepository.getStore(AppSettings.getInstance().storeId).subscribe { store ->
            this.storeAddress = store?.address
            this.takeOutTime = store?.takeOutTime
            this.storeWaitingTime = store?.waitingTime
            this.showTimer = store?.settings?.showTimer ?: false
            this.hideStoreAddress = store?.hideAddress ?: false
            this.storeContact = store?.contact
            this.storeLat = store?.lat
            this.storeLng = store?.lng
            loadDetails()
        }
    }

    /**
     * Used for the no-order and logged-out paths too, so those cases show content rather than the
     * error view.
     */
    private fun showContent() {
        loadingVisibility.value = View.GONE
        errorVisibility.value = View.GONE
        contentVisibility.value = View.VISIBLE
    }

    private fun loadOrder(orderId: Long) {
        orderData.withLoading {
            orderRepository.getOrder(this.orderId ?: 0L)
        }.addSource(orderRepository.getOrder(orderId)) { order ->
            if (order != null) {
                // Each emission rebuilds the whole snapshot instead of patching the previous one.
                orderData.value = buildOrderData(order)
                shouldRequestLoyalty(order.order?.status())
                loadingVisibility.value = View.GONE
                errorVisibility.value = View.GONE
                contentVisibility.value = View.VISIBLE
            } else {
                // A null order keeps whatever snapshot orderData already holds and just reveals
                // the content.
                showContent()
            }
        }
    }

    /**
     * This returns null for a null input. A missing status falls back to Done, a missing address
     * counts as take-out, and missing dates become 0; a missing take-out or delivery time stays
     * null, so the status cell counts down the store's waiting time.
     */
    private fun buildOrderData(orderWithItems: OrderWithItems?): OrderData? {
        // let keeps a null input null, so the whole snapshot is skipped.
        return orderWithItems?.let {
            OrderData(
                id = orderWithItems.order?.id,
                date = orderWithItems.order?.date(),
                status = orderWithItems.order?.status() ?: Order.StatusType.Done,
                statusReason = orderWithItems.order?.statusReason,
                items =  if (isInitialLoad) orderWithItems.toOrder()?.items
                    ?: listOf() else listOf(),
                address = orderWithItems.order?.address?.fullAddress() ?: "",
                notes = orderWithItems.order?.notes,
                total = orderWithItems.order?.total,
                subtotal = orderWithItems.order?.subtotal,
                discount = orderWithItems.order?.discount(),
                deliveryFee = orderWithItems.order?.deliveryFee(),
                isTakeOut = orderWithItems.order?.address?.isTakeOut() ?: true,
                isOpen = isInitialLoad,
                isOnlinePayment = orderWithItems.order?.isOnlinePayment ?: false,
                order = orderWithItems.order,
                approvedTime = orderWithItems.order?.scheduledAt?.toCalendar()?.timeInMillis ?: 0,
                createdTime = orderWithItems.order?.date()?.timeInMillis ?: 0,
                storeContact = storeContact,
                storeWaitingTime = storeWaitingTime ?: 0,
                takeOutTime = takeOutTime,
                deliveryTime = orderWithItems.order?.address?.deliveryFee?.fee,
                scheduleDate = orderWithItems.order?.scheduleDate(),
                showTimer = showTimer ?: false,
                storeAddress = storeAddress,
                hideStoreAddress = hideStoreAddress ?: false,
                storeLat = storeLat,
                storeLng = storeLng
            )
        }
    }

    private fun shouldRequestLoyalty(status: Order.StatusType?){
        // Without a stored store key, no loyalty request is made at all.
        val encoded = AppSettings.getInstance().storeEncoded ?: return
        // Repeats of the same non-null status are skipped. For example, Waiting then Waiting sends
        // one request.
        if(status != null && status == currentStatus) return
        // Once a request has been made for a status other than Waiting, no later status triggers
        // another. For example, Waiting then Approved sends a second request, but Approved then
        // Done sends none.
        if(currentStatus != null && currentStatus != Order.StatusType.Waiting) return
        currentStatus = status
        // Drops any earlier in-flight request, so a late reply for an older status can't overwrite
        // the newer one.
        loyaltySubscription?.unsubscribe()
        loyaltySubscription = appComponent().webservices().loyaltyInfo(AppSettings.getInstance().brandId, encoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ wrapper -> loyaltyInfo.value = wrapper },
                        {
                            // failures keep the last loyalty info
                        })
    }

    /**
     * Immutable view snapshot; date and notes are private, so outside code can't read them
     * directly.
     */
    data class OrderData(val id: Long?,
                         private val date: Calendar?,
                         val status: Order.StatusType?,
                         val statusReason: String?,
                         val items: List<Item>,
                         val address: String,
                         private val notes: String?,
                         val total: Double?,
                         val subtotal: Double?,
                         val discount: Double?,
                         val deliveryFee: Double?,
                         val isTakeOut: Boolean,
                         val isOpen: Boolean,
                         val isOnlinePayment: Boolean,
                         val order: Order?,
                         val approvedTime: Long,
                         val createdTime: Long,
                         val storeContact: String?,
                         val storeWaitingTime: Int,
                         val takeOutTime: Int?,
                         val deliveryTime: Int?,
                         val scheduleDate: Calendar?,
                         val showTimer: Boolean,
                         val storeAddress: Address?,
                         val hideStoreAddress: Boolean,
                         val storeLat: Double?,
                         val storeLng: Double?)
}
