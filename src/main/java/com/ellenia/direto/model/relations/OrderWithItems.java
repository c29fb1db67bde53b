/*
 * Pairs an Order with its items, held as ItemWithProperties wrappers, and converts them back into
 * a single Order.
 */
package com.ellenia.direto.model.relations;

import com.ellenia.direto.model.entity.Order;
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties;

import java.util.ArrayList;
import java.util.List;

public final class OrderWithItems {
    public Order order;
    private List<ItemWithProperties> items;

    public OrderWithItems(Order order, List<ItemWithProperties> items) {
        this.order = order;
        this.items = items;
    }

    private OrderWithItems() {
        this(null, null);
    }

    /**
     * Changes the held Order and returns it: its items are replaced by each wrapper's toItem
     * result, kept in the same order. A null item list sets order.items to null. A null order
     * returns null and nothing is changed.
     */
    public final Order toOrder() {
        Order order = this.order;
        if (order != null) {
            List list;
            List<ItemWithProperties> items = this.items;
            if (items != null) {
                List arrayList = new ArrayList(items.size());
                for (ItemWithProperties itemWithProperties : items) {
                    arrayList.add(itemWithProperties.toItem());
                }
                list = arrayList;
            } else {
                list = null;
            }
            order.items = list;
        }
        return this.order;
    }
}
