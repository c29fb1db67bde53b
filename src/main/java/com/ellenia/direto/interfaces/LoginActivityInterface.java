/*
 * Login screen contract: it registers a credential listener and receives a Google Play services
 * Credential. It also toggles loading, reports failure, shows the form and finishes login, and has
 * two boolean checks for saving credentials and allowing login.
 */
package com.ellenia.direto.interfaces;

import com.google.android.gms.auth.api.credentials.Credential;

public interface LoginActivityInterface {

    void setCredentialListener(CredentialListener credentialListener);

    void onCredentialRetrieved(Credential credential);

    void setLoading(boolean isLoading);

    void requestCredentials();

    boolean isCredentialSaveEnabled();

    void onLoginFailed();

    boolean isLoginEnabled();

    void showLoginForm();

    void finishLogin();
}
