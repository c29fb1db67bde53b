package com.ellenia.direto.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellenia.direto.base.AppComponent;
import com.ellenia.direto.base.DeliveryApplication;

/**
 * Base of the view models. Its screen starts what startIntent (also named navigationIntent and
 * startActivityEvent) and startForResultIntent (also startActivityForResultEvent) post, and
 * finishes with what finishIntent posts.
 */
public abstract class BaseViewModel extends ViewModel {

    public final DeliveryApplication app = DeliveryApplication.getInstance();

    public final MutableLiveData<Intent> startIntent = new MutableLiveData<>();
    public final MutableLiveData<Intent> navigationIntent = startIntent;
    public final MutableLiveData<Intent> startActivityEvent = startIntent;

    public final MutableLiveData<Intent> finishIntent = new MutableLiveData<>();

    public final MutableLiveData<IntentForResult> startForResultIntent = new MutableLiveData<>();
    public final MutableLiveData<IntentForResult> startActivityForResultEvent = startForResultIntent;

    private boolean initialized;

    /**
     * Runs onCreate and then onLoadExtras with the screen's extras, once per view model.
     */
    public void initialize(Activity activity, Bundle extras) {
        if (initialized) return;
        initialized = true;
        onCreate(activity, extras);
        onLoadExtras(activity, extras);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(Activity activity, Bundle extras) {
    }

    public void onLoadExtras(Activity activity, Bundle extras) {
    }

    /**
     * The checkout leaves the return of its order screen here: whatever that screen answers, this
     * one then finishes with RESULT_OK.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == OnlineCheckoutViewModel.SUBMIT_ORDER_REQUEST_CODE) finishIntent.postValue(new Intent());
    }

    public AppComponent appComponent() {
        return app;
    }
}
