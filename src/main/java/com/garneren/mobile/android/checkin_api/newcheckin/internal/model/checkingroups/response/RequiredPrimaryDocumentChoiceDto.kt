/*
 * Gson wrapper for one required primary document choice, read from the travelDocument key.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class RequiredPrimaryDocumentChoiceDto(
    @SerializedName("travelDocument")
    val travelDocumentDto: CheckinApiDocumentDto? = null,
)
