/*
 * Nests CheckinApiReferenceDataDto under the JSON key referenceData in a non-null, reassignable
 * property.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.referencedata

import com.google.gson.annotations.SerializedName

data class CheckinReferenceDataWrapperDto(
    @SerializedName("referenceData") var referenceData: CheckinApiReferenceDataDto
)
