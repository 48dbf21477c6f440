/*
 * Flags which address fields are required, all false by default, plus an optional
 * applicableForCountryCode string.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinAddressRequirements(
    val cityRequired: Boolean = false,
    val countryRequired: Boolean = false,
    val postalCodeRequired: Boolean = false,
    val stateOrProvinceRequired: Boolean = false,
    val streetAndHouseNumberRequired: Boolean = false,
    val applicableForCountryCode: String? = null
)
