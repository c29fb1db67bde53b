package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CameraFragmentBindingImpl extends CameraFragmentBinding {
    public CameraFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
