/*
 * Fixes ViewModelBinding's view model type to OrderWarningViewModel for the order warning row.
 * Subclasses choose the LiveData count and pass it straight through.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel;

/**
 * Binding of layout/order_warning_view_holder.xml with the variable viewModel.
 */
public abstract class OrderWarningViewHolderBinding extends ViewModelBinding<OrderWarningViewModel> {
    protected OrderWarningViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
