/*
 * The brand name and brand image from the lookup; either may be absent.
 */
package com.ellenia.direto.model.wrapper

class CardBrandWrapper(val brand: String? = null, val card_brand_image: String? = null)
