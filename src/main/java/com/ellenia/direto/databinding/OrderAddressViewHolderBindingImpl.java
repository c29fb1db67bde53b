/*
 * Binds OrderViewModel.OrderData without observing any LiveData, so it needs zero slots and the
 * text is rebuilt on each rebind.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.viewmodel.OrderViewModel;

/**
 * The delivery address of the order, or that it is picked up at the store.
 */
public class OrderAddressViewHolderBindingImpl extends ViewModelBinding<OrderViewModel.OrderData> {
    public OrderAddressViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    @Override
    protected void bindViews() {
        final OrderViewModel.OrderData data = mViewModel;
        if (data == null) return;
        Context context = getRoot().getContext();
        // For delivery, the address goes into the order_delivery_address format string. For
        // take-out, the address is not used at all.
        setText(R.id.addressText, data.isTakeOut() ? context.getString(R.string.order_take_out)
                : context.getString(R.string.order_delivery_address, data.getAddress()));
    }
}
