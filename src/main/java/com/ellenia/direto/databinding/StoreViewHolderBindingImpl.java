/*
 * Fills a store row from a StoreViewModel through observe slots 0 to 4: location, address, city
 * and state, the status label's text, and that label's visibility. Tapping the row asks the view
 * model's brand view model to open this row's store.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.holders.viewmodel.StoreViewModel;

public class StoreViewHolderBindingImpl extends StoreViewHolderBinding {
    public StoreViewHolderBindingImpl(DataBindingComponent component, View root) {
        // 5 matches the observe slots 0 to 4 used in bindViews.
        super(component, root, 5);
    }

    @Override
    protected void bindViews() {
        final StoreViewModel vm = mViewModel;
        if (vm == null) return;
        setText(R.id.storeLocation, observe(0, vm.getStoreLocation()));
        setText(R.id.addressText, observe(1, vm.getAddressText()));
        setText(R.id.cityState, observe(2, vm.getCityState()));
        setText(R.id.statusLabel, observe(3, vm.getStatusLabel()));
        setVisibility(R.id.statusLabel, observe(4, vm.getStatusVisibility()));
        getRoot().setOnClickListener(v -> vm.getBrandViewModel().openStore(vm.getStore()));
    }
}
