/*
 * Fixes the view model type to OnlineCheckoutViewModel. The concrete subclass supplies the
 * LiveData slot count and any view updates.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;

/**
 * Binding of layout/online_checkout_fragment.xml with the variable viewModel.
 */
public abstract class OnlineCheckoutFragmentBinding extends ViewModelBinding<OnlineCheckoutViewModel> {
    protected OnlineCheckoutFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
