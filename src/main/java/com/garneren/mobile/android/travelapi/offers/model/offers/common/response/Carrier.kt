/*
 * A carrier by code and name, with optional aircraft and carrier owner codes.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Carrier(
    val aircraftOwnerCode: String? = null,
    val carrierOwnerCode: String? = null,
    val code: String = "",
    val name: String = "",
)
