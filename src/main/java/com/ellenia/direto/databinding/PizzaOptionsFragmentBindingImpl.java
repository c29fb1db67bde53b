package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PizzaOptionsFragmentBindingImpl extends PizzaOptionsFragmentBinding {
    public PizzaOptionsFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
