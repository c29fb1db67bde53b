package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/address_map_fragment.xml, which has no variable.
 */
public abstract class AddressMapFragmentBinding extends BindingSupport {
    protected AddressMapFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
