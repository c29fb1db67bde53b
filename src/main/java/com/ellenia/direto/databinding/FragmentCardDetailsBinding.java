package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_card_details.xml, which has no variable.
 */
public abstract class FragmentCardDetailsBinding extends BindingSupport {
    protected FragmentCardDetailsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
