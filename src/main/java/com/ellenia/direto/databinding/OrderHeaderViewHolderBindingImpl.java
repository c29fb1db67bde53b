/*
 * A binding with no variable or LiveData: it registers zero observed fields and binds nothing.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderHeaderViewHolderBindingImpl extends BindingSupport {
    public OrderHeaderViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
