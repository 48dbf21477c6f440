/*
 * Gives an account's deletion verdict with loyalty details and restrictions split into soft and
 * hard lists.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount

import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName

/**
 * isDeletable and both restriction lists are non-nullable.
 */
data class Eligibility(
    val isDeletable: Boolean,
    val message: String?,
    val fbLevel: String?,
    val milesBalance: Long?,
    val milesRedemption: String?,
    val softRestrictions: List<CodeName>,
    val hardRestrictions: List<CodeName>
)
