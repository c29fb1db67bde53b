/*
 * Binds an order status card from thirteen LiveData slots (ids 0 to 12): texts, icon, title color,
 * remaining time and five visibility flags. The order code and pickup code are read straight from
 * the view model, not observed, so they refresh only when an observed value changes or the binding
 * is invalidated.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel;
import com.ellenia.direto.model.entity.Order;

public class OrderStatusViewHolderBindingImpl extends OrderStatusViewHolderBinding {
    public OrderStatusViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 13);
    }

    @Override
    protected void bindViews() {
        final OrderStatusViewModel vm = mViewModel;
        if (vm == null) return;
        Context context = getRoot().getContext();
        Order.StatusType type = observe(0, vm.getStatusType());
        // Rejected and Canceled share the red title. Every other status, including null, uses dark
        // gray.
        boolean refused = type == Order.StatusType.Rejected || type == Order.StatusType.Canceled;
        setText(R.id.title, observe(1, vm.getTitle()));
        ((TextView) view(R.id.title)).setTextColor(ContextCompat.getColor(context, refused ? R.color.red : R.color.dark_gray));
        setText(R.id.subtitle, observe(2, vm.getSubtitle()));
        setText(R.id.reason, observe(3, vm.getReason()));
        setText(R.id.storeAddress, observe(4, vm.getStoreAddress()));
        Integer icon = observe(5, vm.getIconRes());
        // A null icon leaves whatever image the view already has.
        if (icon != null) ((ImageView) view(R.id.statusIcon)).setImageResource(icon);
        setText(R.id.statusText, observe(6, vm.getStatusText()));
        // Whole minutes left, rounded up.
        Long remaining = observe(7, vm.getRemainingTime());
        // Example: 90000 gives 1.5, which rounds up to 2; 60000 gives exactly 1; even 1 gives 1. A
        // null value passes null, so setText hides the view.
        setText(R.id.remainingTime, remaining == null ? null
                : context.getString(R.string.remaining_minutes, (int) Math.ceil(remaining / 60000.0)));
        setText(R.id.orderCode, context.getString(R.string.order_code, vm.getOrderCode()));
        setText(R.id.pickupCode, context.getString(R.string.pickup_code, vm.getPickupCode()));
        setShown(R.id.progressView, Boolean.TRUE.equals(observe(8, vm.getShowProgress())));
        setShown(R.id.helpButton, Boolean.TRUE.equals(observe(9, vm.getShowHelp())));
        // These run after setText on orderCode and pickupCode, so the flags, not whether the text
        // is empty, decide their visibility.
        setShown(R.id.orderCode, Boolean.TRUE.equals(observe(10, vm.getShowHeader())));
        setShown(R.id.pickupCode, Boolean.TRUE.equals(observe(11, vm.getShowCounter())));
        setShown(R.id.scheduledLabel, Boolean.TRUE.equals(observe(12, vm.getShowScheduled())));
    }
}
