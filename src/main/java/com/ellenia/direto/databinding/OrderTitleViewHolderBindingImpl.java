/*
 * Wraps a view holder root in BindingSupport with no view model, passing 0 where view-model
 * bindings pass their LiveData count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderTitleViewHolderBindingImpl extends BindingSupport {
    public OrderTitleViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
