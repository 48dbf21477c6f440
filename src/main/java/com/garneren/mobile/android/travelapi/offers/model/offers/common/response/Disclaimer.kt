/*
 * Holds one disclaimer; only its type must be supplied when built.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Disclaimer(
    val code: String? = null,
    val type: DisclaimerType,
    val text: String? = null
)
