/*
 * Tells the Android autofill service that the hidden form's card number field was exited, but only
 * when the emitted value is a false focus flag.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import android.widget.EditText
import com.ellenia.direto.R
import rx.functions.Action1

internal class AutofillExitAction(private val fragment: CardDetailsFragment, private val context: Context?) :
    Action1<Any?> {

    override fun call(hasFocus: Any?) {
        // A null value does not equal false, so it is skipped as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasFocus as Boolean? == false) {
            context?.getSystemService(AutofillManager::class.java)?.also {
                it.notifyViewExited(fragment.findCachedViewById(R.id.phonyForm).findViewById<EditText>(R.id.credit_card_number))
            }
        }
    }
}
