/*
 * Starts the main activity under Robolectric with the app pointed at a local API server. The test
 * waits until the first fragment shows some visible text, then checks that the fragment is the
 * address screen.
 */
package com.ellenia.direto

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.fragments.MainAddressFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import DeliveryApiServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherShowsItsFirstScreen() {
        // scripts/start.sh passes the URL of the API replacement it started; else the test starts one.
        val api = if (System.getProperty("delivery.api.url") == null) DeliveryApiServer.start(0) else null
        // The app reads its API address from this system property. It is set here only when this
        // test started the server itself.
        api?.let { System.setProperty("delivery.api.url", it.url()) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var texts = emptyList<String>()
        // Polls up to 100 times, 50 ms apart (about 5 s). Each pass runs the queued main-looper
        // work, and polling stops as soon as any text appears.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = textsOf(activity.fragment!!.requireView())
            if (texts.isNotEmpty()) break
            Thread.sleep(50)
        }
        // The server and property are cleaned up before the assertions, so a failing assertion
        // does not leave them behind.
        api?.stop()
        System.clearProperty("delivery.api.url")

        assertTrue(activity.fragment is MainAddressFragment)
        texts.forEach { println("screen: $it") } // scripts/start.sh shows these
        assertTrue(texts.isNotEmpty())
    }

    /**
     * Walks the view tree in order and keeps the text of visible TextViews, using the hint when
     * the text is blank. A hidden group hides its whole subtree.
     */
    private fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.ifBlank { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
