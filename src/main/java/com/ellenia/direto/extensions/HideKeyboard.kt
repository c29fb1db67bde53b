/*
 * Calls Activity.hideKeyboard on the given activity, as a plain top-level function.
 */
package com.ellenia.direto.extensions

import android.app.Activity

fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
