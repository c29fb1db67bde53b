package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/pizza_options_fragment.xml, which has no variable.
 */
public abstract class PizzaOptionsFragmentBinding extends BindingSupport {
    protected PizzaOptionsFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
