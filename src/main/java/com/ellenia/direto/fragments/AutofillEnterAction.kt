/*
 * Tells the Android autofill service that focus entered the card number field inside the hidden
 * form, as an RxJava Action1 whose argument is ignored.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import android.widget.EditText
import com.ellenia.direto.R
import rx.functions.Action1

internal class AutofillEnterAction(private val fragment: CardDetailsFragment, private val context: Context?) :
    Action1<Any?> {

    override fun call(t: Any?) {
        // AutofillManager exists only from API 26, so older devices do nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.getSystemService(AutofillManager::class.java)?.also {
                it.notifyViewEntered(fragment.findCachedViewById(R.id.phonyForm).findViewById<EditText>(R.id.credit_card_number))
            }
        }
    }
}
