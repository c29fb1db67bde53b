package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/pizza_item_category_view_holder.xml, which has no variable.
 */
public abstract class PizzaItemCategoryViewHolderBinding extends BindingSupport {
    protected PizzaItemCategoryViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
