/*
 * Adds the viewModel variable on top of BindingSupport. setViewModel stores it in mViewModel,
 * which each subclass's bindViews reads, and then calls invalidateAll.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A binding with the layout variable viewModel.
 */
public abstract class ViewModelBinding<VM> extends BindingSupport {
    protected VM mViewModel;

    protected ViewModelBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }

    public VM getViewModel() {
        return mViewModel;
    }

    public void setViewModel(VM viewModel) {
        mViewModel = viewModel;
        // Runs after the assignment, so anything it sets off already sees the new view model.
        invalidateAll();
    }
}
