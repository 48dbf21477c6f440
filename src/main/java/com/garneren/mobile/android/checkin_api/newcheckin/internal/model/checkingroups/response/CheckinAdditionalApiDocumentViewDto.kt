/*
 * Gson fills this view with a travel and a supplementary CheckinApiDocumentDto; each stays null if
 * the JSON omits it.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinAdditionalApiDocumentViewDto(
    @SerializedName("travelDocument")
    val travelDocumentDto: CheckinApiDocumentDto? = null,
    @SerializedName("supplementaryDocument")
    val supplementaryDocumentDto: CheckinApiDocumentDto? = null
)
