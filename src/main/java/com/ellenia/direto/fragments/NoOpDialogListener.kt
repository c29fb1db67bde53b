/*
 * Dialog button listener that does nothing; the alert dialog still closes on click.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface

internal object NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
