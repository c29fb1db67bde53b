/*
 * Binds MainAddressViewModel to the main address layout: loading and content visibility, the error
 * text and box, and the brand description and its color. Five LiveData slots match ids 0 to 4.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.viewmodel.MainAddressViewModel;

public class MainAddressFragmentBindingImpl extends MainAddressFragmentBinding {
    public MainAddressFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 5);
    }

    @Override
    protected void bindViews() {
        final MainAddressViewModel vm = mViewModel;
        if (vm == null) return;
        Integer loading = observe(0, vm.getLoadingVisibility());
        setVisibility(R.id.loadingView, loading);
        setVisibility(R.id.contentView, observe(1, vm.getContentVisibility()));
        // errorResId is shown by the fragment's snackbar; errorMessage here, hidden while loading.
        String message = observe(2, vm.getErrorMessage());
        setText(R.id.errorText, message);
        // The error box shows only when there is a message and loading is not VISIBLE. A null
        // loading value does not equal VISIBLE, so a message with unknown loading still shows.
        setShown(R.id.errorView, message != null && !Integer.valueOf(View.VISIBLE).equals(loading));
        setText(R.id.brandDescription, observe(3, vm.getBrandDescription()));
        Integer color = observe(4, vm.getBrandColor());
        // A null color leaves the text color from the layout unchanged.
        if (color != null) ((TextView) view(R.id.brandDescription)).setTextColor(color);
        // The listener is read at bind time, unlike BrandFragmentBindingImpl, which reads it at
        // click time. A null listener clears the click handler.
        view(R.id.retryButton).setOnClickListener(vm.getRetryClickListener());
    }
}
