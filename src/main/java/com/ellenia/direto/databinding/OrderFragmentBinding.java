/*
 * Ties the order screen's binding to OrderViewModel; the constructor only passes the component,
 * root view and count of observed LiveData fields up to ViewModelBinding.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.OrderViewModel;

/**
 * Binding of layout/order_fragment.xml with the variable viewModel.
 */
public abstract class OrderFragmentBinding extends ViewModelBinding<OrderViewModel> {
    protected OrderFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
