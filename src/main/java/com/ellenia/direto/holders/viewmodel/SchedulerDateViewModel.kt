/*
 * Turns one ScheduleDate into a day-and-month label, a weekday label and an availability flag, all
 * set once in init.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel

class SchedulerDateViewModel(val scheduleDate: ScheduleDate, val scheduler: SchedulerViewModel) : BaseViewModel() {

    val monthText = MutableLiveData<String>()
    val dayText = MutableLiveData<String>()
    val isAvailable = MutableLiveData<Boolean>()

    init {
        val day = scheduleDate.availableDay
        // Months are numbered 1 to 12, and any other value gives an empty name. So day 7 of month
        // 3 yields "7 " followed by the March string, and day 7 of month 13 yields "7 " alone,
        // trailing space kept.
        val monthName = when (day.month) {
            1 -> app.resources.getString(R.string.january)
            2 -> app.resources.getString(R.string.february)
            3 -> app.resources.getString(R.string.march)
            4 -> app.resources.getString(R.string.april)
            5 -> app.resources.getString(R.string.may)
            6 -> app.resources.getString(R.string.june)
            7 -> app.resources.getString(R.string.july)
            8 -> app.resources.getString(R.string.august)
            9 -> app.resources.getString(R.string.september)
            10 -> app.resources.getString(R.string.october)
            11 -> app.resources.getString(R.string.november)
            12 -> app.resources.getString(R.string.december)
            else -> ""
        }
        monthText.value = "${day.day} $monthName"
        // On today's date the today string replaces the weekday name. Otherwise 1 maps to Sunday
        // through 7 to Saturday, and any other value gives an empty label.
        val weekdayName = if (day.isToday) {
            app.resources.getString(R.string.today)
        } else {
            when (day.weekday) {
                1 -> app.resources.getString(R.string.sunday)
                2 -> app.resources.getString(R.string.monday)
                3 -> app.resources.getString(R.string.tuesday)
                4 -> app.resources.getString(R.string.wednesday)
                5 -> app.resources.getString(R.string.thursday)
                6 -> app.resources.getString(R.string.friday)
                7 -> app.resources.getString(R.string.saturday)
                else -> ""
            }
        }
        dayText.value = weekdayName
        isAvailable.value = scheduleDate.isAvailable
    }
}
