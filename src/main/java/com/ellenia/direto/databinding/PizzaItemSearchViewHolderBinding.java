package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/pizza_item_search_view_holder.xml, which has no variable.
 */
public abstract class PizzaItemSearchViewHolderBinding extends BindingSupport {
    protected PizzaItemSearchViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
