/*
 * Lists the offered days, each bound to a SchedulerDateViewModel that shares the screen's
 * SchedulerViewModel. Every cell uses one layout, so no view type is declared.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.databinding.SchedulerDateViewHolderBinding
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.viewmodel.SchedulerViewModel

/**
 * One cell per day offered.
 */
class SchedulerAdapter(private val scheduler: SchedulerViewModel) : RecyclerView.Adapter<BindingHolder>() {

    private var dates: List<ScheduleDate> = listOf()

    fun setDates(dates: List<ScheduleDate>) {
        this.dates = dates
        // Replacing the dates redraws every cell.
        notifyDataSetChanged()
    }

    override fun getItemCount() = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder.create(parent, R.layout.scheduler_date_view_holder)

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The binding selects the date when the cell is tapped.
        (holder.binding as SchedulerDateViewHolderBinding).viewModel = SchedulerDateViewModel(dates[position], scheduler)
        // Applied at once so a recycled cell shows its new date immediately.
        holder.binding.executePendingBindings()
    }
}
