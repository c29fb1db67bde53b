package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.model.entity.Address

/**
 * The address the user delivers to, one per store.
 */
class AddressRepository {

    /**
     * The store's address, null when none is saved.
     */
    fun addressesFor(storeId: Long?): LiveData<Address?> = Storage.live(key(storeId), Address::class.java)

    fun saveAddress(storeId: Long?, address: Address) = Storage.write(key(storeId), address)

    companion object {
        private const val PREFIX = "address_"

        private fun key(storeId: Long?) = "$PREFIX$storeId"

        fun hasAddress() = Storage.keys(PREFIX).isNotEmpty()
    }
}
