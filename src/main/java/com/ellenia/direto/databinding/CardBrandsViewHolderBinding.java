/*
 * Base for the card brands row binding. It passes zero LiveData slots because nothing in the
 * layout is observed.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/card_brands_view_holder.xml, which has no variable.
 */
public abstract class CardBrandsViewHolderBinding extends BindingSupport {
    protected CardBrandsViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
