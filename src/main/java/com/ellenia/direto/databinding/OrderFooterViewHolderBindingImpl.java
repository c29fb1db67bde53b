package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderFooterViewHolderBindingImpl extends OrderFooterViewHolderBinding {
    public OrderFooterViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
