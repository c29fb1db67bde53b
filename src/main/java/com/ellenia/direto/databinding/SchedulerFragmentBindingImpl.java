/*
 * The concrete scheduler screen binding, with a LiveData count of 0 and no bindViews of its own.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SchedulerFragmentBindingImpl extends SchedulerFragmentBinding {
    public SchedulerFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
