/*
 * Binding for the use-my-address row with no view model; 0 fills the slot where view-model
 * bindings give their LiveData count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class UseMyAddressViewHolderBindingImpl extends BindingSupport {
    public UseMyAddressViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
