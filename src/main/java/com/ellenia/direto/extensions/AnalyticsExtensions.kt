package com.ellenia.direto.extensions

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.MatomoAnalytics
import com.google.firebase.analytics.FirebaseAnalytics

private var matomo: Pair<DeliveryApplication, MatomoAnalytics>? = null

fun firebaseAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(DeliveryApplication.getInstance())

val Fragment.firebaseAnalytics: FirebaseAnalytics
    get() = firebaseAnalytics()

/**
 * Logs the action as an event named after the screen, e.g. "address" with action "view_zip_tab".
 * logEvent and logAnalyticsEvent are the same call.
 */
fun FirebaseAnalytics.trackEvent(category: String, action: String) =
    logEvent(category, Bundle().apply { putString("action", action) })

fun FirebaseAnalytics.logEvent(category: String, action: String) = trackEvent(category, action)

fun FirebaseAnalytics.logAnalyticsEvent(category: String, action: String) = trackEvent(category, action)

fun FirebaseAnalytics.logScreen(activity: Activity?, name: String) {
    activity?.let { setCurrentScreen(it, name, null) }
}

/**
 * The app's shared Matomo tracker; analytics() is the same one.
 */
fun matomoTracker(): MatomoAnalytics {
    val app = DeliveryApplication.getInstance()
    return matomo?.takeIf { it.first === app }?.second ?: MatomoAnalytics.Companion.create(app).also { matomo = app to it }
}

fun analytics(): MatomoAnalytics = matomoTracker()
