/*
 * Describes a fare family; absent fields default to empty strings or zero.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class FareFamily(
    val code: String = "",
    val bundleCode: String = "",
    val hierarchy: Int = 0,
    val commercialLabel: String = ""
)
