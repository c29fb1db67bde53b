package com.ellenia.direto.presenters

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.AppSettings
import rx.Subscription
import timber.log.Timber
import java.util.Calendar

/**
 * Keeps the card typed page by page (1 number, 2 expiry, 3 CVV, 4 holder name), verifies each
 * page, looks the brand up from the number's first digits, shows the totals and the store's
 * settings, and on submit starts the payment of the order with the card.
 */
class CardDetailsPresenter : SimplePresenter<CardDetailsFragment>() {

    var cardNumber = ""
        private set
    var expiryDate = ""
        private set
    var cvv = ""
        private set
    var holderName = ""
        private set

    /**
     * This form has no zip code page, so there is never a zip code to verify again.
     */
    val zipCode = ""

    /**
     * Whether billing goes to the delivery address.
     */
    var billingAddressChecked = true
        private set

    /**
     * The delivery address while the box is checked, else the address picked for billing.
     */
    val billingAddress: Address?
        get() = if (billingAddressChecked) deliveryAddress else pickedAddress

    private var brand: String? = null
    private var bin = ""
    private var brandSubscription: Subscription? = null
    private var deliveryAddress: Address? = null
    private var pickedAddress: Address? = null
    private val component by lazy { PaymentPresenterComponent() }

    override fun onStart() {
        super.onStart()
        component.getOrderDetails().observeOnce { withView(ShowTotalsAction(it)) }
        component.storeLiveData.observeOnce { showStore(it) }
        AddressRepository().addressesFor(AppSettings.getInstance().storeId).observeOnce { address ->
            deliveryAddress = address
            // Without a delivery address the billing address must be picked.
            if (address == null) {
                billingAddressChecked = false
                withView(ResetBillingAddressAction)
            }
            withView(BillingAddressCheckboxChangeAction)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        brandSubscription?.unsubscribe()
    }

    private fun showStore(store: Store?) {
        if (store != null) withView(CreateStoreColorsAction(store))
        withView(CreateSaveCardVisibilityAction(store))

        val brands = store?.acceptedCardBrands
        if (brands.isNullOrEmpty()) withView(HideAcceptedCardBrandsAction) else withView(AcceptedCardBrandsAction(brands))
    }

    fun onFieldChanged(field: Int, value: String) {
        when (field) {
            CARD_NUMBER -> {
                cardNumber = value.filter { it.isDigit() }
                lookUpBrand()
                withView(UpdateCardDetailsAction)
            }
            EXPIRY -> {
                expiryDate = value
                withView(UpdateCardDetailsAction)
            }
            CVV -> {
                cvv = value
                withView(CardCvvChangedAction)
            }
            else -> {
                holderName = value
                withView(UpdateCardDetailsAction)
            }
        }
    }

    /**
     * Asks for the brand once per new set of first digits; fewer digits show the generic card.
     */
    private fun lookUpBrand() {
        val newBin = cardNumber.take(BIN_LENGTH)
        if (newBin == bin) return
        bin = newBin
        brandSubscription?.unsubscribe()

        if (bin.length < BIN_LENGTH) {
            brand = null
            withView(CardNumberChangedAction(CardBrandResponse()))
            return
        }

        brandSubscription = app.webservices().cardBrand(bin)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                brand = response.data?.brand
                withView(CardNumberChangedAction(response))
            }, { Timber.e(it, "Card brand lookup failed") })
    }

    /**
     * A valid value runs the callback on the view; otherwise the page shows why it is not.
     */
    fun verifyNextField(field: Int, value: String, callback: (CardDetailsFragment) -> Unit) {
        val error = when (field) {
            CARD_NUMBER -> if (isValidNumber(value.filter { it.isDigit() })) null else R.string.card_number_invalid
            EXPIRY -> if (isValidExpiry(value)) null else R.string.card_expiry_invalid
            CVV -> when {
                value.isBlank() -> R.string.card_cvv_empty
                value.length < 3 || value.length > 4 -> R.string.card_cvv_not_valid
                else -> null
            }
            else -> if (value.isBlank()) R.string.cardholder_name_empty else null
        }

        if (error == null) {
            withView(callback)
        } else {
            withView { it.showFieldError(field - 1, app.getString(error)) }
        }
    }

    /**
     * 13 to 19 digits that pass the Luhn check.
     */
    private fun isValidNumber(number: String): Boolean {
        if (number.length < 13 || number.length > 19) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val digit = c - '0'
            if (i % 2 == 0) digit else (digit * 2).let { if (it > 9) it - 9 else it }
        }.sum()
        return sum % 10 == 0
    }

    /**
     * MM/YY of this month or later.
     */
    private fun isValidExpiry(value: String): Boolean {
        val digits = value.filter { it.isDigit() }
        if (digits.length != 4) return false
        val month = digits.take(2).toInt()
        val year = 2000 + digits.takeLast(2).toInt()
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        return month in 1..12 && (year > thisYear || year == thisYear && month > now.get(Calendar.MONTH))
    }

    fun setBillingAddressChecked(checked: Boolean) {
        billingAddressChecked = checked
        withView(BillingAddressCheckboxChangeAction)
    }

    fun setBillingAddress(address: Address) {
        pickedAddress = address
        billingAddressChecked = false
        withView(BillingAddressCheckboxChangeAction)
    }

    /**
     * Pays with the given card, or with the typed one when it is null.
     */
    fun submitCard(card: Card?, saveCard: Boolean) {
        val address = billingAddress ?: return withView { it.showError(app.getString(R.string.choose_billing_address)) }

        val order = PaymentOrder()
        order.card = card ?: typedCard(address)
        order.cvv = cvv
        order.saveCard = saveCard
        order.billingAddress = address
        withView(StartPaymentOrderAction(order))
    }

    private fun typedCard(address: Address): Card {
        val expiry = expiryDate.filter { it.isDigit() }
        return Card(holderName = holderName, brand = brand, lastDigits = cardNumber.takeLast(4),
            expirationMonth = expiry.take(2), expirationYear = "20" + expiry.takeLast(2),
            firstDigits = cardNumber.take(BIN_LENGTH), paymentMethod = brand, billingAddress = address)
            .also { it.number = cardNumber }
    }

    companion object {
        const val CARD_NUMBER = 1
        const val EXPIRY = 2
        const val CVV = 3
        private const val BIN_LENGTH = 6
    }
}
