/*
 * Collects the number, street and neighbourhood of an address and sends it to
 * AddressSecondStepPresenter's saveAddress. It does this from the confirm button or from a map
 * pick returned to onActivityResult. mAddress starts from the arguments and is replaced by each
 * edit, pick or setAddress call. Loading state and results go to host, which is the parent
 * fragment, or a no-op parent when the parent is not an AddressSecondStepParent.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressSecondStepPresenter
import com.ellenia.direto.utils.NoOpsAddressSecondStepParent
import kotlinx.android.synthetic.main.fragment_address_second_step.*

/**
 * The second address step: number, street and neighbourhood, confirmed with the server by
 * [AddressSecondStepPresenter]. Its host is the parent fragment when that is an
 * [AddressSecondStepParent].
 */
class AddressSecondStepFragment : BasePresenterFragment() {

    companion object {
        /**
         * Key for the address inside the arguments; newInstance writes it and onCreate reads it.
         */
        private const val addressKey = "second_step_address"

        /**
         * The second step for [address], with the address picker's arguments that the presenter
         * reads.
         */
        fun newInstance(arguments: Bundle?, address: Address) = AddressSecondStepFragment().apply {
            // Copies the caller's bundle, so adding the address does not change it; a null bundle
            // yields one holding only the address.
            this.arguments = Bundle(arguments ?: Bundle()).apply { putParcelable(addressKey, address) }
        }

        /**
         * Keeps the address the server confirmed and hands it to the host as the result.
         */
        @JvmStatic
        fun setAddress(fragment: AddressSecondStepFragment, address: Address) {
            // Overwrites what was typed or picked with the address passed in.
            fragment.mAddress = address
            // A null store list tells the host it has an address but no stores.
            fragment.host.onStoresFound(address, null)
        }
    }

    var mAddress: Address? = null

    // Looked up on every access, so it follows the current parent; without a matching parent, each
    // call goes to a new no-op object.
    private val host: AddressSecondStepParent
        get() = parentFragment as? AddressSecondStepParent ?: NoOpsAddressSecondStepParent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before the view exists, so setupViews can fill the inputs from it.
        mAddress = arguments?.getParcelable(addressKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address_second_step, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AddressSecondStepPresenter()
    }

    override fun setupViews() {
        // With no address in the arguments, the inputs are left empty.
        mAddress?.let {
            number_input.setText(it.number)
            street_input.setText(it.street)
            neighborhood_input.setText(it.neighborhood)
        }
        confirm_address.setOnClickListener {
            // Only these three fields take the typed values; the rest, such as coordinates, come
            // from mAddress or a blank Address.
            val address = (mAddress ?: Address()).copy(number = number_input.text.toString(),
                street = street_input.text.toString(), neighborhood = neighborhood_input.text.toString())
            // Kept before saving, so mAddress matches what was last sent.
            mAddress = address
            (presenter as AddressSecondStepPresenter).saveAddress(address)
        }
    }

    override fun showLoading() {
        // The safe call covers a view that is already gone; disabling the button stops a second
        // submit while loading.
        confirm_address?.isEnabled = false
        host.showLoading()
    }

    override fun hideLoading() {
        confirm_address?.isEnabled = true
        host.hideLoading()
    }

    fun onStoresFound(address: Address, stores: List<Store>) {
        host.onStoresFound(address, stores)
    }

    /**
     * The map picker (request 2) returns the address at the chosen point, which is sent again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 2 is handled; a cancelled pick leaves mAddress and
        // the inputs as they were.
        if (requestCode != 2 || resultCode != Activity.RESULT_OK) return
        // A missing extra is ignored. Otherwise the picked address replaces mAddress whole,
        // dropping typed values not in it, and is saved again.
        data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.let {
            mAddress = it
            (presenter as AddressSecondStepPresenter).saveAddress(it)
        }
    }
}
