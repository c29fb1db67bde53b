/*
 * Backs the brand screen's list of BrandCellData. The cell's type selects the layout, and that
 * layout id doubles as the view type passed to BindingHolder.create. Header cells get their texts
 * set directly and open the address picker on tap. Store cells get a StoreViewModel tied to the
 * shared BrandViewModel. The picker is not started here: it is posted as an IntentForResult on the
 * view model's event, so whoever observes that event launches it.
 */
package com.ellenia.direto.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.databinding.StoreViewHolderBinding
import com.ellenia.direto.holders.viewmodel.StoreViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.IntentForResult
import com.ellenia.direto.viewmodel.data.BrandCellData

/**
 * The brand's store list: the header row, then one row per store. Tapping the header picks an
 * address (request 5004, handled by BrandViewModel).
 */
class BrandAdapter(private val viewModel: BrandViewModel) : RecyclerView.Adapter<BindingHolder>() {

    private var items: List<BrandCellData> = listOf()

    fun setItems(items: List<BrandCellData>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    /**
     * The layout resource id is the view type, so onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is BrandCellData.Header -> R.layout.use_my_address_view_holder
        is BrandCellData.StoreCell -> R.layout.store_view_holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder.create(parent, viewType)

    /**
     * Looks up the cell again by position on every bind, so a recycled holder always shows the
     * current row's data.
     */
    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val root = holder.binding.root
        when (val cell = items[position]) {
            is BrandCellData.Header -> {
                root.findViewById<TextView>(R.id.headerText).text = cell.header
                root.findViewById<TextView>(R.id.addressText).text = cell.address
                root.setOnClickListener { pickAddress(it) }
            }
            is BrandCellData.StoreCell -> {
                // The binding opens the store when the cell is tapped.
                (holder.binding as StoreViewHolderBinding).viewModel = StoreViewModel(cell, viewModel)
            }
        }
        // Applies the new values at once, so a recycled cell does not show the previous row's data
        // for a frame.
        holder.binding.executePendingBindings()
    }

    private fun pickAddress(view: View) {
        // The cast is a soft one: a context that is not an activity passes null to the factory.
        val intent = IntentsFactory.addressPicker(view.context as? Activity, false,
                view.context.getString(R.string.addresses_selection_title))
            .putExtra(AddressParentFragment.isFromBrandKey, true)
        // postValue hands the event over to the main thread, where observers of the view model
        // receive it.
        viewModel.startActivityForResultEvent.postValue(IntentForResult(intent, REQUEST_ADDRESS))
    }

    companion object {
        private const val REQUEST_ADDRESS = 5004
    }
}
