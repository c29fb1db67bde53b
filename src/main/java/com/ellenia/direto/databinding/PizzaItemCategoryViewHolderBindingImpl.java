/*
 * Binding for the pizza category row with no view model; 0 stands where view-model bindings pass
 * their LiveData count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PizzaItemCategoryViewHolderBindingImpl extends BindingSupport {
    public PizzaItemCategoryViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
