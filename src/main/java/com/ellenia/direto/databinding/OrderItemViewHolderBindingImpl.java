package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderItemViewHolderBindingImpl extends BindingSupport {
    public OrderItemViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
