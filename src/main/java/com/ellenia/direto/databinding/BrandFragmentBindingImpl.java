/*
 * Copies five BrandViewModel LiveData into the layout: four visibilities and the error text, whose
 * view hides while the text is empty.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.viewmodel.BrandViewModel;

public class BrandFragmentBindingImpl extends BrandFragmentBinding {
    public BrandFragmentBindingImpl(DataBindingComponent component, View root) {
        // Five slots because observe uses ids 0 through 4. ViewDataBinding sizes its listener
        // array from this count, so a sixth id would need 6 here.
        super(component, root, 5);
    }

    @Override
    protected void bindViews() {
        final BrandViewModel vm = mViewModel;
        if (vm == null) return;
        setVisibility(R.id.loadingContainer, observe(0, vm.getLoadingVisibility()));
        setVisibility(R.id.storeRecyclerView, observe(1, vm.getListVisibility()));
        setVisibility(R.id.errorContainer, observe(2, vm.getErrorVisibility()));
        setVisibility(R.id.progressBar, observe(3, vm.getProgressVisibility()));
        setText(R.id.errorText, observe(4, vm.getErrorMessage()));
        // The view model swaps its retry action, so it is read at click time.
        view(R.id.retryButton).setOnClickListener(v -> {
            View.OnClickListener retry = vm.getRetryClickListener();
            if (retry != null) retry.onClick(v);
        });
    }
}
