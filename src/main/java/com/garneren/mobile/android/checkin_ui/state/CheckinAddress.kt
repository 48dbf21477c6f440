/*
 * Holds address fields that are all nullable, so a partly filled address can be represented.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

/**
 * country, stateOrProvince and applicableForCountry are CheckinPair values rather than plain
 * strings, and requirements defaults to null.
 */
data class CheckinAddress(
    val city: String? = null,
    val country: CheckinPair? = null,
    val postalCode: String? = null,
    val stateOrProvince: CheckinPair? = null,
    val streetAndHouseNumber: String? = null,

    val applicableForCountry: CheckinPair? = null,

    val requirements: CheckinAddressRequirements? = null
)
