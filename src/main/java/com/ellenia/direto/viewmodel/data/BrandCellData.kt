/*
 * Two row kinds for one list: a header with optional text and address, or a Store row with a
 * distance flag.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Store

sealed class BrandCellData() {
    data class Header(var addressDefined: Boolean, val header: String?, val address: String?) : BrandCellData()
    data class StoreCell(val store: Store, val showDistance: Boolean) : BrandCellData()
}
