/*
 * Declares zero LiveData slots and adds no bindViews, so setting its view model updates no views.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemOptionsFragmentBindingImpl extends ItemOptionsFragmentBinding {
    public ItemOptionsFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
