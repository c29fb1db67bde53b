package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/use_my_address_view_holder.xml, which has no variable.
 */
public abstract class UseMyAddressViewHolderBinding extends BindingSupport {
    protected UseMyAddressViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
