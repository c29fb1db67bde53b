package com.ellenia.direto

import DeliveryApiServer
import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the API replacement from stubs/ on a free port for one test and points the app at it.
 */
class ApiRule : ExternalResource() {
    lateinit var api: DeliveryApiServer

    override fun before() {
        api = DeliveryApiServer.start(0)
        System.setProperty("delivery.api.url", api.url())
    }

    override fun after() {
        api.stop()
        System.clearProperty("delivery.api.url")
    }
}

/**
 * Runs the main looper until the condition holds: network answers arrive from other threads.
 */
fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
