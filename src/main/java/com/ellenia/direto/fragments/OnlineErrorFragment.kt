/*
 * Shows a bottom sheet with a title and description that the caller sets before showing it, plus
 * an OK button styled with the app's primary color. Tapping OK schedules a task that, 500 ms
 * later, dismisses the sheet and finishes the activity hosting the parent checkout fragment.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.extensions.applyStyle
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Timer
import java.util.TimerTask

class OnlineErrorFragment : BottomSheetDialogFragment() {

    var title: CharSequence? = null
    var description: CharSequence? = null

    /**
     * A daemon timer, so a pending task does not keep the process alive.
     */
    private val timer = Timer("schedule", true)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.online_error_fragment, null)
        // Throws ClassCastException unless the dialog is shown through an OnlineCheckoutFragment's
        // childFragmentManager.
        val onlineCheckout = parentFragment as OnlineCheckoutFragment
        // Title and description are read only once, when the dialog is built.
        view.findViewById<TextView>(com.ellenia.direto.R.id.title).apply { text = title }
        view.findViewById<TextView>(com.ellenia.direto.R.id.description).apply { text = description }
        val button = view.findViewById<Button>(com.ellenia.direto.R.id.buttonOk)
        button.applyStyle(AppSettings.getInstance().primaryColor)
        button.setOnClickListener {
            // Every tap schedules its own task, which runs on the timer's background thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    dialog.dismiss()
                    onlineCheckout.activity?.finish()
                }
            }, 500)
        }
        dialog.setContentView(view)
        return dialog
    }
}
