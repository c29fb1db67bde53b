/*
 * Fixes the view model type to OptionsHeaderViewModel. The concrete subclass decides which of its
 * LiveData reach which views, and how many slots that takes.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;

/**
 * Binding of layout/options_header_view_holder.xml with the variable viewModel.
 */
public abstract class OptionsHeaderViewHolderBinding extends ViewModelBinding<OptionsHeaderViewModel> {
    protected OptionsHeaderViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
