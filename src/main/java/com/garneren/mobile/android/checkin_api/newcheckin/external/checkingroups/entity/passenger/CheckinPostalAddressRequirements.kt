/*
 * Per-field flags saying which address parts are required, all false by default, plus an optional
 * country they apply to.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinPostalAddressRequirements(
    val cityRequired: Boolean = false,
    val countryRequired: Boolean = false,
    val postalCodeRequired: Boolean = false,
    val stateOrProvinceRequired: Boolean = false,
    val streetAndHouseNumberRequired: Boolean = false,
    val applicableForCountry: CheckinPair? = null,
) {
    /**
     * True if at least one of the five flags is set; applicableForCountry is not checked, so an
     * all-default instance gives false.
     */
    fun isAnyRequired() =
        cityRequired || countryRequired || postalCodeRequired || stateOrProvinceRequired || streetAndHouseNumberRequired
}
