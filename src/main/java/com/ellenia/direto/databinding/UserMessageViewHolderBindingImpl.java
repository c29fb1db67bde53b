/*
 * Wraps the user message row in BindingSupport without a view model, passing a count of 0.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class UserMessageViewHolderBindingImpl extends BindingSupport {
    public UserMessageViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
