/*
 * A binding without variables: zero LiveData slots and the empty bindViews inherited from
 * BindingSupport.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemViewHolderBindingImpl extends BindingSupport {
    public ItemViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
