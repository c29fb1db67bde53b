/*
 * Binding for the search row that carries no view model, so it passes a count of 0 to
 * BindingSupport.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PizzaItemSearchViewHolderBindingImpl extends BindingSupport {
    public PizzaItemSearchViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
