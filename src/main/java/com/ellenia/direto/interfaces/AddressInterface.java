package com.ellenia.direto.interfaces;

/**
 * An address tab: it reports the stores it finds and the end of its flow to the parent.
 */
public interface AddressInterface {
    void setAddressParent(AddressParentInterface parent);
}
