package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.CartWithItems

class CartRepository {

    /**
     * The store's cart, null when it has none.
     */
    fun cartsFor(storeId: Long?): LiveData<CartWithItems?> = Storage.live(key(storeId), CartWithItems::class.java)

    /**
     * Without items the cart keeps the items it has.
     */
    fun saveCart(storeId: Long?, cart: Cart, items: List<Item> = cartsFor(storeId).value?.items() ?: emptyList()) =
        Storage.write(key(storeId), CartWithItems(cart, items))

    /**
     * Empties the store's cart once its order is placed.
     */
    fun updateCart(storeId: Long?) = Storage.write(key(storeId), null)

    /**
     * The order to submit (a JSON body): the amounts, the payment form, the store's cart and the
     * address saved for the store. Null when the store has no cart.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrderMap(order: PaymentOrder, total: Double, discounts: Double, deliveryFee: Double, storeId: Long?): LiveData<Map<String, Any>?> {
        val cartWithItems = cartsFor(storeId).value ?: return MutableLiveData(null)
        val cart = cartWithItems.cart
        val map = mapOf(
            "store_id" to storeId,
            "total" to total,
            "discounts" to discounts,
            "delivery_fee" to deliveryFee,
            "payment_id" to order.paymentId,
            "phone" to order.phone,
            "card" to order.card,
            "cvv" to order.cvv,
            "save_card" to order.saveCard,
            "billing_address" to order.billingAddress,
            "address" to AddressRepository().addressesFor(storeId).value,
            "voucher" to cart?.voucher?.code,
            "scheduled_at" to cart?.scheduledAt?.takeIf { it > 0 },
            "checkout_form_id" to cart?.checkoutFormId,
            "take_out" to cart?.takeOut,
            "items" to cartWithItems.items())
        return MutableLiveData(map.filterValues { it != null } as Map<String, Any>)
    }

    private fun key(storeId: Long?) = "cart_$storeId"
}
