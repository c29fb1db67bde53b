package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * Shared body of the bindings of this package. A binding turns dirty when it is created, when its
 * view model is set and when a LiveData it observes changes; {@link #bindViews()} then copies the
 * values into the views on the next frame, or at once on executePendingBindings().
 */
public abstract class BindingSupport extends ViewDataBinding {
    private boolean dirty;

    protected BindingSupport(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }

    /**
     * Copies the values into the views. Bindings without a variable bind nothing.
     */
    protected void bindViews() {
    }

    /**
     * Observes data under the local field id (with the lifecycle owner set on this binding) and
     * returns its current value.
     */
    protected <T> T observe(int localFieldId, LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data.getValue();
    }

    protected View view(int id) {
        return getRoot().findViewById(id);
    }

    /**
     * Shows the text, and hides the view while the text is null or empty.
     */
    protected void setText(int id, CharSequence text) {
        ((TextView) view(id)).setText(text);
        setShown(id, text != null && text.length() > 0);
    }

    /**
     * A null visibility keeps the one the layout gives.
     */
    protected void setVisibility(int id, Integer visibility) {
        if (visibility != null) view(id).setVisibility(visibility);
    }

    protected void setShown(int id, boolean shown) {
        view(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
