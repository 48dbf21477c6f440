/*
 * A postal address in which every field is nullable and defaults to null, including the
 * requirements object that decides whether the address is required.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinPostalAddress(
    val city: String? = null,
    val postalCode: String? = null,
    val streetAndHouseNumber: String? = null,
    val country: CheckinPair? = null,
    val stateOrProvince: CheckinPair? = null,
    val type: CheckinPair? = null,
    val postalAddressRequirements: CheckinPostalAddressRequirements? = null,
    val postalAddressType: CheckinPair? = null,
    val countryOfResidenceDisplayType: String? = null
) {
    /**
     * Returns false when postalAddressRequirements is null, since the safe call gives null and
     * null == true is false; otherwise follows isAnyRequired.
     */
    fun isPostalAddressRequired() = postalAddressRequirements?.isAnyRequired() == true
}
