package com.ellenia.direto.model

/**
 * A day offered for a scheduled order.
 */
data class ScheduleDate(val availableDay: AvailableDay, val isAvailable: Boolean)

/**
 * month runs from 1 to 12 and weekday from 1 (Sunday) to 7 (Saturday).
 */
data class AvailableDay(val day: Int, val month: Int, val weekday: Int, val isToday: Boolean)
