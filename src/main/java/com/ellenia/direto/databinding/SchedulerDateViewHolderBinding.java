/*
 * Fixes ViewModelBinding's view model type to SchedulerDateViewModel for one date cell. The
 * concrete subclass decides how many LiveData slots it passes through.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel;

/**
 * Binding of layout/scheduler_date_view_holder.xml with the variable viewModel.
 */
public abstract class SchedulerDateViewHolderBinding extends ViewModelBinding<SchedulerDateViewModel> {
    protected SchedulerDateViewHolderBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
