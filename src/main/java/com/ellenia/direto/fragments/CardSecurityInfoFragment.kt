/*
 * Inflates the CVV explanation sheet through data binding, with no binding variables set, and
 * wires its OK button to dismiss the sheet. The root is inflated detached from the container and
 * attached by the dialog fragment.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ellenia.bettiesburguer.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet that explains where the card's security code (CVV) is printed.
 */
class CardSecurityInfoFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.card_security_info_fragment, container, false)
        binding.root.findViewById<View>(R.id.buttonOk).setOnClickListener { dismiss() }
        return binding.root
    }
}
