/*
 * Minimal view contract: show or hide loading and show a message.
 */
package com.ellenia.direto.interfaces.views;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
