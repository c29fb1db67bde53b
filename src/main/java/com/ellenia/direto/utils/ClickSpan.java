/*
 * Turns a tap on a span of text into a call to a listener that takes no arguments.
 */
package com.ellenia.direto.utils;

import android.view.View;
import android.text.style.ClickableSpan;

/**
 * A clickable text span that calls its listener.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick();
    }

    private final OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The tapped view is dropped, so listeners cannot tell which widget was touched.
        listener.onClick();
    }
}
