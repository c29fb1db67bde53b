package com.ellenia.direto.viewmodel

import android.content.Intent

/**
 * An intent a view model asks its screen to start for a result, with the request code that the
 * result comes back with.
 */
class IntentForResult(val intent: Intent, val requestCode: Int)
