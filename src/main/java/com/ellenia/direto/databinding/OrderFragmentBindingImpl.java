/*
 * Binds the order screen: three observed visibilities, plus a loyalty row built from the observed
 * programme info. That makes four slots, ids 0 to 3.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.model.wrapper.LoyaltyProgramInfoWrapper;
import com.ellenia.direto.viewmodel.OrderViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;

public class OrderFragmentBindingImpl extends OrderFragmentBinding {
    public OrderFragmentBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 4);
    }

    @Override
    protected void bindViews() {
        final OrderViewModel vm = mViewModel;
        if (vm == null) return;
        setVisibility(R.id.loadingView, observe(0, vm.getLoadingVisibility()));
        setVisibility(R.id.contentView, observe(1, vm.getContentVisibility()));
        setVisibility(R.id.errorView, observe(2, vm.getErrorVisibility()));
        // The loyalty row shows the user's points towards the goal once the programme is known.
        LoyaltyProgramInfoWrapper loyalty = observe(3, vm.getLoyaltyInfo());
        LoyaltyProgramInfoWrapper.LoyaltyProgramInfo info = loyalty == null ? null : loyalty.getData();
        Integer goal = info == null ? null : info.getGoal();
        setShown(R.id.loyaltyView, goal != null && goal > 0);
        // The loyalty step is last, so returning here skips only the loyalty text and bar when
        // there is no positive goal.
        if (goal == null || goal <= 0) return;
        setText(R.id.loyaltyText, info.getDescription());
        Integer points = info.getPoints();
        ((DoubleProgressBar) view(R.id.loyaltyProgress)).setProgressPercent(100.0 * (points == null ? 0 : points) / goal);
    }
}
