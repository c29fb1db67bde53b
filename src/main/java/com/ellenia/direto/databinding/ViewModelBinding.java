package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A binding with the layout variable viewModel (variable id 1).
 */
public abstract class ViewModelBinding<VM> extends BindingSupport {
    public static final int VIEW_MODEL = 1;

    protected VM mViewModel;

    protected ViewModelBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
    }

    public VM getViewModel() {
        return mViewModel;
    }

    public void setViewModel(VM viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object value) {
        if (variableId != VIEW_MODEL) return false;
        setViewModel((VM) value);
        return true;
    }
}
