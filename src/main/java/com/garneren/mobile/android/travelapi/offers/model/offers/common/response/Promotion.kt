/*
 * A promotion's type and text, both empty strings by default.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Promotion(
    val type: String = "",
    val text: String = "",
)
