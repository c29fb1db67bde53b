package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemViewHolderBindingImpl extends ItemViewHolderBinding {
    public ItemViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
