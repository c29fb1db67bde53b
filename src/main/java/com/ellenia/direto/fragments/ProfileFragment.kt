/*
 * Shows the signed-in user's name and email from UserRepository and opens DeleteUserFragment as a
 * child dialog. deleteAccountHandler sends the delete request with the stored access token. On
 * success it logs out and finishes the activity; on failure it shows a long toast.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import kotlinx.android.synthetic.main.fragment_profile.*

/**
 * The user's profile. The delete-account sheet is its child and asks it to delete the account.
 */
class ProfileFragment : Fragment(R.layout.fragment_profile) {

    inner class DeleteAccountHandler {
        /**
         * Deletes the account on the server, then logs out and closes the profile.
         */
        fun onDeleteRequested() {
            // A non-success status shows the server's message, and a thrown error shows the
            // generic network message.
            DeliveryApplication.getInstance().webservices().deleteAccount(AppSettings.getInstance().accessToken)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ response ->
                    if (response.statusType == BaseResponse.Status.Success) {
                        UserRepository().logout()
                        activity?.finish()
                    } else {
                        showError(response.message)
                    }
                }, { showError(DeliveryApplication.getInstance().getString(R.string.generic_network_error)) })
        }
    }

    val deleteAccountHandler = DeleteAccountHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserRepository().liveUser().observe(viewLifecycleOwner) { user ->
            profile_name.text = user?.name
            profile_email.text = user?.email
        }
        // Using childFragmentManager makes the sheet a child, so its parentFragment is this
        // fragment.
        delete_account_button.setOnClickListener { DeleteUserFragment().show(childFragmentManager, "delete_user") }
    }

    private fun showError(message: String?) {
        val app = DeliveryApplication.getInstance()
        // The application context lets the toast show even after the fragment has detached, and a
        // null message falls back to the generic error string.
        Toast.makeText(app, message ?: app.getString(R.string.generic_error), Toast.LENGTH_LONG).show()
    }
}
