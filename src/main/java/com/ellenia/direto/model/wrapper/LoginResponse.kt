/*
 * Login reply: the user and session token that UserRepository.saveUser keeps.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.User

class LoginResponse : BaseResponse() {
    val data: Data? = null

    class Data(val user: User? = null, val token: String? = null)
}
