package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dummy_view_holder.xml, which has no variable.
 */
public abstract class DummyViewHolderBinding extends BindingSupport {
    protected DummyViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
