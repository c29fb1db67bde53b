/*
 * Lists an item's option groups in a vertical RecyclerView fed from OptionsViewModel. setupViews
 * binds the view model to the layout and pushes each non-null options value into the adapter.
 * onViewCreated then attaches the toolbar, the layout manager and that same adapter.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.OptionsAdapter
import com.ellenia.direto.databinding.ItemOptionsFragmentBinding
import com.ellenia.direto.viewmodel.OptionsViewModel
import kotlinx.android.synthetic.main.item_options_fragment.*

/**
 * The options of one item: its header, then its option groups.
 */
class ItemOptionsFragment : BaseFragment<OptionsViewModel, ItemOptionsFragmentBinding>() {

    override val viewModelClass: Class<OptionsViewModel>
        get() = OptionsViewModel::class.java
    override val layoutId: Int
        get() = R.layout.item_options_fragment

    // The adapter is created on first use and kept for the fragment's life, so the observer and
    // the RecyclerView share one instance.
    private val adapter by lazy { OptionsAdapter(viewModel) }

    override fun setupViews() {
        binding.viewModel = viewModel

        viewModel.options.observe(viewLifecycleOwner, Observer { options ->
            options?.let { adapter.setOptions(it) }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar)
        optionsRecyclerView.layoutManager = LinearLayoutManager(context)
        optionsRecyclerView.adapter = adapter
    }
}
