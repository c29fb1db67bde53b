package com.ellenia.direto.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ellenia.direto.interfaces.NavigationTabInterface;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.views.BaseView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the presenter screens: creates the presenter, drives its lifecycle, tracks whether the
 * view exists and whether this is the active tab, and defers work until the view exists.
 */
public abstract class BasePresenterFragment extends Fragment implements BaseView, NavigationTabInterface {

    private BasePresenter presenter;
    private boolean viewReady;
    private boolean tabActive;
    private final List<Function0<Unit>> pendingWork = new ArrayList<>();

    public abstract BasePresenter createPresenter();

    public BasePresenter getPresenter() {
        return presenter;
    }

    public BasePresenter presenter() {
        return getPresenter();
    }

    /**
     * The presenter starts from the fragment's arguments, overlaid with the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            Bundle state = new Bundle();
            if (getArguments() != null) state.putAll(getArguments());
            if (savedInstanceState != null) state.putAll(savedInstanceState);
            presenter.attachView(this);
            presenter.onCreate(state);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        initViews();
        setupViews();
        List<Function0<Unit>> work = new ArrayList<>(pendingWork);
        pendingWork.clear();
        for (Function0<Unit> block : work) block.invoke();
        if (tabActive) onTabShown();
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) presenter.onSaveState(outState);
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Runs the block now when the view exists, otherwise once it does.
     */
    public void whenViewCreated(Function0<Unit> block) {
        if (viewReady) {
            block.invoke();
        } else {
            pendingWork.add(block);
        }
    }

    public boolean isViewReady() {
        return viewReady;
    }

    public boolean isTabActive() {
        return tabActive;
    }

    /**
     * Marks this as the active tab and shows it now, or once its view exists.
     */
    @Override
    public void onTabSelected() {
        tabActive = true;
        if (viewReady) onTabShown();
    }

    /**
     * Called each time the tab is shown with its view in place.
     */
    public void onTabShown() {
    }

    public AppCompatActivity appCompatActivity() {
        return (AppCompatActivity) requireActivity();
    }

    public void showError(String message) {
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        showError(message);
    }
}
