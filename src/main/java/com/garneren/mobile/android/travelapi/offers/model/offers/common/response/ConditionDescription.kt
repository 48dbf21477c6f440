/*
 * A condition's text, empty by default, with an optional code.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class ConditionDescription(
    val code: String? = null,
    val text: String = "",
)
