/*
 * Holds one payment card, which can be replaced or set to null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card

class OnlinePaymentFormData(var card: Card? = null)
