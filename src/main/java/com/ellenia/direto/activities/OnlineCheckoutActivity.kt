package com.ellenia.direto.activities

import com.ellenia.direto.fragments.OnlineCheckoutFragment

/**
 * Submits the payment order of extra "payment_order".
 */
class OnlineCheckoutActivity : FragmentHostActivity() {
    override fun createFragment() = OnlineCheckoutFragment()
}
