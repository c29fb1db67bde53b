package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * Lists the options of the item passed in the extras: a header for the item, then one row per
 * option group with nothing selected yet.
 */
class OptionsViewModel : BaseViewModel() {
    val options = MutableLiveData<List<OptionsData>>()

    var enabled: Boolean = true

    override fun onLoadExtras(activity: Activity?, bundle: Bundle?) {
        super.onLoadExtras(activity, bundle)
        val item = bundle?.get(KEY_ITEM) as? Item ?: return
        val header = OptionsData.Header(OptionsData.Product(item, item, null))
        // A group is required when at least one option must be chosen.
        val properties = item.properties?.map {
            OptionsData.Property(it, 0, false, it.minQuantity > 0)
        } ?: listOf()
        options.value = listOf<OptionsData>(header) + properties
    }

    companion object {
        const val KEY_ITEM = "item"
    }
}
