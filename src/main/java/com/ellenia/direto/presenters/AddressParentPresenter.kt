package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressParentFragment

/**
 * The address tabs keep their work in the fragment; this presenter only follows its lifecycle.
 */
class AddressParentPresenter : SimplePresenter<AddressParentFragment>()
