/*
 * A binding for the hour row with no view model, passing 0 to BindingSupport as its count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SchedulerHourViewHolderBindingImpl extends BindingSupport {
    public SchedulerHourViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
