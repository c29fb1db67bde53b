/*
 * Turns an OrderStatus into LiveData fields that an order tracking view observes. The constructor
 * runs updateStatus once, and it may be called again with fresh data. It copies the codes and
 * store address, works out the remaining countdown time, then passes everything to showStatus.
 * showStatus posts an icon and status text chosen by mode, then runs one branch picked by status
 * type; each branch posts its own title, subtitle, reason and visibility flags. The active-order
 * branches share buildContactMessage for the optional contact line.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.model.OrderStatus
import com.ellenia.direto.model.entity.Order.StatusType
import com.ellenia.direto.viewmodel.BaseViewModel
import java.util.Calendar

class OrderStatusViewModel(private val status: OrderStatus) : BaseViewModel() {
    /**
     * These are plain strings rather than LiveData, so observers get no notice when updateStatus
     * rewrites them.
     */
    var orderCode: String = ""
    var pickupCode: String = ""

    val statusType = MutableLiveData<StatusType>()
    val remainingTime = MutableLiveData<Long>()
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val reason = MutableLiveData<String>()
    val storeAddress = MutableLiveData<String>()
    val iconRes = MutableLiveData<Int>()
    val statusText = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val showHelp = MutableLiveData<Boolean>()
    val showHeader = MutableLiveData<Boolean>()
    val showCounter = MutableLiveData<Boolean>()
    val showScheduled = MutableLiveData<Boolean>()

    init {
        updateStatus(status)
    }

    /**
     * A null status is ignored. storeAddress is set with value, which LiveData requires on the
     * main thread and which reaches observers at once; the show helpers use postValue, whose
     * updates arrive later on the main thread.
     */
    fun updateStatus(status: OrderStatus?) {
        status ?: return
        orderCode = "${status.code}"
        pickupCode = "${status.pickupCode}"
        status.address?.let {
            // A present complement is passed with a leading space, and every missing part becomes
            // an empty string; with no address at all, storeAddress keeps its earlier value.
            storeAddress.value = app.resources.getString(R.string.store_address, it.complement?.let { " $it" }.orEmpty(),
                it.neighborhood.orEmpty(), it.cityState.orEmpty(), it.street.orEmpty(), it.number.orEmpty())
        }
        val remainingMillis = computeRemainingMillis(
            status.takeoutMinutes,
            status.deliveryMinutes,
            status.confirmedAt,
            status.createdAt,
            status.defaultMinutes,
            status.isTakeout
        )
        showStatus(
            status.statusType,
            status.rejectReason,
            remainingMillis,
            status.scheduledAt,
            status.contactInfo,
            status.isTakeout,
            status.helpHidden,
            status.contactEnabled,
            status.counterVisible
        )
    }

    private fun computeRemainingMillis(
        takeout: Int?,
        delivery: Int?,
        confirmedAt: Long,
        createdAt: Long,
        default: Int,
        isTakeout: Boolean
    ): Long {
        // The estimate is chosen by mode and falls back to default when it is null; for example,
        // takeout with a null takeout estimate and default 30 gives 30 minutes, which is 1,800,000
        // ms.
        val minutes = (if (isTakeout) takeout else delivery) ?: default

        var remaining = (minutes * 60 * 1000).toLong()
        val now = System.currentTimeMillis()

        // Count from confirmation when known, otherwise from creation
        val timePassed = if (confirmedAt > 0) {
            // Only a positive confirmedAt is used; zero or a negative value falls through to
            // createdAt.
            now - confirmedAt
        } else {
            now - createdAt
        }
        remaining -= timePassed
        // The result is clamped at zero: with a 30 minute estimate, 10 minutes elapsed leaves
        // 1,200,000 ms, while 40 minutes elapsed gives 0 rather than a negative value.
        return if (remaining > 0) {
            remaining
        } else {
            0L
        }
    }

    private fun showStatus(
        statusType: StatusType,
        rejectReason: String?,
        remainingMillis: Long,
        schedulePrevision: Calendar?,
        contactInfo: String?,
        isTakeout: Boolean,
        helpHidden: Boolean,
        contactEnabled: Boolean,
        counterVisible: Boolean
    ) {

        // These two fields depend only on isTakeout and are posted for every status type,
        // including canceled and rejected ones.
        if (isTakeout) {
            iconRes.postValue(R.drawable.ic_store)
            statusText.postValue(app.resources.getString(R.string.status_ready_for_takeout))
        } else {
            iconRes.postValue(R.drawable.ic_silver_motorcycle)
            statusText.postValue(app.resources.getString(R.string.on_the_way_status))
        }

        // Scheduled and Hidden share one branch, and any unlisted type goes to showDefault.
        // Canceled, Rejected and Done never post remainingTime, so observers keep its last value.
        when (statusType) {
            StatusType.Canceled -> showCanceled(statusType, counterVisible)
            StatusType.Rejected -> showRejected(statusType, counterVisible, rejectReason)
            StatusType.Done -> showDone(statusType, isTakeout, contactEnabled)
            StatusType.InTransit -> showInTransit(statusType, schedulePrevision, remainingMillis, contactInfo, isTakeout, contactEnabled, helpHidden)
            StatusType.Approved -> showApproved(statusType, schedulePrevision, remainingMillis, contactInfo, contactEnabled, helpHidden)
            StatusType.Scheduled, StatusType.Hidden -> showScheduledOrder(statusType, schedulePrevision, remainingMillis, contactInfo, contactEnabled)
            else -> showDefault(statusType, remainingMillis, isTakeout, contactEnabled)
        }
    }

    /**
     * Posts the same flags as showRejected, but subtitle and reason are cleared instead of filled.
     */
    private fun showCanceled(statusType: StatusType, counterVisible: Boolean) {
        this.statusType.postValue(statusType)
        title.postValue(app.resources.getString(R.string.rejected_order))
        subtitle.postValue(null)
        reason.postValue(null)
        showProgress.postValue(false)
        showHeader.postValue(true)
        showCounter.postValue(counterVisible)
        showScheduled.postValue(false)
        showHelp.postValue(false)
    }

    /**
     * rejectReason is posted as given, so a null reason clears the reason field.
     */
    private fun showRejected(statusType: StatusType, counterVisible: Boolean, rejectReason: String?) {
        this.statusType.postValue(statusType)
        title.postValue(app.resources.getString(R.string.rejected_order))
        subtitle.postValue(app.resources.getString(R.string.rejected_order_subtitle))
        reason.postValue(rejectReason)
        showProgress.postValue(false)
        showHeader.postValue(true)
        showCounter.postValue(counterVisible)
        showScheduled.postValue(false)
        showHelp.postValue(false)
    }

    private fun showDone(statusType: StatusType, isTakeout: Boolean, contactEnabled: Boolean) {
        val title = if (isTakeout) {
            app.resources.getString(R.string.takeout_order)
        } else {
            app.resources.getString(R.string.on_the_way_order)
        }
        this.statusType.postValue(statusType)
        this.title.postValue(title)
        this.subtitle.postValue(null)
        this.reason.postValue(null)
        showProgress.postValue(true)
        showHeader.postValue(false)
        showCounter.postValue(false)
        showScheduled.postValue(false)
        // For takeout, help appears only when contact is disabled; for delivery it is always
        // hidden.
        showHelp.postValue(
            if (isTakeout) {
                contactEnabled.not()
            } else {
                false
            }
        )
    }

    private fun showInTransit(
        statusType: StatusType,
        schedulePrevision: Calendar?,
        remainingMillis: Long,
        contactInfo: String?,
        isTakeout: Boolean,
        contactEnabled: Boolean,
        helpHidden: Boolean
    ) {
        val subtitle: String? = schedulePrevision?.let {
            val date = formatCalendar(it, "dd/MM/yyyy 'às' HH:mm")
            app.resources.getString(R.string.scheduled_order_description, date)
        }

        val title = if (isTakeout) {
            app.resources.getString(R.string.takeout_order)
        } else {
            app.resources.getString(R.string.on_the_way_order)
        }
        this.statusType.postValue(statusType)
        this.title.postValue(title)
        this.subtitle.postValue(subtitle)
        // helpHidden is forced to false for takeout, so a takeout order gets a contact line only
        // when it is scheduled; a delivery also gets one when help is hidden.
        this.reason.postValue(buildContactMessage(contactInfo, schedulePrevision != null, if (isTakeout) false else helpHidden))
        this.remainingTime.postValue(remainingMillis)
        showProgress.postValue(true)
        showHeader.postValue(false)
        showCounter.postValue(false)
        // The scheduled view shows only for an unscheduled delivery with help hidden.
        showScheduled.postValue(
            if (isTakeout) {
                false
            } else {
                helpHidden && schedulePrevision == null
            }
        )
        showHelp.postValue(
            if (isTakeout) {
                contactEnabled.not()
            } else {
                false
            }
        )
    }

    private fun showApproved(
        statusType: StatusType,
        schedulePrevision: Calendar?,
        remainingMillis: Long,
        contactInfo: String?,
        contactEnabled: Boolean,
        helpHidden: Boolean
    ) {
        // A schedule time switches both title and subtitle to their scheduled versions; without
        // one, the subtitle is null and the approved title is used.
        val subtitle: String? = if (schedulePrevision != null) {
            val date = formatCalendar(schedulePrevision, "dd/MM/yyyy 'às' HH:mm")
            app.resources.getString(R.string.scheduled_order_description, date)
        } else {
            null
        }

        val title = if (schedulePrevision != null) {
            app.resources.getString(R.string.scheduled_order_single)
        } else {
            app.resources.getString(R.string.approved_order)
        }
        this.statusType.postValue(statusType)
        this.title.postValue(title)
        this.subtitle.postValue(subtitle)
        // helpHidden is passed as given, with no mode check, and help shows whenever contact is
        // disabled.
        this.reason.postValue(buildContactMessage(contactInfo, schedulePrevision != null, helpHidden))
        this.remainingTime.postValue(remainingMillis)
        showProgress.postValue(true)
        showHeader.postValue(false)
        showCounter.postValue(false)
        showScheduled.postValue(schedulePrevision == null && helpHidden)
        showHelp.postValue(contactEnabled.not())
    }

    private fun showScheduledOrder(
        statusType: StatusType,
        schedulePrevision: Calendar?,
        remainingMillis: Long,
        contactInfo: String?,
        contactEnabled: Boolean
    ) {
        this.statusType.postValue(statusType)
        title.postValue(app.resources.getString(R.string.scheduled_order_single))
        // Without a scheduled time there is no subtitle.
        subtitle.postValue(schedulePrevision?.let { app.resources.getString(R.string.scheduled_order_description, formatCalendar(it, "dd/MM/yyyy 'às' HH:mm")) })
        // helpHidden is fixed to false, so the contact line appears only when there is a schedule
        // time and contactInfo is non-empty.
        reason.postValue(buildContactMessage(contactInfo, schedulePrevision != null, false))
        remainingTime.postValue(remainingMillis)
        showProgress.postValue(true)
        showHeader.postValue(false)
        showCounter.postValue(false)
        showScheduled.postValue(false)
        showHelp.postValue(contactEnabled.not())
    }

    /**
     * Handles every status type without its own branch.
     */
    private fun showDefault(statusType: StatusType, remainingMillis: Long, isTakeout: Boolean, contactEnabled: Boolean) {
        this.statusType.postValue(statusType)
        this.title.postValue(app.resources.getString(R.string.success_order))
        this.subtitle.postValue(null)
        this.reason.postValue(null)
        this.remainingTime.postValue(remainingMillis)
        showProgress.postValue(true)
        showHeader.postValue(false)
        showCounter.postValue(false)
        showScheduled.postValue(false)
        // This is the reverse of showDone and showInTransit: takeout never shows help, and
        // delivery shows it when contact is disabled.
        showHelp.postValue(
            if (isTakeout) {
                false
            } else {
                contactEnabled.not()
            }
        )
    }

    /**
     * Returns null unless contactInfo is non-empty. A scheduled order gets the scheduled wording
     * even when helpHidden is true, and an unscheduled order gets the plain wording only when
     * helpHidden is true. For example, contactInfo set with isScheduled false and helpHidden false
     * yields null.
     */
    private fun buildContactMessage(contactInfo: String?, isScheduled: Boolean, helpHidden: Boolean): String? {
        return when {
            contactInfo?.isNotEmpty() == true -> when {
                isScheduled -> app.resources.getString(R.string.pos_checkout_contact_scheduled, contactInfo)
                helpHidden -> app.resources.getString(R.string.pos_checkout_contact, contactInfo)
                else -> null
            }
            else -> null
        }
    }
}
