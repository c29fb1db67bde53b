/*
 * Holds a user's id, name and email, all optional for Gson.
 */
package com.ellenia.direto.model.entity

class User(
    val id: Long? = null,
    val name: String? = null,
    val email: String? = null
)
