package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_header_view_holder.xml, which has no variable.
 */
public abstract class OrderHeaderViewHolderBinding extends BindingSupport {
    protected OrderHeaderViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
