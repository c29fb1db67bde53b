package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PizzaItemCategoryViewHolderBindingImpl extends PizzaItemCategoryViewHolderBinding {
    public PizzaItemCategoryViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
