package com.ellenia.direto.activities

import com.ellenia.direto.fragments.OrderFragment

/**
 * The details and status of the order of extra "order_id".
 */
class OrderActivity : FragmentHostActivity() {
    override fun createFragment() = OrderFragment()
}
