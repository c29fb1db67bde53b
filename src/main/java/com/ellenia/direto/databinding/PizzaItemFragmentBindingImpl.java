/*
 * A BindingSupport over the fragment root with no view model and a count of 0.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PizzaItemFragmentBindingImpl extends BindingSupport {
    public PizzaItemFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
