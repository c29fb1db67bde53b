package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.google.gson.annotations.SerializedName

class CartWithItems(val cart: Cart? = null, @SerializedName("items") private val itemList: List<Item>? = null) {

    fun items(): List<Item> = itemList ?: emptyList()

    /**
     * Unit price times quantity over the items; a missing quantity counts as 1.
     */
    fun subtotal(): Double = items().sumOf { (it.price ?: 0.0) * (it.quantity ?: 1) }

    fun discounts(): Double = cart?.voucher?.discount ?: 0.0

    /**
     * A take-out cart pays no delivery fee.
     */
    fun deliveryFee(storeFee: Double): Double = if (cart?.takeOut == true) 0.0 else storeFee

    fun total(storeFee: Double): Double = subtotal() - discounts() + deliveryFee(storeFee)
}
