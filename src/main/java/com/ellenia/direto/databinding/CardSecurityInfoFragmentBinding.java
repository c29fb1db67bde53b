package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/card_security_info_fragment.xml, which has no variable.
 */
public abstract class CardSecurityInfoFragmentBinding extends BindingSupport {
    protected CardSecurityInfoFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
