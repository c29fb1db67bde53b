package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell holding its data binding; the binding follows the lifecycle of the view that shows the
 * list, so its LiveData fields update the cell.
 */
class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, layoutId: Int): BindingHolder {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)
            binding.lifecycleOwner = ViewTreeLifecycleOwner.get(parent)
            return BindingHolder(binding)
        }
    }
}
