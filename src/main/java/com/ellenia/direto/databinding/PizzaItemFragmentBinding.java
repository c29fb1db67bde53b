package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/pizza_item_fragment.xml, which has no variable.
 */
public abstract class PizzaItemFragmentBinding extends BindingSupport {
    protected PizzaItemFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
