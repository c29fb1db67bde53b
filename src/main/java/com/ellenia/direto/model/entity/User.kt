package com.ellenia.direto.model.entity

class User(
    val id: Long? = null,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val document: String? = null
)
