package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/user_message_view_holder.xml, which has no variable.
 */
public abstract class UserMessageViewHolderBinding extends BindingSupport {
    protected UserMessageViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
