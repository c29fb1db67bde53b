/*
 * Fixes ViewModelBinding's view model type to SchedulerViewModel for the scheduler screen.
 * Subclasses pass their LiveData count unchanged to the base.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.SchedulerViewModel;

/**
 * Binding of layout/scheduler_fragment.xml with the variable viewModel.
 */
public abstract class SchedulerFragmentBinding extends ViewModelBinding<SchedulerViewModel> {
    protected SchedulerFragmentBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }
}
