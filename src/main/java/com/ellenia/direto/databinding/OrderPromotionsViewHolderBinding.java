package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/order_promotions_view_holder.xml, which has no variable.
 */
public abstract class OrderPromotionsViewHolderBinding extends BindingSupport {
    protected OrderPromotionsViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
