/*
 * Turns OrderViewModel.OrderData into an ordered list of layout and model pairs. Each pair is
 * bound through the common ViewModelBinding, so one bind path serves every cell type. The status
 * view model is created once and then updated in place, so the status cell keeps the same model
 * across refreshes. The warning model is rebuilt on each call and is absent when the order has no
 * schedule date.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.databinding.ViewModelBinding
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel
import com.ellenia.direto.model.OrderStatus
import com.ellenia.direto.model.OrderWarning
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.viewmodel.OrderViewModel

/**
 * The order screen's cells: the status cell, a warning cell when the order is scheduled, one cell
 * per item, the delivery address and the totals. The status cell is kept and updated when the
 * order changes.
 */
class OrderAdapter : RecyclerView.Adapter<BindingHolder>() {

    /**
     * Kept across setOrderData calls; it is null only before the first call.
     */
    private var statusViewModel: OrderStatusViewModel? = null
    /**
     * Rebuilt on every setOrderData call; null when the order has no schedule date.
     */
    private var warningViewModel: OrderWarningViewModel? = null
    /** Each cell's layout with what its binding shows. */
    private var cells: List<Pair<Int, Any>> = listOf()

    fun setOrderData(data: OrderViewModel.OrderData) {
        val status = orderStatus(data)
        val current = statusViewModel
        if (current == null) statusViewModel = OrderStatusViewModel(status) else current.updateStatus(status)
        warningViewModel = orderWarning(data)?.let { OrderWarningViewModel(it) }
        // Example: a scheduled order with two items gives six cells (status, warning, item, item,
        // address, footer); the same order unscheduled gives five.
        cells = listOfNotNull(statusViewModel?.let { R.layout.order_status_view_holder to it },
            warningViewModel?.let { R.layout.order_warning_view_holder to it }) +
            data.items.map { R.layout.order_item_view_holder to it } +
            listOf(R.layout.order_address_view_holder to data, R.layout.order_footer_view_holder to data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = cells.size

    /**
     * The layout id itself is the view type, so onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int) = cells[position].first

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder.create(parent, viewType)

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // Unchecked because each model's type matches its layout's binding only through how
        // setOrderData builds the pairs.
        @Suppress("UNCHECKED_CAST")
        (holder.binding as ViewModelBinding<Any>).viewModel = cells[position].second
        holder.binding.executePendingBindings()
    }

    /**
     * The store's contact, when it has one, replaces the help row; the store address is left out
     * when the store hides it.
     */
    private fun orderStatus(data: OrderViewModel.OrderData): OrderStatus {
        // A null contact and an empty contact both count as no contact, which keeps the help row
        // visible and contact disabled.
        val hasContact = !data.storeContact.isNullOrEmpty()
        // A missing status is shown as Done, and a null id gives an empty pickup code.
        return OrderStatus(
            code = data.id,
            pickupCode = data.id?.toString() ?: "",
            address = if (data.hideStoreAddress) null else data.storeAddress,
            takeoutMinutes = data.takeOutTime,
            deliveryMinutes = data.deliveryTime,
            confirmedAt = data.approvedTime,
            createdAt = data.createdTime,
            defaultMinutes = data.storeWaitingTime,
            isTakeout = data.isTakeOut,
            statusType = data.status ?: Order.StatusType.Done,
            rejectReason = data.statusReason,
            scheduledAt = data.scheduleDate,
            contactInfo = data.storeContact,
            helpHidden = hasContact,
            contactEnabled = hasContact,
            counterVisible = data.showTimer
        )
    }

    private fun orderWarning(data: OrderViewModel.OrderData): OrderWarning? {
        // An unscheduled order gets no warning, which removes the warning cell from the list.
        val scheduleDate = data.scheduleDate ?: return null
        // The pattern gives day/month/year, then the literal word às, then 24-hour hours and
        // minutes.
        val date = formatCalendar(scheduleDate, "dd/MM/yyyy 'às' HH:mm")
        return OrderWarning(
            isScheduled = true,
            isUrgent = false,
            message = DeliveryApplication.getInstance().getString(R.string.scheduled_order_description, date)
        )
    }
}
