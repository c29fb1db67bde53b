/*
 * Robolectric tests for the launcher's routing, the brand screen and the store list, all run
 * against a local stub API server. Each test first calls serve, optionally with an edit to the
 * stub JSON. serve writes the edited data to a temp file and publishes its path and the server URL
 * through system properties, which tearDown clears along with the Rx hooks. The helpers wait
 * through idleUntil for views, started activities and adapter counts, and row binds a fresh view
 * holder straight from the adapter, so any row can be read whether or not it is laid out.
 */
package com.ellenia.direto.brand

import DeliveryApiServer
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.content.Intent.*
import android.content.pm.PackageManager.*
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.text.Spanned
import android.text.style.*
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.activities.*
import com.ellenia.direto.base.*
import com.ellenia.direto.fragments.AddressParentFragment.Companion as Picker
import com.ellenia.direto.fragments.BrandFragment
import com.ellenia.direto.idleUntil
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.R.id.*
import com.google.gson.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrandTest {
    /**
     * Stays null until the first serve call, so tearDown and the port lookup in serve both use
     * safe calls.
     */
    private var server: DeliveryApiServer? = null
    private val prefs = AppPreferences.instance
    /**
     * Edit that turns off show_address_first, used by tests that expect the launcher to route away
     * at once instead of staying on the brand screen.
     */
    private val listFirst: JsonObject.() -> Unit = { getAsJsonObject("brand").addProperty("show_address_first", false) }

    @After
    fun tearDown() {
        server?.stop()
        RxJavaHooks.reset()
        // Clearing these keeps a later test from reading this test's temp file or a dead server
        // URL.
        listOf("delivery.api.data", "delivery.api.url").forEach { System.clearProperty(it) }
    }

    // Serves data.json changed by edit; a restart keeps the app's port.
    private fun serve(edit: JsonObject.() -> Unit = {}) {
        // The stub file is parsed again on every call, so edits from an earlier serve never pile
        // up on a later one.
        val data = JsonParser().parse(File("stubs/api/data.json").readText()).asJsonObject.apply(edit)
        System.setProperty("delivery.api.data", File.createTempFile("data", ".json").apply { writeText("$data") }.path)
        val port = server?.url()?.split(':', '/')?.get(4)?.toInt() ?: 0
        server?.stop()
        server = DeliveryApiServer.start(port)
        // Set after the restart so the property always names the running server.
        System.setProperty("delivery.api.url", server!!.url())
    }

    private fun JsonObject.store(i: Int) = getAsJsonArray("stores")[i].asJsonObject

    /**
     * Removes index n over and over until only n stores are left, so n = 1 keeps only the first
     * store and n = 0 empties the list; it returns the trimmed array.
     */
    private fun JsonObject.keepStores(n: Int) = getAsJsonArray("stores").apply { while (size() > n) remove(n) }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun open(extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(StoreListActivity::class.java,
        IntentsFactory.storeListIntent(getApplication()).apply(extras)).setup().get()

    private fun Activity.text(id: Int) = "${findViewById<TextView>(id).text}"

    private fun Activity.shows(id: Int) = idleUntil { findViewById<View>(id).isShown }

    /**
     * tick runs on every polling round so a test can advance a TestScheduler while it waits;
     * nextStartedActivity consumes the intent, which is why it is captured into i as soon as it
     * appears.
     */
    private fun Activity.started(tick: () -> Unit = {}): Intent {
        var i: Intent? = null
        idleUntil { tick(); shadowOf(this).nextStartedActivity?.also { i = it } != null }
        return i!!
    }

    private fun Intent.isList() = assertEquals(StoreListActivity::class.java.name, component?.className)

    private fun Intent.isStore(code: String) = assertEquals(code, getStringExtra("store_encoded"))

    /**
     * Masking with the three flags lets the launch intent carry extra flags without failing the
     * check.
     */
    private fun route() = launch().started().also {
        val flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NO_ANIMATION
        assertEquals(flags, it.flags and flags)
    }

    /**
     * before runs after the message check and before the action is clicked, so a test can restart
     * the server ahead of a retry; with no action view, nothing is clicked.
     */
    private fun Activity.snackbar(textId: Int, before: () -> Unit = {}) {
        shows(snackbar_text)
        assertEquals(getString(textId), text(snackbar_text))
        before()
        findViewById<View>(snackbar_action)?.performClick()
    }

    private val Activity.list get() = findViewById<RecyclerView>(R.id.storeRecyclerView)

    private fun Activity.waitFor(n: Int) = idleUntil { list.adapter!!.itemCount >= n }

    /**
     * The unchecked cast lets createViewHolder and bindViewHolder accept a plain ViewHolder; each
     * call binds a new holder for position i.
     */
    private fun Activity.row(i: Int, id: Int) = (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let {
        it.createViewHolder(list, it.getItemViewType(i)).apply { it.bindViewHolder(this, i) }.itemView.findViewById<TextView>(id)
    }

    private fun Activity.cell(i: Int, id: Int = R.id.addressText) = "${row(i, id).text}"

    /**
     * Returns the first span that covers the first character of the row's status label.
     */
    private fun Activity.span(i: Int) = (row(i, R.id.statusLabel).text as Spanned).getSpans(0, 1, Any::class.java)[0]

    @Test
    fun launcherShowsAddressFirstScreen() {
        // With the default data the launcher stays on the brand screen and shows the brand text in
        // its colour once loading is hidden.
        serve()
        val a = launch()
        a.shows(R.id.contentView)
        val d = a.findViewById<TextView>(R.id.brandDescription)
        assertEquals("Smash burgers, fries and shakes, delivered hot across Sao Paulo." to Color.parseColor("#C62828"),
            "${d.text}" to d.currentTextColor)
        assertEquals(View.GONE, a.findViewById<View>(R.id.loadingView).visibility)
    }

    @Test
    fun launcherRoutesToListSavedOrOnlyStore() {
        serve(listFirst)
        route().isList()
        // A saved store code makes the launcher open that store and load its id and colour into
        // AppSettings.
        prefs.putString("last_store_encoded", "bb-moema")
        route().isStore("bb-moema")
        assertEquals(104L to Color.parseColor("#283593"), AppSettings.instance.run { storeId to appColor })
        prefs.putString("last_store_encoded", null)
        // With a single store and an empty colour, that store is opened and appColor matches the
        // red that the brand description uses in the first test.
        serve { listFirst(); keepStores(1); store(0).addProperty("color", "") }
        route().isStore("bb-paulista")
        assertEquals(Color.parseColor("#C62828"), AppSettings.instance.appColor)
    }

    @Test
    fun launcherFailedStoreFetchOpensListOrFirstStore() {
        // The saved code bb-closed still leads to the list, and in the loop the outcome depends on
        // whether selected_store is set.
        prefs.putString("last_store_encoded", "bb-closed")
        serve(listFirst)
        route().isList()
        for (kept in listOf(null, "bb-santana")) {
            prefs.putString("selected_store", kept)
            serve(listFirst)
            val io = TestScheduler()
            // A TestScheduler holds IO work until triggerActions, so the first fetch runs while
            // the server is up and the later ones run after it is stopped; tearDown resets the
            // hook.
            RxJavaHooks.setOnIOScheduler { io }
            val a = launch()
            io.triggerActions()
            server?.stop()
            a.started { io.triggerActions() }.apply { if (kept == null) isList() else isStore("bb-paulista") }
        }
    }

    @Test
    fun launcherApiDownOffersRetryAndFailureShowsMessage() {
        // With the server stopped, the snackbar's retry only works because serve is called in
        // before, just ahead of the click.
        serve()
        server?.stop()
        val a = launch()
        a.snackbar(R.string.brand_info_error) { serve() }
        a.shows(R.id.contentView)
        // A brand code that does not match the app's brand shows the error view instead of
        // content.
        serve { getAsJsonObject("brand").addProperty("encoded", "other") }
        launch().run { shows(R.id.errorView); assertEquals("Unknown brand: bettiesburguer", text(R.id.errorText)) }
    }

    @Test
    fun storeListShowsCellsAndOpensTappedStore() {
        // Store 0 gets "00:00-24:00", store 1 gets "24:00-24:00" with radius 0, and store 2 gets
        // "00:00-00:00"; their rows are 1, 2 and 3, because row 0 is the header.
        serve {
            store(0).addProperty("hours", "00:00-24:00")
            store(1).apply { addProperty("hours", "24:00-24:00"); addProperty("radius", 0) }
            store(2).addProperty("hours", "00:00-00:00")
        }
        // Waits for at least 21 adapter rows, including the header.
        val a = open()
        a.waitFor(21)
        assertEquals("Burger House stores nearest to you" to a.getString(R.string.redirect_to_nearest_store),
            a.cell(0, R.id.headerText) to a.cell(0))
        assertEquals("Av. Paulista, 1000, Bela Vista - Sao Paulo - SP" to "Open until 24:00", a.cell(1) to a.cell(1, R.id.statusLabel))
        assertEquals("Pinheiros - Sao Paulo - SP" to "Opens at 24:00", a.cell(2) to a.cell(2, R.id.statusLabel))
        // An open store's label is green and a not-yet-open one is pure red; store 2's label is
        // hidden.
        assertEquals(a.getColor(R.color.green) to 0xFFFF0000.toInt(),
            (a.span(1) as ForegroundColorSpan).foregroundColor to (a.span(2) as ForegroundColorSpan).foregroundColor)
        assertEquals(View.GONE, a.row(3, R.id.statusLabel).visibility)
        // Detaching the fragment must remove its title observers, and it is attached again before
        // the row is tapped.
        val f = a.supportFragmentManager.fragments[0] as BrandFragment
        a.supportFragmentManager.beginTransaction().detach(f).commitNow()
        assertFalse(f.viewModel.title.hasObservers())
        a.supportFragmentManager.beginTransaction().attach(f).commitNow()
        (a.row(1, R.id.statusLabel).parent as View).performClick()
        // Tapping the first store row's parent view opens that store.
        a.started().isStore("bb-paulista")
    }

    @Test
    fun storeListPagesOrOpensOnlyStoreOrShowsError() {
        serve()
        val a = open()
        a.waitFor(21)
        a.list.scrollToPosition(20)
        // Scrolling to position 20 and idling for a second lets the next page load, which brings
        // the count to 26.
        shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(1))
        a.waitFor(26)
        // A single store opens directly, and no stores shows the generic error.
        serve { keepStores(1) }
        open().started().isStore("bb-paulista")
        serve { keepStores(0) }
        open().run { shows(R.id.errorContainer); assertEquals(getString(R.string.generic_error), text(R.id.errorText)) }
    }

    @Test
    fun storeListRetriesAndTakesPickedAddress() {
        // The list first fails, retries through the snackbar and then loads.
        serve()
        server?.stop()
        val a = open()
        a.snackbar(R.string.brand_info_error) { serve() }
        a.waitFor(21)
        (a.row(0, R.id.headerText).parent as View).performClick()
        // Tapping the header starts the address picker for a result, flagged as coming from the
        // brand screen.
        shadowOf(a.mainLooper).idle()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertTrue(pick.getBooleanExtra(Picker.isFromBrandKey, false))
        val moema = arrayListOf(Store().apply { locationName = "Moema"; distance = 1.5 })
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra(Picker.resultStoresKey, moema)
            .putExtra(Picker.resultAddressKey, Address(street = "Av. Paulista", number = "1578")))
        // The picked address and its one store replace the list, giving the header plus one row.
        idleUntil { a.list.adapter!!.itemCount == 2 }
        assertEquals("Av. Paulista, 1578" to "Moema", a.cell(0) to a.cell(1, R.id.storeLocation))
        // The leading spaces carry the ImageSpan checked next, ahead of the distance text.
        assertEquals("  1.5 km ·", a.cell(1, R.id.statusLabel))
        assertTrue(a.span(1) is ImageSpan)
    }

    @Test
    fun storeListByDistanceAsksLocationPermission() {
        // When denied, a GPS snackbar shows and Bela Vista stays in row 1; when granted with a GPS
        // fix, Pinheiros comes first.
        serve()
        for (granted in listOf(false, true)) {
            val a = open { putExtra("param_order_stores_by_distance", true).putExtra("param_brand", Brand(7, "bettiesburguer")) }
            val ask = shadowOf(a).lastRequestedPermission
            if (granted) {
                shadowOf(getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
                shadowOf(a.getSystemService(LocationManager::class.java)).apply { setLocationEnabled(true) }
                    .setLastKnownLocation("gps", Location("gps").apply { latitude = -23.564; longitude = -46.692 })
            }
            a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED))
            if (!granted) a.snackbar(R.string.your_denied_your_gps)
            a.waitFor(21)
            assertEquals(if (granted) "Pinheiros" else "Bela Vista", a.cell(1, R.id.storeLocation))
        }
    }

    @Test
    fun storeListWithoutFixShowsGpsErrorOrStopsAtClose() {
        // GPS is enabled but no fix is ever set, so after 31 seconds of idle time the precise-GPS
        // error shows.
        serve()
        shadowOf(getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        val lm = shadowOf(getApplication().getSystemService(LocationManager::class.java)).apply { setLocationEnabled(true) }
        val c = Robolectric.buildActivity(StoreListActivity::class.java, IntentsFactory.storeListIntent(getApplication())
            .putExtra("param_order_stores_by_distance", true).putExtra("param_brand", Brand(7, "bettiesburguer"))).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        c.get().snackbar(R.string.unable_to_get_precise_gps)
        assertFalse(lm.locationUpdateListeners.isEmpty())
        // The listener is still registered until destroy, which must remove it.
        c.destroy()
        assertTrue(lm.locationUpdateListeners.isEmpty())
    }
}
