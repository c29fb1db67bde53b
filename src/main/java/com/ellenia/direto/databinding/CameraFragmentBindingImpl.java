/*
 * A binding with zero LiveData slots and the empty bindViews, so no view is updated.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CameraFragmentBindingImpl extends BindingSupport {
    public CameraFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
