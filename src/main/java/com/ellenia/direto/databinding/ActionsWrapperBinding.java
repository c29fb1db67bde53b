package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/actions_wrapper.xml, which has no variable.
 */
public abstract class ActionsWrapperBinding extends BindingSupport {
    protected ActionsWrapperBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
