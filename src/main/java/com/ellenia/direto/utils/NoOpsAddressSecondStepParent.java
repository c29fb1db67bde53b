/*
 * AddressSecondStepParent in which every BaseView and address callback is a final method with an
 * empty body, so calls on it have no effect.
 */
package com.ellenia.direto.utils;

import com.ellenia.direto.interfaces.AddressSecondStepParent;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;

import java.util.List;

public class NoOpsAddressSecondStepParent implements AddressSecondStepParent {
    @Override
    public final void showLoading() {
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final void showMessage(String message) {
    }

    @Override
    public final void onStoresFound(Address address, List<Store> list) {
    }

    @Override
    public final void onSecondStepDone() {
    }
}
