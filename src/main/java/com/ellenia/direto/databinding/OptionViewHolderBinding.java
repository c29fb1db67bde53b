package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/option_view_holder.xml, which has no variable.
 */
public abstract class OptionViewHolderBinding extends BindingSupport {
    protected OptionViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
