package com.ellenia.direto.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.model.AvailableDay
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import java.util.Calendar

/**
 * Offers the next days, today first; picking an available day returns its start as the result.
 * A day is available when the current store has business hours on its weekday, every day when
 * the store has no business hours.
 */
class SchedulerViewModel : BaseViewModel() {
    val dates = MutableLiveData<List<ScheduleDate>>()

    private val days: List<Calendar>

    init {
        val today = Calendar.getInstance()
        days = (0 until DAYS_OFFERED).map { offset ->
            (today.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, offset)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
        // Calendar months run from 0, the cells read 1 to 12; DAY_OF_WEEK is 1 (Sunday) to 7.
        StoreRepository().storeFor(AppSettings.get().storeId).observeOnce { store ->
            val open = store?.businessHours?.map { it.weekday }
            dates.value = days.mapIndexed { index, day ->
                ScheduleDate(
                    availableDay = AvailableDay(
                        day = day.get(Calendar.DAY_OF_MONTH),
                        month = day.get(Calendar.MONTH) + 1,
                        weekday = day.get(Calendar.DAY_OF_WEEK),
                        isToday = index == 0
                    ),
                    isAvailable = open?.contains(day.get(Calendar.DAY_OF_WEEK)) ?: true
                )
            }
        }
    }

    fun onDateSelected(date: ScheduleDate) {
        if (!date.isAvailable) return
        val index = dates.value?.indexOf(date) ?: -1
        if (index < 0) return
        finishIntent.postValue(Intent().putExtra(KEY_SCHEDULED_DATE, days[index].timeInMillis))
    }

    companion object {
        const val KEY_SCHEDULED_DATE = "scheduled_date"
        private const val DAYS_OFFERED = 7
    }
}
