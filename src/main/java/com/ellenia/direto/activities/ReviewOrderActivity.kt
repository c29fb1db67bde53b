package com.ellenia.direto.activities

import com.ellenia.direto.fragments.ReviewOrderFragment

/**
 * The review of the order.
 */
class ReviewOrderActivity : FragmentHostActivity() {
    override fun createFragment() = ReviewOrderFragment()
}
