/*
 * Hosts a sign-up page and a login page in a tabbed ViewPager, logs analytics events for the
 * screen and for each tab, and runs Facebook login. While the fragment is started, a local
 * "ready_to_facebook_login" broadcast shows the loading overlay and starts a Facebook login with
 * email permission. The result returns through onActivityResult to the CallbackManager registered
 * in setupViews, and a successful login passes its access token to the AuthenticationPresenter.
 * mIsLoading records the overlay state, so setupViews can restore it when the views are rebuilt.
 * Results for request code 10 are handled on their own, and whether the parent is a
 * StoreParentFragment decides the toolbar and finishing behaviour.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.logEvent
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.AuthenticationPresenter
import com.ellenia.direto.utils.AppSettings
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.support.v4.view.pageSelections

import rx.functions.Action1

class AuthenticationFragment : BasePresenterFragment(), CredentialListener, NavigationTabInterface {

    var tabPosition = 0

    /**
     * Created in setupViews; onActivityResult dereferences it with !!, so setupViews must have run
     * before any activity result arrives.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * A new receiver is built on each onStart and unregistered in the matching onStop.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Written by showLoading and hideLoading even when no view exists, so setupViews can reapply
     * the last requested state after the view is recreated.
     */
    var mIsLoading: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AuthenticationPresenter()
    }

    /**
     * onTabShown runs only once the view is ready, but the toolbar setup is requested whenever the
     * fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewReady) {
            onTabShown()
        }

        if(isVisibleToUser) setupToolbar()
    }

    /**
     * The view event is logged on every call, while credentials are requested only when the tab is
     * active; the hosting activity must implement LoginActivityInterface or the cast throws.
     */
    override fun onTabShown() {
        super.onTabShown()

        firebaseAnalytics.logEvent("auth", "view")

        if (!isTabActive) return

        (activity as LoginActivityInterface).requestCredentials()
    }

    override fun setupViews() {
        // Under a StoreParentFragment the toolbar is set up only through setUserVisibleHint.
        if (parentFragment !is StoreParentFragment) {
            setupToolbar()
        }
        val viewPager = requireView().findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager)

        // setup adapter
        val signUpFragment = instantiate(activity!!, SignUpFragment::class.java.name, arguments)
        val logInFragment = instantiate(activity!!, LoginFragment::class.java.name, arguments)

        val adapter = ViewPagerAdapter(childFragmentManager)
        // Insertion order fixes the pages: sign-up is position 0 and login is position 1, which
        // matches the analytics positions below.
        adapter.addFragment(signUpFragment, resources.getString(R.string.sign_up).toUpperCase())
        adapter.addFragment(logInFragment, resources.getString(R.string.already_have_account).toUpperCase())

        viewPager.adapter = adapter

        // setup tabs
        requireView().findViewById<TabLayout>(com.ellenia.direto.R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager))
        requireView().findViewById<TabLayout>(com.ellenia.direto.R.id.tabs).setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.white))

        // setup listener
        requireView().findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager).pageSelections().subscribe(object : Action1<Int> {
            override fun call(position: Int?) {
                // A null position or any position other than 0 and 1 logs nothing.
                when (position) {
                    0 -> {
                        firebaseAnalytics.logEvent("auth", "view_signup_tab")
                    }
                    1 -> {
                        firebaseAnalytics.logEvent("auth", "view_signin_tab")
                    }
                }
            }
        })

        // setup facebook login
        callbackManager = CallbackManager.Factory.create()
        // On success the presenter receives the raw token string; cancel and error both show the
        // same toast message.
        LoginManager.getInstance().registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                (presenter as AuthenticationPresenter).loginWithFacebook(loginResult.accessToken.token)
            }

            override fun onCancel() {
                val message = resources.getString(R.string.facebook_log_in_failed)
                showError(message)
            }

            override fun onError(exception: FacebookException) {
                val message = resources.getString(R.string.facebook_log_in_failed)
                showError(message)
            }
        })

        // Restores the overlay state from before a view rebuild, for example a login that was
        // already in progress.
        if (mIsLoading)
            showLoading()
        else
            hideLoading()
    }

    /**
     * Home-up is switched off first and switched back on only outside a StoreParentFragment, where
     * tapping the navigation icon finishes the activity unless it is already finishing.
     */
    private fun setupToolbar() = whenViewCreated {
        requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar).title = resources.getString(R.string.log_in)
        requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar).setBackgroundColor(AppSettings.primaryColor)
        appCompatActivity().setSupportActionBar(requireView().findViewById(com.ellenia.direto.R.id.toolbar))
        appCompatActivity().supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        if (parentFragment !is StoreParentFragment) {
            appCompatActivity().supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar).setNavigationOnClickListener {
                if (!appCompatActivity().isFinishing)
                    appCompatActivity().finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val intentFilter = IntentFilter()
        intentFilter.addAction("ready_to_facebook_login")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The fragment is passed to LoginManager, so the login result comes back to this
                // fragment's onActivityResult, where the overlay is hidden on a non-OK result or
                // null data.
                showLoading()
                LoginManager.getInstance().logInWithReadPermissions(this@AuthenticationFragment, listOf("email"))
            }
        }
        LocalBroadcastManager.getInstance(appCompatActivity()).registerReceiver(broadcastReceiver!!, intentFilter)
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(appCompatActivity()).unregisterReceiver(broadcastReceiver!!)
        super.onStop()
    }

    /**
     * The flag is set before the view lookup, so a call made while there is no view is still
     * remembered.
     */
    override fun showLoading() {
        mIsLoading = true
        if (view?.findViewById<FrameLayout>(com.ellenia.direto.R.id.loading_container) != null)
            view?.findViewById<FrameLayout>(com.ellenia.direto.R.id.loading_container)!!.visibility = View.VISIBLE

    }

    override fun hideLoading() {
        mIsLoading = false
        if (view?.findViewById<FrameLayout>(com.ellenia.direto.R.id.loading_container) != null)
            view?.findViewById<FrameLayout>(com.ellenia.direto.R.id.loading_container)!!.visibility = View.GONE

    }

    override fun showError(message: String) {
        Toast.makeText(appCompatActivity(), message, Toast.LENGTH_LONG).show()
    }

    override fun onCredentialRetrieved(credential: Credential) {

    }

    override fun onCredentialRequestFailed() {

    }

    /**
     * Other components are told about the login through the local "broadcast_login" action;
     * outside a StoreParentFragment the activity is then closed.
     */
    fun sendLoginBroadcast() {
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appCompatActivity()).sendBroadcast(intent)
        if (parentFragment !is StoreParentFragment)
            appCompatActivity().finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10 returns before reaching callbackManager: RESULT_OK announces the login,
        // and any other result logs out of Facebook.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK)
                sendLoginBroadcast()
            else
                LoginManager.getInstance().logOut()
            return
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            hideLoading()
        }

        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }
}
