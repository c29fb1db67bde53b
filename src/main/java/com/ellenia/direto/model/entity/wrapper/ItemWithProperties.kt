package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Property

/**
 * An item with its option groups kept beside it.
 */
class ItemWithProperties(val item: Item, val properties: List<Property>?) {

    fun toItem(): Item = item.copy(properties = properties)
}
