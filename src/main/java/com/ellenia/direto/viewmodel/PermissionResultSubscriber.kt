/*
 * Handles each permission result from Ask for BrandViewModel, which supplies a callback that
 * starts the location request.
 */
package com.ellenia.direto.viewmodel

import androidx.fragment.app.FragmentActivity
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber
import timber.log.Timber

/**
 * Reacts to the GPS permission result: code 0 asks again, 1 runs the callback, and 2 falls back
 * to loading without location.
 */
class PermissionResultSubscriber(
        private val activity: FragmentActivity,
        private val model: BrandViewModel,
        private val onPermissionGranted: () -> Unit
) : OnNextSubscriber<Any>() {

    override fun onNext(result: Any) {
        // Any other result type throws a ClassCastException.
        val permissionResult = result as Ask.PermissionResult

        // Codes other than 0, 1 and 2 are ignored.
        when (permissionResult.code) {
            0 -> {
                Timber.d("GPS permission not granted yet. About to ask for the 2nd time")
                // Passes itself as subscriber, so the next result returns here.
                permissionResult.request(activity, this)

            }
            1 -> {
                Timber.d("GPS permission granted")
                onPermissionGranted()
            }
            2 -> {
                Timber.d("GPS permission denied")
                // Clears retry so the error view offers none, and marks location denied so a later
                // onCreate loads the brand without asking.
                model.retryClickListener = null
                model.errorResId.postValue(R.string.your_denied_your_gps)
                model.setLocationDenied()
                model.loadBrandWithoutLocation()
            }
        }
    }

}
