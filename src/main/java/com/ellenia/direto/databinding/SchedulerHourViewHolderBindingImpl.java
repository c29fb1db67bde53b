package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SchedulerHourViewHolderBindingImpl extends SchedulerHourViewHolderBinding {
    public SchedulerHourViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
