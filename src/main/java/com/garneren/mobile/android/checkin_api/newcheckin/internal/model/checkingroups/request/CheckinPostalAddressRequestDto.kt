/*
 * Postal address for check-in requests: street, postal code and city are plain strings, while
 * type, state or province, country and postal address type each hold a code-and-name pair.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers can fill in only the parts they know.
 */
data class CheckinPostalAddressRequestDto(
    @SerializedName("type")
    val type: CheckinPairDto? = null,
    @SerializedName("streetAndHouseNumber")
    val streetAndHouseNumber: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("stateOrProvince")
    val stateOrProvince: CheckinPairDto? = null,
    @SerializedName("country")
    val country: CheckinPairDto? = null,
    @SerializedName("postalAddressType")
    val postalAddressType: CheckinPairDto? = null
)
