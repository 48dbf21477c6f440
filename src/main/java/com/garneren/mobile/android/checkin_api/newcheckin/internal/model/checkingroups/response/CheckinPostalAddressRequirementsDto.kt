/*
 * Lists which postal address fields must be filled, as nullable Boolean flags read by Gson, plus
 * the country these rules apply to.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinPostalAddressRequirementsDto(
    @SerializedName("cityRequired")
    val cityRequired: Boolean? = null,
    @SerializedName("countryRequired")
    val countryRequired: Boolean? = null,
    @SerializedName("postalCodeRequired")
    val postalCodeRequired: Boolean? = null,
    @SerializedName("stateOrProvinceRequired")
    val stateOrProvinceRequired: Boolean? = null,
    @SerializedName("streetAndHouseNumberRequired")
    val streetAndHouseNumberRequired: Boolean? = null,
    @SerializedName("applicableForCountry")
    val applicableForCountryDto: CheckinPairDto? = null
)
