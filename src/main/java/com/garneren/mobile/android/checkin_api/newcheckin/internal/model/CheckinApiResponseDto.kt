package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error.CheckinApiErrorDto
import com.google.gson.annotations.SerializedName

/**
 * DTO to parse the links and errors of a check-in api response
 *
 * @property checkinLinksDto [CheckinLinksDto] holding the "_links" of the response
 * @property errorList List of possible [CheckinApiErrorDto] of the response
 *
 */
open class CheckinApiResponseDto(
    @SerializedName("_links")
    open val checkinLinksDto: CheckinLinksDto? = null,
    @SerializedName("errors")
    open val errorList: List<CheckinApiErrorDto>? = null
)
