/*
 * Wraps the sort fragment root in BindingSupport, with no view model and a count of 0.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SortPropertyFragmentBindingImpl extends BindingSupport {
    public SortPropertyFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
