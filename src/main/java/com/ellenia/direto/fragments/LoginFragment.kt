/*
 * Shows the login tab. The Facebook button only sends a local broadcast, and something else must
 * be registered for that action to start the login.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.bettiesburguer.R
import kotlinx.android.synthetic.main.fragment_auth_tab.*

/**
 * The login tab: Facebook is the way in, started by AuthenticationFragment on this broadcast.
 */
open class LoginFragment : Fragment(R.layout.fragment_auth_tab) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        facebook_login.setOnClickListener {
            // The action string must match the receiver's filter exactly, or the tap does nothing.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ready_to_facebook_login"))
        }
    }
}
