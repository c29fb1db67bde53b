/*
 * Builds one card-form field from the arguments set by newInstance: a label resource, an input
 * type and an optional mask pattern. The parent must be a CardDetailsFragment. Each edit reaches
 * it through onFieldChanged, keyed by the label resource, and any editor action asks it to submit.
 * The text property reads the input back, or gives an empty string once the view is gone.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.widgets.GenericMaskedInput

/**
 * One page of the card form: its label and masked input. What is typed goes to the parent
 * CardDetailsFragment, and the keyboard's action key moves on like the right button.
 */
class CardFieldFragment : Fragment() {

    /**
     * Reads the arguments, so it throws if the fragment was created without any.
     */
    val labelRes: Int
        get() = requireArguments().getInt(KEY_LABEL)

    val text: String
        get() = view?.findViewById<GenericMaskedInput>(R.id.editText)?.text?.toString() ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.card_field_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if this page is hosted anywhere but inside a
        // CardDetailsFragment.
        val parent = parentFragment as CardDetailsFragment
        view.findViewById<TextView>(R.id.fieldLabel).setText(labelRes)
        view.findViewById<GenericMaskedInput>(R.id.editText).apply {
            inputType = requireArguments().getInt(KEY_INPUT_TYPE)
            pattern = requireArguments().getString(KEY_PATTERN)
            doAfterTextChanged { parent.onFieldChanged(labelRes, it?.toString() ?: "") }
            // Every action ID is consumed and leads to submit, not only the done key.
            setOnEditorActionListener { _, _, _ ->
                parent.submit()
                true
            }
        }
    }

    companion object {
        private const val KEY_LABEL = "label"
        private const val KEY_INPUT_TYPE = "input_type"
        private const val KEY_PATTERN = "pattern"

        /**
         * pattern: '#' stands for a digit; null takes any text.
         */
        @JvmStatic
        fun newInstance(labelRes: Int, inputType: Int, pattern: String?) = CardFieldFragment().apply {
            arguments = bundleOf(KEY_LABEL to labelRes, KEY_INPUT_TYPE to inputType, KEY_PATTERN to pattern)
        }
    }
}
