/*
 * Starts the payment-order screen that IntentsFactory builds for the order, and its result returns
 * to the fragment's onActivityResult with request code 153.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.PaymentOrder

class StartPaymentOrderAction(private val order: PaymentOrder) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.startActivityForResult(IntentsFactory.createPaymentOrderIntent(fragment.context, order), 153)
    }
}
