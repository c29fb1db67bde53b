/*
 * Closes the dialog on any button press, then hands control to the fragment's schedule handling.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface

class ScheduleClickListener(private val fragment:ReviewOrderFragment):DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        fragment.onSelectSchedule()
    }



}
