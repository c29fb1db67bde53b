/*
 * Fixes ViewModelBinding's view model type to StoreViewModel for one store row. The concrete
 * subclass supplies the number of LiveData slots.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.holders.viewmodel.StoreViewModel;

/**
 * Binding of layout/store_view_holder.xml with the variable viewModel.
 */
public abstract class StoreViewHolderBinding extends ViewModelBinding<StoreViewModel> {
    protected StoreViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
