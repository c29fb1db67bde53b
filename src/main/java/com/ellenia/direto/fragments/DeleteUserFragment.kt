/*
 * Bottom sheet, hosted by a ProfileFragment, that confirms account deletion: tapping the button
 * passes the request to the parent's deleteAccountHandler and dismisses the sheet half a second
 * later.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.extensions.setTint
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.delete_user_fragment.view.*
import java.util.Timer
import java.util.TimerTask

class DeleteUserFragment : BottomSheetDialogFragment() {

	private var timer = Timer("schedule", true)

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		val contentView = View.inflate(context, R.layout.delete_user_fragment, null)
		// The cast throws if this sheet is not a child of a ProfileFragment.
		val profileFragment = parentFragment as ProfileFragment
		dialog.setContentView(contentView)

		context?.apply {
			contentView.deleteAccount.setTint(ContextCompat.getColor(this, R.color.red))

		}
		contentView.deleteAccount.setOnClickListener {
			profileFragment.deleteAccountHandler.onDeleteRequested()
			timer.schedule(object : TimerTask() {
				override fun run() {
					dialog.dismiss()
				}
			}, 500L)


		}
		return dialog
	}

	/**
	 * Cancelling here drops a pending dismissal so it does not run after the fragment is
	 * destroyed.
	 */
	override fun onDestroy() {
		timer.cancel()
		super.onDestroy()
	}
}
