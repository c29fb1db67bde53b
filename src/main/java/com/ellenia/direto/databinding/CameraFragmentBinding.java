package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/camera_fragment.xml, which has no variable.
 */
public abstract class CameraFragmentBinding extends BindingSupport {
    protected CameraFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
