package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderTitleViewHolderBindingImpl extends OrderTitleViewHolderBinding {
    public OrderTitleViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
