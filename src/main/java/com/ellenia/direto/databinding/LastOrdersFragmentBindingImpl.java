package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LastOrdersFragmentBindingImpl extends LastOrdersFragmentBinding {
    public LastOrdersFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
