/*
 * Extends BaseView with two callbacks: one receives an address with its stores, the other signals
 * the second step is done; NoOpsAddressSecondStepParent implements every method as an empty body.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.interfaces.views.BaseView;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;

import java.util.List;

public interface AddressSecondStepParent extends BaseView {
    void onStoresFound(Address address, List<Store> storeList);

    void onSecondStepDone();
}
