/*
 * Declares zero LiveData slots and adds no bindViews, so its view model reaches no views from
 * here.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OnlineCheckoutFragmentBindingImpl extends OnlineCheckoutFragmentBinding {
    public OnlineCheckoutFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
