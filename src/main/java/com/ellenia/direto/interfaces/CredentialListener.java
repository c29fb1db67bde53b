package com.ellenia.direto.interfaces;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Told whether the host found saved sign-in credentials.
 */
public interface CredentialListener {
    void onCredentialRetrieved(Credential credential);

    void onCredentialRequestFailed();
}
