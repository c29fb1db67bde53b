package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/item_view_holder.xml, which has no variable.
 */
public abstract class ItemViewHolderBinding extends BindingSupport {
    protected ItemViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
