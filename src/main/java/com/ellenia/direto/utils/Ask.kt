package com.ellenia.direto.utils

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import rx.Subscriber
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for runtime permissions and hands the answer to a subscriber as a PermissionResult.
 */
class Ask private constructor(private val activity: FragmentActivity) {

    var permissions: Array<String> = arrayOf()

    fun subscribe(subscriber: Subscriber<in PermissionResult>) = request(activity, permissions, subscriber, 1)

    /**
     * code: 1 granted; 0 refused the first time while the system may ask again; 2 refused for good
     * or a second time.
     */
    class PermissionResult internal constructor(val code: Int, private val permissions: Array<String>, private val attempt: Int) {

        /**
         * Asks again; the answer goes to the subscriber.
         */
        fun request(activity: FragmentActivity, subscriber: Subscriber<in PermissionResult>) =
            request(activity, permissions, subscriber, attempt + 1)
    }

    companion object {
        private val keys = AtomicInteger()

        @JvmStatic
        fun on(activity: FragmentActivity) = Ask(activity)

        private fun request(activity: FragmentActivity, permissions: Array<String>,
                            subscriber: Subscriber<in PermissionResult>, attempt: Int) {
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register("ask_" + keys.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()) { grants ->
                launcher?.unregister()
                val code = when {
                    permissions.all { grants[it] == true } -> 1
                    attempt == 1 && permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> 0
                    else -> 2
                }
                subscriber.onNext(PermissionResult(code, permissions, attempt))
                subscriber.onCompleted()
            }
            launcher.launch(permissions)
        }
    }
}
