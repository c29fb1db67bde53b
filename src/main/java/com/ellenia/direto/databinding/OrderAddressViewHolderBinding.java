package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_address_view_holder.xml, which has no variable.
 */
public abstract class OrderAddressViewHolderBinding extends BindingSupport {
    protected OrderAddressViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
