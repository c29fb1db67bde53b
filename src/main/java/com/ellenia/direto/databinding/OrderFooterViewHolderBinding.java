package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_footer_view_holder.xml, which has no variable.
 */
public abstract class OrderFooterViewHolderBinding extends BindingSupport {
    protected OrderFooterViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
