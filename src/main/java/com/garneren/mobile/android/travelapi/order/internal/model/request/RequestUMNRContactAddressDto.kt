/*
 * Carries a contact's address as a Gson request body, with every field optional and null by
 * default.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names, for example countryCode is sent as umnrContactCountry, so
 * only the annotations decide the keys.
 */
internal data class RequestUMNRContactAddressDto(
    @SerializedName("umnrContactCity")
    val city: String? = null,
    @SerializedName("umnrContactCountry")
    val countryCode: String? = null,
    @SerializedName("umnrContactPostalCode")
    val postalCode: String? = null,
    @SerializedName("umnrContactStreetAndHouseNumber")
    val streetAndHouseNumber: String? = null,
    @SerializedName("umnrContactStateOrProvince")
    val stateOrProvince: String? = null
)
