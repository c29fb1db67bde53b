package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.databinding.MainAddressFragmentBinding
import com.ellenia.direto.viewmodel.MainAddressViewModel

/**
 * The launcher screen: the brand loads, then either its description shows here or the view model
 * opens a store or the store list.
 */
class MainAddressFragment : BaseFragment<MainAddressViewModel, MainAddressFragmentBinding>() {

    override val viewModelClass: Class<MainAddressViewModel>
        get() = MainAddressViewModel::class.java
    override val layoutId: Int
        get() = R.layout.main_address_fragment

    override fun setupViews() {
        binding.viewModel = viewModel

        viewModel.errorResId.observe(viewLifecycleOwner, Observer { resId ->
            if (resId != null) {
                showSnackbar(resId, viewModel.retryClickListener)
            } else {
                dismissSnackbar()
            }
        })
    }
}
