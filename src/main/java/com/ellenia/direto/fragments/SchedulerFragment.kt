/*
 * Shows the schedulable dates from the view model in a horizontal list, with the adapter bound to
 * that view model and refilled each time its dates change.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.SchedulerAdapter
import com.ellenia.direto.databinding.SchedulerFragmentBinding
import com.ellenia.direto.viewmodel.SchedulerViewModel
import kotlinx.android.synthetic.main.scheduler_fragment.*

/**
 * The days an order can be scheduled for; picking one returns it to the caller.
 */
class SchedulerFragment : BaseFragment<SchedulerViewModel, SchedulerFragmentBinding>() {

    override val viewModelClass: Class<SchedulerViewModel>
        get() = SchedulerViewModel::class.java
    override val layoutId: Int
        get() = R.layout.scheduler_fragment

    // Built on first use, from the observer or onViewCreated, whichever comes first, with the
    // fragment's view model.
    private val adapter by lazy { SchedulerAdapter(viewModel) }

    override fun setupViews() {
        binding.viewModel = viewModel

        // A null list is skipped, so the adapter keeps the dates it last showed.
        viewModel.dates.observe(viewLifecycleOwner, Observer { dates ->
            dates?.let { adapter.setDates(it) }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar)
        // Horizontal and not reversed, so dates scroll sideways in order.
        datesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        datesRecyclerView.adapter = adapter
    }
}
