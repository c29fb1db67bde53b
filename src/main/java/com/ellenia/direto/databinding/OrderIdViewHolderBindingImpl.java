/*
 * Observes no LiveData and keeps BindingSupport's empty bindViews, so rebinding leaves its views
 * as inflated.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderIdViewHolderBindingImpl extends BindingSupport {
    public OrderIdViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
