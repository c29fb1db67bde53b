/*
 * A variable-free binding: it observes no LiveData and inherits the empty bindViews.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AddressMapFragmentBindingImpl extends BindingSupport {
    public AddressMapFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
