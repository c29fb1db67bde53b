package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_id_view_holder.xml, which has no variable.
 */
public abstract class OrderIdViewHolderBinding extends BindingSupport {
    protected OrderIdViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
