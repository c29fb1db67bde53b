/*
 * Hosts the profile screen, passing the intent's extras as its arguments.
 */
package com.ellenia.direto.activities

import com.ellenia.direto.fragments.ProfileFragment

/**
 * The user's profile.
 */
class ProfileActivity : FragmentHostActivity() {
    override fun createFragment() = ProfileFragment()
}
