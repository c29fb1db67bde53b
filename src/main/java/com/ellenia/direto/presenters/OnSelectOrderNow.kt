package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.repositories.CartRepository

/**
 * Orders as soon as possible: the store's cart drops any schedule, then checkout goes on to the
 * card details.
 */
class OnSelectOrderNow(private val presenter: ReviewOrderPresenter, private val storeId: Long) : Runnable {

    override fun run() {
        val cartRepository = CartRepository()
        cartRepository.cartsFor(storeId).observeOnce { cartWithItems ->
            cartWithItems?.cart?.let { cart ->
                cart.scheduledAt = null
                cartRepository.saveCart(storeId, cart)
            }
            presenter.withView { it.startActivity(IntentsFactory.cardDetailsIntent(it.requireContext())) }
        }
    }
}
