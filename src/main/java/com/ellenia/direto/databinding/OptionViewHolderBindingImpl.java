/*
 * A binding with no variables: zero LiveData slots and the empty bindViews from BindingSupport.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OptionViewHolderBindingImpl extends BindingSupport {
    public OptionViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
