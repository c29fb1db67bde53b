/*
 * Fixes the view model type to OrderStatusViewModel. The concrete subclass sets the LiveData slot
 * count and what each value binds to.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel;

/**
 * Binding of layout/order_status_view_holder.xml with the variable viewModel.
 */
public abstract class OrderStatusViewHolderBinding extends ViewModelBinding<OrderStatusViewModel> {
    protected OrderStatusViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
