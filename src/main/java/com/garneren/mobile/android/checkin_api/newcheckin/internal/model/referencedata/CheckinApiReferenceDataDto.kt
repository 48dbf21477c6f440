/*
 * Carries check-in reference data: four optional lists of CheckinPairDto for genders, countries,
 * countries of issue and nationalities.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.referencedata

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPairDto
import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from each SerializedName string, not from the property names.
 */
data class CheckinApiReferenceDataDto(
    @SerializedName("genders") val genderList: List<CheckinPairDto>? = null,
    @SerializedName("countries") val countryList: List<CheckinPairDto>? = null,
    @SerializedName("countriesOfIssue") val countryOfIssueList: List<CheckinPairDto>? = null,
    @SerializedName("nationalities") val nationalityList: List<CheckinPairDto>? = null
)
