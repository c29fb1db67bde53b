/*
 * Presenter lifecycle that follows the Android callbacks (create, start, resume, saving and
 * restoring Bundle state, destroy), plus attaching a BaseView.
 */
package com.ellenia.direto.interfaces.presenters;

import android.os.Bundle;

import com.ellenia.direto.interfaces.views.BaseView;

public interface BasePresenter {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    void onDestroy();

    void attachView(BaseView view);
}
