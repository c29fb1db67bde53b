/*
 * Concrete card brands binding. It adds no bindViews of its own, so nothing is bound.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardBrandsViewHolderBindingImpl extends CardBrandsViewHolderBinding {
    public CardBrandsViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
