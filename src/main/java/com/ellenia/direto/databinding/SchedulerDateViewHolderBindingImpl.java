/*
 * Fills a date cell from a SchedulerDateViewModel: month text, day text, and an availability flag
 * that both enables and dims the cell. Tapping the cell hands the view model's schedule date to
 * its scheduler's onDateSelected.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel;

public class SchedulerDateViewHolderBindingImpl extends SchedulerDateViewHolderBinding {
    public SchedulerDateViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 3);
    }

    @Override
    protected void bindViews() {
        final SchedulerDateViewModel vm = mViewModel;
        if (vm == null) return;
        setText(R.id.monthText, observe(0, vm.getMonthText()));
        setText(R.id.dayText, observe(1, vm.getDayText()));
        // Boolean.TRUE.equals treats a null or missing availability as unavailable instead of
        // throwing on unboxing.
        boolean available = Boolean.TRUE.equals(observe(2, vm.isAvailable()));
        getRoot().setEnabled(available);
        // An unavailable cell is drawn at 0.4 alpha and an available one fully opaque, so a rebind
        // after availability changes restores the cell.
        getRoot().setAlpha(available ? 1f : 0.4f);
        getRoot().setOnClickListener(v -> vm.getScheduler().onDateSelected(vm.getScheduleDate()));
    }
}
