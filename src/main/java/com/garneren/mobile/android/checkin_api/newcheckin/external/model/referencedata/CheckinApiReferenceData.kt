/*
 * Bundles four lists of CheckinPair reference values; each defaults to a new empty list, so an
 * instance built without arguments holds no entries rather than nulls.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinApiReferenceData(
    val genderList: List<CheckinPair> = listOf(),
    val countryOfIssueList: List<CheckinPair> = listOf(),
    val nationalityList: List<CheckinPair> = listOf(),
    val countryList: List<CheckinPair> = listOf()
)
