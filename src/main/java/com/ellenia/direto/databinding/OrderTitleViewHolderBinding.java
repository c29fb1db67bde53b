package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_title_view_holder.xml, which has no variable.
 */
public abstract class OrderTitleViewHolderBinding extends BindingSupport {
    protected OrderTitleViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
