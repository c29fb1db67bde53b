/*
 * A variable-free binding with zero LiveData slots; a rebind copies nothing.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OptionsNotesViewHolderBindingImpl extends BindingSupport {
    public OptionsNotesViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
