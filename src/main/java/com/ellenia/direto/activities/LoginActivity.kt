/*
 * Hosts the authentication screen and acts as its login host. Smart Lock password credentials are
 * requested here and handed to a registered credential listener, or else to the fragment when it
 * implements the listener. Loading is shown and hidden through the fragment's presenter base, and
 * a finished login closes the activity with RESULT_OK.
 */
package com.ellenia.direto.activities

import android.app.Activity
import android.os.Bundle
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials

/**
 * Log in / sign up. Its one screen is the selected tab, and saved
 * credentials are asked from Smart Lock for it.
 */
class LoginActivity : FragmentHostActivity(), LoginActivityInterface {

    private var credentialListener: CredentialListener? = null

    override fun createFragment() = AuthenticationFragment()

    /**
     * Runs after onCreate has put the fragment in place, so the tab is marked selected once the
     * fragment exists; BasePresenterFragment shows it now or once its view is created.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        (fragment as? NavigationTabInterface)?.onTabSelected()
    }

    override fun setCredentialListener(credentialListener: CredentialListener) {
        this.credentialListener = credentialListener
    }

    /**
     * An explicitly set listener wins; otherwise the fragment is used if it implements
     * CredentialListener, and a null result drops the callback.
     */
    private fun listener() = credentialListener ?: fragment as? CredentialListener

    override fun onCredentialRetrieved(credential: Credential) {
        listener()?.onCredentialRetrieved(credential)
    }

    override fun setLoading(isLoading: Boolean) {
        (fragment as? BasePresenterFragment)?.run { if (isLoading) showLoading() else hideLoading() }
    }

    override fun requestCredentials() {
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()
        // A failed task and a successful task without a credential are both reported as a failed
        // request.
        Credentials.getClient(this).request(request).addOnCompleteListener { task ->
            val credential = if (task.isSuccessful) task.result?.credential else null
            if (credential != null) onCredentialRetrieved(credential) else listener()?.onCredentialRequestFailed()
        }
    }

    override fun isCredentialSaveEnabled() = false

    override fun onLoginFailed() = setLoading(false)

    override fun isLoginEnabled() = true

    override fun showLoginForm() = setLoading(false)

    /**
     * The result is set before finishing so the caller receives RESULT_OK.
     */
    override fun finishLogin() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
