package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/last_orders_fragment.xml, which has no variable.
 */
public abstract class LastOrdersFragmentBinding extends BindingSupport {
    protected LastOrdersFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
