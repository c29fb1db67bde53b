package com.ellenia.direto.presenters

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.UserRepository

class AuthenticationPresenter : SimplePresenter<AuthenticationFragment>() {

    /**
     * Trades the Facebook token for a session of the app. The user and the token are kept (the
     * token in AppSettings, through UserRepository) before the view announces the login.
     */
    fun loginWithFacebook(accessToken: String) {
        app.webservices().loginWithFacebook(accessToken)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val user = response.data?.user
                if (response.statusType == BaseResponse.Status.Success && user != null) {
                    UserRepository().saveUser(user, response.data?.token)
                    withView { it.sendLoginBroadcast() }
                } else {
                    showError(response.message ?: app.getString(R.string.generic_error))
                }
            }, {
                showError(app.getString(R.string.generic_network_error))
            })
    }

    private fun showError(message: String) = withView {
        it.hideLoading()
        it.showError(message)
    }
}
