package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/sort_property_fragment.xml, which has no variable.
 */
public abstract class SortPropertyFragmentBinding extends BindingSupport {
    protected SortPropertyFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
