package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderFooterViewHolderBindingImpl extends BindingSupport {
    public OrderFooterViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
