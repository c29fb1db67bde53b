package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.repositories.CartRepository

/**
 * Orders as soon as possible, or for scheduledAt when given: the store's cart takes that schedule
 * (none for as soon as possible), then checkout goes on to the card details.
 */
class OnSelectOrderNow(private val presenter: ReviewOrderPresenter, private val storeId: Long, private val scheduledAt: Long? = null) : Runnable {

    override fun run() {
        val cartRepository = CartRepository()
        cartRepository.cartsFor(storeId).observeOnce { cartWithItems ->
            cartWithItems?.cart?.let { cart ->
                cart.scheduledAt = scheduledAt
                cartRepository.saveCart(storeId, cart)
            }
            presenter.withView { it.startActivity(IntentsFactory.cardDetailsIntent(it.requireContext())) }
        }
    }
}
