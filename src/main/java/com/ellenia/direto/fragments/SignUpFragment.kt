package com.ellenia.direto.fragments

/**
 * The sign-up tab: the same Facebook way in as the login tab.
 */
class SignUpFragment : LoginFragment()
