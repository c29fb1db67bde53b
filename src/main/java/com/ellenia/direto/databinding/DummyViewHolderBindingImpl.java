/*
 * Zero LiveData slots and the inherited empty bindViews: the binding copies nothing into its
 * views.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DummyViewHolderBindingImpl extends BindingSupport {
    public DummyViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
