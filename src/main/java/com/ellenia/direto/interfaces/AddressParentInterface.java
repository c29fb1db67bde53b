/*
 * Callbacks for an address flow: one receives an address with its list of stores, the other
 * signals the flow has finished.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;

import java.util.List;

public interface AddressParentInterface {
    void onStoresFound(Address address, List<Store> storeList);

    void onAddressFlowFinished();
}
