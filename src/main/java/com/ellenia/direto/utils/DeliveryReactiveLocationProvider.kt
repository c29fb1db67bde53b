package com.ellenia.direto.utils

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import pl.charmas.android.reactivelocation.ReactiveLocationProvider
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Observable

/**
 * The app's location provider.
 */
class DeliveryReactiveLocationProvider(private val context: Context) : ReactiveLocationProvider(context) {

    /**
     * Emits the device's location service once reachable; a device without one fails with
     * GoogleAPIConnectionException.
     */
    fun connect(): Observable<LocationManager> = Observable.fromCallable {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: throw GoogleAPIConnectionException("Location service unavailable",
                ConnectionResult(ConnectionResult.SERVICE_MISSING))
    }
}
