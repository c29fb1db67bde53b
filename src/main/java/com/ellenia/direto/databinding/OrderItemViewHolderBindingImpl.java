/*
 * Binds an Item directly as the variable, with zero LiveData slots.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.model.entity.Item;

import static com.ellenia.direto.extensions.FormatExtensionsKt.formatPrice;

/**
 * An order line: quantity and name, and the unit price times the quantity (a missing quantity
 * counts as 1).
 */
public class OrderItemViewHolderBindingImpl extends ViewModelBinding<Item> {
    public OrderItemViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    @Override
    protected void bindViews() {
        final Item item = mViewModel;
        if (item == null) return;
        // Only a null quantity becomes 1. A quantity of 0 stays 0, so the line price is 0.
        int quantity = item.getQuantity() == null ? 1 : item.getQuantity();
        setText(R.id.itemName, getRoot().getContext().getString(R.string.order_item, quantity, item.getName()));
        // Example: price 12 with quantity 3 passes 36 to formatPrice. A null price passes null,
        // and setText then hides the view if the formatted text is empty.
        setText(R.id.itemPrice, formatPrice(item.getPrice() == null ? null : item.getPrice() * quantity));
    }
}
