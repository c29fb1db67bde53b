/*
 * Binds an options header row: title and subtitle, an image that Glide loads through
 * DeliveryImageUrl, the row's opacity and the flavors label. All come from five observed LiveData
 * with ids 0 to 4.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.base.DeliveryImageUrl;
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;

public class OptionsHeaderViewHolderBindingImpl extends OptionsHeaderViewHolderBinding {
    public OptionsHeaderViewHolderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 5);
    }

    @Override
    protected void bindViews() {
        final OptionsHeaderViewModel vm = mViewModel;
        if (vm == null) return;
        setText(R.id.title, observe(0, vm.getTitle()));
        setText(R.id.subtitle, observe(1, vm.getSubtitle()));
        String url = observe(2, vm.getImageUrl());
        ImageView image = (ImageView) view(R.id.image);
        setShown(R.id.image, url != null && !url.isEmpty());
        // Clearing on a null or empty URL cancels any Glide request on this recycled view, so the
        // image from a previously bound row does not stay.
        if (url == null || url.isEmpty()) Glide.with(image).clear(image);
        else Glide.with(image).load(new DeliveryImageUrl(url)).into(image);
        // Full opacity only when isEnabled holds exactly true; false or null dims the row to 0.5.
        getRoot().setAlpha(Boolean.TRUE.equals(observe(3, vm.isEnabled())) ? 1f : 0.5f);
        setShown(R.id.flavorsLabel, Boolean.TRUE.equals(observe(4, vm.isPizza())));
    }
}
