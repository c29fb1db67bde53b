package com.ellenia.direto.viewmodel

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import rx.Observable
import rx.functions.Func1

/**
 * Once connected: without the location permission the model is told and a SecurityException
 * follows; location turned off is offered to the user to turn on (request 5003). The fix is the
 * last known one, else the next one the request gets, else null once the request's time is up.
 */
class LocationFlatMap(
    private val model: BrandViewModel,
    private val provider: DeliveryReactiveLocationProvider,
    private val request: LocationRequest,
    private val activity: Activity?
) : Func1<LocationManager, Observable<Location?>> {

    override fun call(manager: LocationManager): Observable<Location?> {
        if (ContextCompat.checkSelfPermission(model.app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            model.setPermissionRefused()
            return Observable.error(SecurityException("Location permission not granted"))
        }
        return provider.checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .flatMap { result ->
                // Updates arrive once the user turns location on.
                if (result.status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    BrandViewModel.resolveLocationSettings(result.status, activity)
                }
                provider.getLastKnownLocation().switchIfEmpty(provider.getUpdatedLocation(request))
                    .map<Location?> { it }.defaultIfEmpty(null)
            }
    }
}
