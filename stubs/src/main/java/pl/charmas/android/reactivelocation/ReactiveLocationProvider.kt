/*
 * Stand-in for pl.charmas android-reactive-location (RxJava 1 flavour), which no registry serves
 * here: fixes and settings come from Android's LocationManager instead of Play services.
 */
package pl.charmas.android.reactivelocation

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Emitter
import rx.Observable

open class ReactiveLocationProvider(private val context: Context) {

    /**
     * A device without a location service fails like a Play services client that cannot connect.
     */
    private fun locationManager(): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: throw GoogleAPIConnectionException("Location service unavailable",
                ConnectionResult(ConnectionResult.SERVICE_MISSING))

    /**
     * Emits the newest last known fix of the enabled providers, or completes empty without one.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Observable<Location> = Observable.defer {
        val manager = locationManager()
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        if (location == null) Observable.empty() else Observable.just(location)
    }

    /**
     * Emits fixes from GPS for high accuracy requests, otherwise from the network provider (or
     * whichever provider is enabled), completing after the request's number of updates or duration.
     */
    @SuppressLint("MissingPermission")
    fun getUpdatedLocation(locationRequest: LocationRequest): Observable<Location> =
        Observable.create<Location>({ emitter ->
            val manager = locationManager()
            var count = 0
            val listener = LocationListener { location ->
                emitter.onNext(location)
                if (++count >= locationRequest.numUpdates) emitter.onCompleted()
            }
            val handler = Handler(Looper.getMainLooper())
            emitter.setCancellation { manager.removeUpdates(listener); handler.removeCallbacksAndMessages(null) }
            manager.requestLocationUpdates(provider(manager, locationRequest.priority), locationRequest.interval,
                locationRequest.smallestDisplacement, listener, Looper.getMainLooper())
            // The request's duration ends the updates, with or without a fix.
            if (locationRequest.durationMillis != Long.MAX_VALUE)
                handler.postDelayed({ emitter.onCompleted() }, locationRequest.durationMillis)
        }, Emitter.BackpressureMode.BUFFER)

    /**
     * Succeeds when GPS or network location is on; otherwise the status needs a resolution that
     * opens the system location settings.
     */
    fun checkLocationSettings(locationSettingsRequest: LocationSettingsRequest): Observable<LocationSettingsResult> =
        Observable.fromCallable {
            val manager = locationManager()
            val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val status = if (gps || network) {
                Status(LocationSettingsStatusCodes.SUCCESS)
            } else {
                Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off",
                    PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        PendingIntent.FLAG_IMMUTABLE))
            }
            val providers = manager.allProviders
            LocationSettingsResult(status, LocationSettingsStates(gps, network, false,
                LocationManager.GPS_PROVIDER in providers, LocationManager.NETWORK_PROVIDER in providers, false))
        }

    private fun provider(manager: LocationManager, priority: Int): String {
        val preferred = if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER
        val enabled = manager.getProviders(true)
        return if (preferred in enabled) preferred
        else enabled.firstOrNull { it != LocationManager.PASSIVE_PROVIDER } ?: preferred
    }
}
