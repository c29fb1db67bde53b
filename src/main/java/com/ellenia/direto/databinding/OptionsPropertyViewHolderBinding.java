/*
 * Fixes the view model type to OptionsPropertyViewModel. The concrete subclass maps its LiveData
 * to the property row and passes the slot count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;

/**
 * Binding of layout/options_property_view_holder.xml with the variable viewModel.
 */
public abstract class OptionsPropertyViewHolderBinding extends ViewModelBinding<OptionsPropertyViewModel> {
    protected OptionsPropertyViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
