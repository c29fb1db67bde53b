package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/options_notes_view_holder.xml, which has no variable.
 */
public abstract class OptionsNotesViewHolderBinding extends BindingSupport {
    protected OptionsNotesViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
