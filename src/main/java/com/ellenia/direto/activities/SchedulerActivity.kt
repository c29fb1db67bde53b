package com.ellenia.direto.activities

import com.ellenia.direto.fragments.SchedulerFragment

/**
 * Picks the day to schedule an order for.
 */
class SchedulerActivity : FragmentHostActivity() {
    override fun createFragment() = SchedulerFragment()
}
