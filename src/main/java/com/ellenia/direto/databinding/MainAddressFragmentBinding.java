/*
 * Fixes the view model type to MainAddressViewModel. The concrete subclass passes the LiveData
 * slot count and maps values to views.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.MainAddressViewModel;

/**
 * Binding of layout/main_address_fragment.xml with the variable viewModel.
 */
public abstract class MainAddressFragmentBinding extends ViewModelBinding<MainAddressViewModel> {
    protected MainAddressFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
