package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class UseMyAddressViewHolderBindingImpl extends UseMyAddressViewHolderBinding {
    public UseMyAddressViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
