package com.ellenia.direto.presenters

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.SubmitOrderResponse
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber

/**
 * Pays the order with a saved card: keeps the card, its CVV and the billing address, and submits
 * them. Missing fields open their screen (request 250, which pays again on return); a placed
 * order opens its confirmation (request 253, which closes this screen).
 */
class CardSelectedPresenter : SimplePresenter<CardSelectedFragment>(), CheckoutDialogMakerInterface {

    /**
     * The delivery address, handed back to the caller when the screen is left unsent.
     */
    var fallbackAddress: Address? = null
    var card: Card? = null
    var cvv = ""
    var orderSent = false
        private set

    private var billingAddress: Address? = null
    private val component by lazy { PaymentPresenterComponent() }

    fun updateCard(card: Card) {
        this.card = card
    }

    fun setBillingAddress(address: Address) {
        billingAddress = address
    }

    fun finishOrder() {
        val order = PaymentOrder()
        order.card = card
        order.cvv = cvv
        order.billingAddress = billingAddress

        withView { it.showLoading() }
        component.finishOrder(order, object : Subscriber<SubmitOrderResponse>() {
            override fun onNext(response: SubmitOrderResponse) {
                withView { it.hideLoading() }
                component.handleSubmitOrderResponse(this@CardSelectedPresenter, response)
            }

            override fun onError(e: Throwable) {
                withView {
                    it.hideLoading()
                    it.showError(app.getString(R.string.generic_online_payment_error))
                }
            }

            override fun onCompleted() {
            }
        })
    }

    override fun showOrderConfirmation(orderId: Long) {
        orderSent = true
        // Without a selected store code the confirmation screen is not opened.
        val storeCode = AppSettings.getInstance().selectedStoreCode ?: return
        withView { it.startActivityForResult(IntentsFactory.orderIntent(it.requireContext(), orderId, storeCode), 253) }
    }

    override fun showMissingFields(missingFields: MutableList<MissingField>) {
        withView { it.startActivityForResult(IntentsFactory.missingFieldsIntent(it.requireContext(), missingFields), 250) }
    }

    override fun showFieldErrors(errors: MutableMap<String, CharSequence>) {
        val message = errors["description"] ?: errors["title"] ?: app.getString(R.string.generic_online_payment_error)
        withView { it.showError(message.toString()) }
    }
}
