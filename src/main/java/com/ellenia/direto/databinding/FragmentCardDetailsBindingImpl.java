/*
 * A binding with no variables. BindingSupport still schedules a rebind, which binds nothing.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCardDetailsBindingImpl extends BindingSupport {
    public FragmentCardDetailsBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
