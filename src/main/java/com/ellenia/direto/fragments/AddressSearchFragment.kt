/*
 * Abstract address tab that turns typed text into an Address through addressFor and places an
 * AddressSecondStepFragment for it in second_step_container. As that child's
 * AddressSecondStepParent, it forwards store results and completion to the AddressParentInterface
 * given through setAddressParent. It shows the child's loading state and messages in its own view.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * An address tab where the user types part of the address; submitting it opens the second step
 * in place of the form, and the second step's answers go on to the address parent.
 * The layout holds search_form, search_input, search_button, second_step_container and
 * search_loading.
 */
abstract class AddressSearchFragment(layoutId: Int) : Fragment(layoutId), AddressInterface, AddressSecondStepParent {

    /**
     * Null until setAddressParent is called; store results and completion that arrive before then
     * are dropped by the safe calls.
     */
    private var addressParent: AddressParentInterface? = null

    /**
     * Subclasses build the address from search text that is already trimmed and non-empty.
     */
    abstract fun addressFor(text: String): Address

    override fun setAddressParent(parent: AddressParentInterface) {
        addressParent = parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.search_button).setOnClickListener {
            val text = view.findViewById<TextView>(R.id.search_input).text.toString().trim()
            // Input that is blank after trimming does nothing, so the form stays visible.
            if (text.isEmpty()) return@setOnClickListener
            // The form is hidden here and never shown again in this class; the second step takes
            // its place.
            view.findViewById<View>(R.id.search_form).visibility = View.GONE
            // The tab's own arguments are copied into the second step together with the address,
            // and replace drops any step already in the container.
            childFragmentManager.beginTransaction()
                .replace(R.id.second_step_container, AddressSecondStepFragment.newInstance(arguments, addressFor(text)))
                .commit()
        }
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.search_loading)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.search_loading)?.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * storeList is null when the second step reports a confirmed address without a store list
     * through setAddress.
     */
    override fun onStoresFound(address: Address, storeList: List<Store>?) {
        addressParent?.onStoresFound(address, storeList)
    }

    override fun onSecondStepDone() {
        addressParent?.onAddressFlowFinished()
    }
}
