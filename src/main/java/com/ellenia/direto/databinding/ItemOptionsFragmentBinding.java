/*
 * Fixes the view model type to OptionsViewModel. The concrete subclass chooses how many LiveData
 * slots it needs and what it binds.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.OptionsViewModel;

/**
 * Binding of layout/item_options_fragment.xml with the variable viewModel.
 */
public abstract class ItemOptionsFragmentBinding extends ViewModelBinding<OptionsViewModel> {
    protected ItemOptionsFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
