/*
 * Shows the item-options list. Each OptionsData entry selects its layout, which doubles as the
 * view type. Each entry is wrapped in a per-cell view model that shares the screen's
 * OptionsViewModel, so a choice made in any cell reaches the one screen model. setOptions replaces
 * the whole list and redraws every cell.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBinding
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBinding
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The item-options cells: the product header, then one cell per option group.
 */
class OptionsAdapter(private val optionsViewModel: OptionsViewModel) : RecyclerView.Adapter<BindingHolder>() {

    private var options: List<OptionsData> = listOf()

    fun setOptions(options: List<OptionsData>) {
        this.options = options
        // Every cell is redrawn, because no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    override fun getItemViewType(position: Int) = when (options[position]) {
        is OptionsData.Header -> R.layout.options_header_view_holder
        is OptionsData.Property -> R.layout.options_property_view_holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder.create(parent, viewType)

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The cast holds because the view type for this position chose the same layout, and so the
        // same binding class.
        when (val cell = options[position]) {
            is OptionsData.Header -> (holder.binding as OptionsHeaderViewHolderBinding).viewModel =
                OptionsHeaderViewModel(cell, optionsViewModel)
            is OptionsData.Property -> (holder.binding as OptionsPropertyViewHolderBinding).viewModel =
                OptionsPropertyViewModel(cell, optionsViewModel)
        }
        // Applies the new view model at once, so a recycled cell never shows stale content.
        holder.binding.executePendingBindings()
    }
}
