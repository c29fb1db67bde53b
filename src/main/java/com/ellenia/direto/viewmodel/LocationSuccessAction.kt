/*
 * Wraps a Kotlin function as an RxJava Action1 that accepts a location or null.
 */
package com.ellenia.direto.viewmodel

import android.location.Location
import rx.functions.Action1

class LocationSuccessAction(private val block: (Location?) -> Unit) : Action1<Location?> {

    override fun call(location: Location?) = block(location)
}
