/*
 * saveUser and logout each change the stored user together with the AppSettings id and token, and
 * isLoggedIn checks only the token.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.utils.AppSettings

/**
 * The signed-in user; AppSettings holds its id and the session token for the API calls.
 */
class UserRepository {

    fun liveUser(): LiveData<User?> = Storage.live(KEY_USER, User::class.java)

    fun saveUser(user: User, token: String?) {
        Storage.write(KEY_USER, user)
        AppSettings.getInstance().userId = user.id
        AppSettings.getInstance().accessToken = token
    }

    fun logout() {
        Storage.write(KEY_USER, null)
        AppSettings.getInstance().userId = null
        AppSettings.getInstance().accessToken = null
    }

    companion object {
        private const val KEY_USER = "user"

        /**
         * Reads the stored user rather than AppSettings.userId, which lives only in memory and
         * starts as null in a new application.
         */
        fun userId(): Long? = Storage.read<User>(KEY_USER, User::class.java)?.id

        /**
         * An empty token counts as logged out.
         */
        fun isLoggedIn() = !AppSettings.getInstance().accessToken.isNullOrEmpty()
    }
}
