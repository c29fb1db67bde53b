package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AddressMapFragmentBindingImpl extends AddressMapFragmentBinding {
    public AddressMapFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
