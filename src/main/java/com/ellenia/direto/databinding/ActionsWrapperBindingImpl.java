package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActionsWrapperBindingImpl extends ActionsWrapperBinding {
    public ActionsWrapperBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
