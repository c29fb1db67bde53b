/*
 * Binds a property row from seven LiveData slots (ids 0 to 6): the name, description, limit and
 * counter texts, the counter's visibility and status color, and the required label.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;

public class OptionsPropertyViewHolderBindingImpl extends OptionsPropertyViewHolderBinding {
    public OptionsPropertyViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 7);
    }

    @Override
    protected void bindViews() {
        final OptionsPropertyViewModel vm = mViewModel;
        if (vm == null) return;
        setText(R.id.name, observe(0, vm.getName()));
        setText(R.id.description, observe(1, vm.getDescription()));
        setText(R.id.limitText, observe(2, vm.getLimitText()));
        setText(R.id.counterText, observe(3, vm.getCounterText()));
        // Runs after setText on the same view, so hasOptions overrides setText's hide-when-empty
        // rule: with hasOptions true, an empty counter still shows.
        setShown(R.id.counterText, Boolean.TRUE.equals(observe(4, vm.getHasOptions())));
        OptionsPropertyViewModel.PropertyStatus status = observe(5, vm.getStatus());
        // Success maps to green and Error to red. Any other status, including null, maps to gray.
        int color = status == OptionsPropertyViewModel.PropertyStatus.Success ? R.color.green
                : status == OptionsPropertyViewModel.PropertyStatus.Error ? R.color.red : R.color.gray;
        view(R.id.counterText).setBackgroundColor(ContextCompat.getColor(getRoot().getContext(), color));
        setShown(R.id.requiredLabel, Boolean.TRUE.equals(observe(6, vm.isRequired())));
    }
}
