package com.ellenia.direto.base

/**
 * The app-wide objects a view model reaches through appComponent().
 */
interface AppComponent {
    fun webservices(): Webservices
}
