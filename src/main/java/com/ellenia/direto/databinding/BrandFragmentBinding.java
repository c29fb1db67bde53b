/*
 * Fixes the view model type to BrandViewModel. BrandFragmentBindingImpl decides which of its
 * LiveData reach which views.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.BrandViewModel;

/**
 * Binding of layout/brand_fragment.xml with the variable viewModel.
 */
public abstract class BrandFragmentBinding extends ViewModelBinding<BrandViewModel> {
    /**
     * The liveDataCount passed up must cover every local field id the subclass observes.
     */
    protected BrandFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
