/*
 * A binding with no variable and zero LiveData slots; its bindViews is the empty one inherited
 * from BindingSupport.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardSecurityInfoFragmentBindingImpl extends BindingSupport {
    public CardSecurityInfoFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
