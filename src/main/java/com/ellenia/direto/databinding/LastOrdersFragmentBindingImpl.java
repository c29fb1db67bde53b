/*
 * Zero LiveData slots and no bindViews override: a rebind copies nothing into the layout.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LastOrdersFragmentBindingImpl extends BindingSupport {
    public LastOrdersFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
