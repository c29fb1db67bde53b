package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_item_view_holder.xml, which has no variable.
 */
public abstract class OrderItemViewHolderBinding extends BindingSupport {
    protected OrderItemViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
