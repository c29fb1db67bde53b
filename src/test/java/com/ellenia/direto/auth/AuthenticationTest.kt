/*
 * Robolectric tests of the login screen, each with its own API server from ApiRule. The Facebook
 * login activity is answered with a built result, covering the success, cancel and error paths.
 * The tests also cover loading across detach and attach, the fragment's activity results and the
 * up button.
 */
package com.ellenia.direto.auth

import android.content.Intent
import android.app.Activity.*
import android.content.*
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.*
import com.ellenia.direto.activities.*
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.presenters.AuthenticationPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    @get:Rule val api = ApiRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var a: LoginActivity
    private val f get() = a.fragment as AuthenticationFragment
    private fun <T : View> v(id: Int) = f.requireView().findViewById<T>(id)
    private fun loading() = v<View>(R.id.loading_container).isShown

    /**
     * The credential listener is set after create and start but before postCreate, resume and
     * visible, so it is in place for the rest of the lifecycle.
     */
    private fun start(l: CredentialListener? = null) {
        val c = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).create().start()
        a = c.get()
        l?.let(a::setCredentialListener)
        c.postCreate(null).resume().visible()
    }

    /**
     * A Facebook access token that grants email; every field after the permissions is null.
     */
    private fun token() = AccessToken("fb-ana", "0", "1", listOf("email"), null, null, null, null, null, null)

    /**
     * Taps the Facebook button, waits for loading, and answers the login activity the SDK started.
     * The request must ask for email. When ok is false, the answer is a cancel with no data.
     */
    private fun facebook(ok: Boolean) {
        v<View>(R.id.facebook_login).performClick()
        idleUntil { loading() }
        val i = shadowOf(a).nextStartedActivityForResult.intent
        val r = i.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        assertTrue("email" in r.permissions)
        val data = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(r, token()))
        shadowOf(a).receiveResult(i, if (ok) RESULT_OK else RESULT_CANCELED, data.takeIf { ok })
    }

    @Test
    fun facebookLogin() {
        var asked = false
        start(object : CredentialListener {
            override fun onCredentialRetrieved(c: Credential) {}
            override fun onCredentialRequestFailed() { asked = true }
        })
        idleUntil { asked }
        var sent = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { sent++ }
        }, IntentFilter("broadcast_login"))
        assertEquals("Log in", v<Toolbar>(R.id.toolbar).title)
        assertEquals(AppSettings.primaryColor, (v<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        assertEquals(listOf("SIGN UP", app.getString(R.string.already_have_account).uppercase()),
            (0..1).map { v<TabLayout>(R.id.tabs).getTabAt(it)!!.text })
        facebook(true)
        idleUntil { a.isFinishing }
        assertEquals(1, sent)
        assertEquals("Ana Lima", UserRepository().liveUser().value!!.name)
    }

    @Test
    fun cancelErrorsResultsAndUp() {
        start()
        // A cancelled Facebook login must show the failure toast and hide loading.
        facebook(false)
        assertEquals(app.getString(R.string.facebook_log_in_failed), toast())
        assertFalse(loading())
        // Loading is forced on so the empty-token error can be seen to hide it and show its own
        // message.
        f.showLoading()
        (f.presenter as AuthenticationPresenter).loginWithFacebook("")
        idleUntil { !loading() }
        assertEquals("The Facebook token is missing.", toast())
        f.showLoading()
        // Detaching destroys the fragment's view, and the rebuilt view must come back still
        // loading.
        a.supportFragmentManager.beginTransaction().detach(f).commitNow()
        a.supportFragmentManager.beginTransaction().attach(f).commitNow()
        assertTrue(loading())
        // For request code 10, a cancel must clear the current Facebook token and keep the screen
        // open, while OK finishes it.
        AccessToken.setCurrentAccessToken(token())
        f.onActivityResult(10, RESULT_CANCELED, null)
        assertNull(AccessToken.getCurrentAccessToken())
        assertFalse(a.isFinishing)
        f.onActivityResult(10, RESULT_OK, null)
        assertTrue(a.isFinishing)
        start()
        // The toolbar's first touchable view is taken as the up button, and tapping it must finish
        // a freshly started screen.
        v<Toolbar>(R.id.toolbar).touchables[0].performClick()
        assertTrue(a.isFinishing)
    }
}
