package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.relations.OrderWithItems

/**
 * The orders placed on this device.
 */
class OrderRepository {

    val webservices: Webservices
        get() = DeliveryApplication.getInstance().webservices()

    fun saveOrder(order: Order) = Storage.write(key(order.id), order)

    /**
     * The saved order with its items, null when none is saved under the id.
     */
    fun getOrder(orderId: Long): LiveData<OrderWithItems?> =
        Transformations.map(Storage.live<Order>(key(orderId), Order::class.java)) { order ->
            order?.let { OrderWithItems(it, it.items?.map { item -> ItemWithProperties(item, item.properties) }) }
        }

    private fun key(orderId: Long?) = "order_$orderId"
}
