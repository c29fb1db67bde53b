/*
 * Shows checkout dialogs: a confirmation for an order id, a list of missing fields, or error texts
 * keyed by string.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.model.wrapper.MissingField;

import java.util.List;
import java.util.Map;

public interface CheckoutDialogMakerInterface {

    void showOrderConfirmation(long orderId);

    void showMissingFields(List<MissingField> missingFields);

    void showFieldErrors(Map<String, CharSequence> errors);
}
