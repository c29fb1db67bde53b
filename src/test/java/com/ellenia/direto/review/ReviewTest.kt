/*
 * Robolectric tests for the steps before an order is placed. They cover the review screen's choice
 * between ordering now and scheduling, and the scheduler's date cells, including a closed weekday.
 * They also cover the item options header and property cells and the delete-account sheet on the
 * profile screen. Activities are opened with Robolectric, and results between activities are
 * passed by hand through the shadow's receiveResult.
 */
package com.ellenia.direto.review

import android.app.Activity.*
import android.content.DialogInterface.*
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.*
import com.ellenia.direto.activities.*
import com.ellenia.direto.base.IntentsFactory as F
import com.ellenia.direto.fragments.*
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.model.*
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.*
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel.PropertyStatus.*
import com.ellenia.direto.viewmodel.data.OptionsData.*
import com.ellenia.direto.viewmodel.data.OptionsData.Property as Cell
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.text.SimpleDateFormat
import java.util.*

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    @get:Rule val api = ApiRule()

    private val app get() = RuntimeEnvironment.getApplication()
    // Builds, sets up and returns the activity of the reified type for the intent.
    private inline fun <reified A : FragmentHostActivity> open(i: Intent) = Robolectric.buildActivity(A::class.java, i).setup().get()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun idle() = shadowOf(getMainLooper()).idle()
    // Scrolls first and runs the main looper, because findViewHolderForAdapterPosition gives null
    // for a row that is not laid out. The `!!` turns that case into a failure.
    private fun cell(a: FragmentHostActivity, id: Int, i: Int) =
        a.findViewById<RecyclerView>(id).run { scrollToPosition(i); idle(); findViewHolderForAdapterPosition(i)!!.itemView }

    @Test
    fun orderNowOrSchedule() {
        // The cart starts with a schedule, so the test can see the "order now" button clear it.
        CartRepository().saveCart(101, Cart(scheduledAt = 5L))
        val a = open<ReviewOrderActivity>(Intent(app, ReviewOrderActivity::class.java).putExtra("store_id", 101L))
        fun scheduledAt() = CartRepository().cartsFor(101).value!!.cart!!.scheduledAt
        // Clicks finish, then the given button of the newest dialog. It returns the next started
        // intent, which Robolectric removes from its queue, so each start is seen once.
        fun choose(button: Int): Intent? {
            a.findViewById<View>(R.id.review_order_finish).performClick()
            (getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
            return shadowOf(a).nextStartedActivity
        }
        assertEquals(CardDetailsActivity::class.java.name, choose(BUTTON_POSITIVE)!!.component!!.className)
        assertNull(scheduledAt())
        // The negative button opens the scheduler.
        val back = choose(BUTTON_NEGATIVE)!!
        assertEquals(SchedulerActivity::class.java.name, back.component!!.className)
        // Cancelling the scheduler is expected to leave the cart unscheduled and start nothing.
        shadowOf(a).receiveResult(back, RESULT_CANCELED, null)
        idle()
        assertNull(scheduledAt())
        assertNull(shadowOf(a).nextStartedActivity)
        val pick = choose(BUTTON_NEGATIVE)!!
        val s = open<SchedulerActivity>(pick)
        // Cell 1 is tomorrow (see schedulerDateCells). Its result is passed back by hand because
        // the two activities are not linked in the test.
        cell(s, R.id.datesRecyclerView, 1).performClick()
        idle()
        shadowOf(a).receiveResult(pick, RESULT_OK, shadowOf(s).resultIntent)
        idle()
        assertEquals(shadowOf(s).resultIntent.getLongExtra("scheduled_date", 0), scheduledAt())
        assertEquals(CardDetailsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun closedWeekdayIsUnavailable() {
        AppSettings.getInstance().apply { storeId = 104; setStoreEncoded("bb-moema") } // closed on Mondays
        val a = open<SchedulerActivity>(F.schedulerIntent(app))
        idleUntil { (a.fragment as SchedulerFragment).viewModel.dates.value != null }
        // The number of days from today to the next Monday, which is the index of its cell because
        // cell 0 is today. For example, on a Wednesday (DAY_OF_WEEK 4) this is (2 − 4 + 7) % 7 =
        // 5. On a Monday it is 0.
        val monday = (Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7
        assertTrue(cell(a, R.id.datesRecyclerView, (monday + 1) % 7).isEnabled)
        // Clicking the disabled cell must not set a result.
        cell(a, R.id.datesRecyclerView, monday).run { assertFalse(isEnabled); performClick() }
        idle()
        assertNull(shadowOf(a).resultIntent)
    }

    @Test
    fun schedulerDateCells() {
        val a = open<SchedulerActivity>(F.schedulerIntent(app))
        assertEquals("Schedule", a.supportActionBar!!.title)
        val day = Calendar.getInstance()
        fun f(p: String) = SimpleDateFormat(p, Locale.ENGLISH).format(day.time)
        fun texts(i: Int) = cell(a, R.id.datesRecyclerView, i).run { text(R.id.dayText) to text(R.id.monthText) }
        assertEquals("Today" to f("d MMMM"), texts(0))
        day.add(Calendar.DAY_OF_YEAR, 1)
        assertEquals(f("EEEE") to f("d MMMM"), texts(1))
        cell(a, R.id.datesRecyclerView, 1).performClick()
        idle()
        // Only year, month and day are compared, so the time of day in the result is not checked.
        assertEquals(f("yMMdd"), SimpleDateFormat("yMMdd").format(shadowOf(a).resultIntent.getLongExtra("scheduled_date", 0)))
        // Built from fixed values, so this part does not depend on today's date.
        val vm = SchedulerDateViewModel(ScheduleDate(AvailableDay(5, 3, 2, false), false), (a.fragment as SchedulerFragment).viewModel)
        assertEquals(listOf("5 March", "Monday", false), listOf(vm.monthText.value, vm.dayText.value, vm.isAvailable.value))
    }

    @Test
    fun itemOptionsCells() {
        val item = Item(name = "Burger", properties = listOf(Property(0, "Sauces", null, 1, 3)))
        val a = open<ItemOptionsActivity>(Intent(app, ItemOptionsActivity::class.java).putExtra("item", item))
        assertEquals("Burger", cell(a, R.id.optionsRecyclerView, 0).text(R.id.title))
        // The property allows up to 3 choices and none are chosen yet.
        assertEquals("0/3", cell(a, R.id.optionsRecyclerView, 1).text(R.id.counterText))
        val options = (a.fragment as ItemOptionsFragment).viewModel
        val pizza = Item(name = "Pizza", pizzaSetting = "half")
        val two = OptionsHeaderViewModel(Header(Product(pizza, pizza, listOf(Item(name = "Tuna"), Item(name = "Corn")))), options)
        // The two flavours are joined with " + ", and the title counts them.
        assertEquals(listOf("Pizza with 2 flavours", "Tuna + Corn", true), two.run { listOf(title.value, subtitle.value, isEnabled.value) })
        // With no flavour list, the title is the second item's name, not the first item's name.
        assertEquals("Burger", OptionsHeaderViewModel(Header(Product(pizza, item, null)), options).title.value)
        // A null options view model gives a disabled header.
        assertEquals(false, OptionsHeaderViewModel(Header(Product(item, item, null)), null).isEnabled.value)
        fun prop(mn: Int, mx: Int, n: Int, e: Boolean) = OptionsPropertyViewModel(
            Cell(Property(0, "Sauces", null, mn, mx), n, e, true), options)
            .run { limitText.value to status.value }
        // Equal minimum and maximum give "Choose 2". A range gives "from 1 to 3". A minimum of 0
        // gives "up to 3".
        assertEquals("Choose 2 sauces" to Success, prop(2, 2, 2, false))
        // Error comes with the fourth argument true, although 1 choice is within 1 to 3.
        assertEquals("Choose from 1 to 3 sauces" to Error, prop(1, 3, 1, true))
        assertEquals("Choose up to 3 sauces" to Regular, prop(0, 3, 0, false))
    }

    @Test
    fun deleteAccountSheet() {
        val s = AppSettings.getInstance()
        // An unknown token, so the delete call is expected to fail with a toast and leave the
        // screen open.
        s.accessToken = "tok-none"
        val a = open<ProfileActivity>(Intent(app, ProfileActivity::class.java))
        fun delete() {
            a.findViewById<View>(R.id.delete_account_button).performClick()
            idle()
            val sheet = getLatestDialog()
            sheet.findViewById<View>(R.id.deleteAccount).performClick()
            // Waits for the sheet to close before checking the outcome.
            idleUntil { !sheet.isShowing }
        }
        delete()
        idleUntil { getTextOfLatestToast() == "You are not logged in." }
        assertFalse(a.isFinishing)
        s.accessToken = "tok-ana"
        delete()
        // With a valid token, the activity finishes and the stored token is cleared.
        idleUntil { a.isFinishing }
        assertNull(s.accessToken)
    }
}
