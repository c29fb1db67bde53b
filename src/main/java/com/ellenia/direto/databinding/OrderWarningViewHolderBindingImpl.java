/*
 * Copies an OrderWarningViewModel's message text, warning colour and icon into the warning row on
 * each bindViews pass. It reads them through observe slots 0 to 2, and the value observe returns
 * is what reaches the views.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel;

public class OrderWarningViewHolderBindingImpl extends OrderWarningViewHolderBinding {
    public OrderWarningViewHolderBindingImpl(DataBindingComponent component, View root) {
        // 3 matches the observe slots 0, 1 and 2 used in bindViews.
        super(component, root, 3);
    }

    @Override
    protected void bindViews() {
        final OrderWarningViewModel vm = mViewModel;
        if (vm == null) return;
        setText(R.id.messageText, observe(0, vm.getMessageText()));
        Integer color = observe(1, vm.getWarningColor());
        // A null colour keeps the current text colour, because passing a null Integer to
        // setTextColor(int) would unbox it and throw.
        if (color != null) ((TextView) view(R.id.messageText)).setTextColor(color);
        ((ImageView) view(R.id.warningIcon)).setImageDrawable(observe(2, vm.getIconDrawable()));
    }
}
