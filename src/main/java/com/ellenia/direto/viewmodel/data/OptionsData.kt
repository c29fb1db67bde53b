package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item

/**
 * Item-options list cells: one header row for the product, then one row per option group.
 */
sealed class OptionsData() {
    data class Header(val product: Product) : OptionsData()
    data class Property(val entity: com.ellenia.direto.model.entity.Property, val selectedCount: Int,
                        val hasError: Boolean, val isRequired: Boolean) : OptionsData()

    /**
     * The item shown, the variant chosen for it and, for pizzas, the flavours chosen.
     */
    data class Product(val item: Item?, val selectedItem: Item?, val flavors: List<Item>?)
}
