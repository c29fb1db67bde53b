package com.ellenia.direto.viewmodel

import android.location.Location
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Observable
import rx.functions.Func1

/**
 * A location that could not be had (no permission, no provider) becomes a Location with an empty
 * provider; a failed connection stays an error.
 */
class LocationFallback : Func1<Throwable, Observable<Location?>> {

    override fun call(error: Throwable): Observable<Location?> =
        if (error is GoogleAPIConnectionException) Observable.error(error) else Observable.just(Location(""))
}
