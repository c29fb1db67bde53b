/*
 * Binds a layout with no variables: BindingSupport marks it dirty, and bindViews copies nothing.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActionsWrapperBindingImpl extends BindingSupport {
    public ActionsWrapperBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
