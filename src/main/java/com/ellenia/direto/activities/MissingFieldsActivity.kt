package com.ellenia.direto.activities

import com.ellenia.direto.fragments.MissingFieldsFragment

/**
 * Lists the missing profile fields of extra "missing_fields".
 */
class MissingFieldsActivity : FragmentHostActivity() {
    override fun createFragment() = MissingFieldsFragment()
}
