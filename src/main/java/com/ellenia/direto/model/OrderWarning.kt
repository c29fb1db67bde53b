/*
 * Plain value of two flags and an optional message, compared field by field.
 */
package com.ellenia.direto.model

data class OrderWarning(val isScheduled: Boolean, val isUrgent: Boolean, val message: String?)
