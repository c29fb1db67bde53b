/*
 * Reads a list of MissingField objects from its arguments and adds one plain TextView per field
 * name to the missingFieldsList container. The confirm button sets RESULT_OK on the host activity
 * and finishes it.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.model.wrapper.MissingField
import kotlinx.android.synthetic.main.missing_fields_fragment.*

/**
 * Lists the profile fields the server found missing; confirming returns RESULT_OK so the checkout
 * submits the order again.
 */
class MissingFieldsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.missing_fields_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing list give an empty list, so the container stays empty
        // instead of crashing.
        val fields = arguments?.getParcelableArrayList<MissingField>(KEY_MISSING_FIELDS) ?: arrayListOf()
        fields.forEach { field ->
            missingFieldsList.addView(TextView(view.context).apply { text = field.name })
        }
        // Both calls are null-aware, so a tap after the fragment has detached does nothing.
        buttonConfirm.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {
        const val KEY_MISSING_FIELDS = "missing_fields"
    }
}
