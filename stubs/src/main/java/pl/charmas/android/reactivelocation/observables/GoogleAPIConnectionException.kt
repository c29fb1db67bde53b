/*
 * Stand-in for pl.charmas android-reactive-location's GoogleAPIConnectionException: the error of
 * a location client that could not connect, with the reason as a ConnectionResult.
 */
package pl.charmas.android.reactivelocation.observables

import com.google.android.gms.common.ConnectionResult

class GoogleAPIConnectionException(detailMessage: String, val connectionResult: ConnectionResult?) :
    RuntimeException(detailMessage)
