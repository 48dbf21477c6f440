/*
 * A secondary travel document requirement: a mandatory flag, the accepted document choices (empty
 * by default) and an optional applicable country.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinRequiredSecondaryApiDocument(
    val mandatory: Boolean = false,
    val apiDocumentChoices: List<RequiredSecondaryTravelDocument> = emptyList(),
    val applicableForCountry: CheckinPair? = null,
)
