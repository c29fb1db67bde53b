/*
 * Shows one order in a vertical RecyclerView whose OrderAdapter gets each non-null orderData value
 * from OrderViewModel. setupViews binds the view model and starts observing. onViewCreated adds
 * the toolbar and attaches the layout manager and adapter.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.OrderAdapter
import com.ellenia.direto.databinding.OrderFragmentBinding
import com.ellenia.direto.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.order_fragment.*

/**
 * The details and status of one order; its cells follow the order as it changes.
 */
class OrderFragment : BaseFragment<OrderViewModel, OrderFragmentBinding>() {

    override val viewModelClass: Class<OrderViewModel>
        get() = OrderViewModel::class.java
    override val layoutId: Int
        get() = R.layout.order_fragment

    // Lazy, so the observer and the RecyclerView use the same adapter instance.
    private val adapter by lazy { OrderAdapter() }

    override fun setupViews() {
        binding.viewModel = viewModel

        // Observing with viewLifecycleOwner stops the updates when the view is destroyed.
        viewModel.orderData.observe(viewLifecycleOwner, Observer { data ->
            data?.let { adapter.setOrderData(it) }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar)
        orderRecyclerView.layoutManager = LinearLayoutManager(context)
        orderRecyclerView.adapter = adapter
    }
}
