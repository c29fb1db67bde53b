package com.ellenia.direto.model.wrapper

/**
 * The brand's loyalty programme as seen from one store: the user's points towards the goal.
 */
class LoyaltyProgramInfoWrapper : BaseResponse() {
    val data: LoyaltyProgramInfo? = null

    class LoyaltyProgramInfo(val description: String? = null, val points: Int? = null, val goal: Int? = null)
}
