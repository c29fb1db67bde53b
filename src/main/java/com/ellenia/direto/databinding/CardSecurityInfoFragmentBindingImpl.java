package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardSecurityInfoFragmentBindingImpl extends CardSecurityInfoFragmentBinding {
    public CardSecurityInfoFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
