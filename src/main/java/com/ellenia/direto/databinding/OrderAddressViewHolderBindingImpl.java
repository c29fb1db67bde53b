package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderAddressViewHolderBindingImpl extends BindingSupport {
    public OrderAddressViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
