/*
 * Reply of the card brand lookup; an empty one shows the generic card.
 */
package com.ellenia.direto.model.wrapper

class CardBrandResponse : BaseResponse() {
    val data: CardBrandWrapper? = null
}
