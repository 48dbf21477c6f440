package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for UMNRContactAddress.
 * @param city City part of the Address
 * @param postalCode Postal code part of the Address
 * @param streetAndHouseNumber Street number part of the Address
 */
data class RequestUMNRContactAddress(
    val city: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val streetAndHouseNumber: String? = null,
    val stateOrProvince: String? = null
)
