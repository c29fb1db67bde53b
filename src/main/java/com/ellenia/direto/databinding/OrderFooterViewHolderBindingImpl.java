/*
 * Fills four totals from an OrderViewModel.OrderData by passing each amount through formatPrice.
 * Nothing is observed, so zero LiveData slots are enough.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.viewmodel.OrderViewModel;

import static com.ellenia.direto.extensions.FormatExtensionsKt.formatPrice;

/**
 * The order's totals in the app's currency.
 */
public class OrderFooterViewHolderBindingImpl extends ViewModelBinding<OrderViewModel.OrderData> {
    public OrderFooterViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    @Override
    protected void bindViews() {
        final OrderViewModel.OrderData data = mViewModel;
        if (data == null) return;
        // setText hides each row whose text is null or empty, so what formatPrice returns for a
        // value decides whether that row shows.
        setText(R.id.subtotalValue, formatPrice(data.getSubtotal()));
        setText(R.id.deliveryFeeValue, formatPrice(data.getDeliveryFee()));
        setText(R.id.discountValue, formatPrice(data.getDiscount()));
        setText(R.id.totalValue, formatPrice(data.getTotal()));
    }
}
