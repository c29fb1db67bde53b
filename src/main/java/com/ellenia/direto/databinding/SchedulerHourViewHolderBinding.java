package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/scheduler_hour_view_holder.xml, which has no variable.
 */
public abstract class SchedulerHourViewHolderBinding extends BindingSupport {
    protected SchedulerHourViewHolderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
