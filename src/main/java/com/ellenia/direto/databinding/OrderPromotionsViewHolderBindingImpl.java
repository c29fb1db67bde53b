/*
 * A binding with no variables: zero LiveData slots and the empty bindViews inherited from
 * BindingSupport.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OrderPromotionsViewHolderBindingImpl extends BindingSupport {
    public OrderPromotionsViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
