/*
 * Maps a postal address from JSON through Gson: free-text city, postal code and street fields,
 * plus nested CheckinPairDto objects for country, region and type, and the address's own
 * requirements.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinPostalAddressDto(
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("streetAndHouseNumber")
    val streetAndHouseNumber: String? = null,
    @SerializedName("country")
    val countryDto: CheckinPairDto? = null,
    @SerializedName("stateOrProvince")
    val stateOrProvinceDto: CheckinPairDto? = null,
    @SerializedName("type")
    val typeDto: CheckinPairDto? = null,
    @SerializedName("postalAddressType")
    val postalAddressTypeDto: CheckinPairDto? = null,
    @SerializedName("postalAddressRequirements")
    val postalAddressRequirementsDto: CheckinPostalAddressRequirementsDto? = null,
    @SerializedName("countryOfResidenceDisplayType")
    val countryOfResidenceDisplayType: String? = null
)
