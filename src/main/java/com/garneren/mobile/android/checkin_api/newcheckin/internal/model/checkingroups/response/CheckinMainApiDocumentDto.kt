package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * One of the passenger's "apiDocuments": a travel document and its supplementary document.
 */
data class CheckinMainApiDocumentDto(
    @SerializedName("travelDocument")
    val checkinDocument: CheckinApiDocumentDto? = null,
    @SerializedName("supplementaryDocument")
    val supplementaryDocument: CheckinApiDocumentDto? = null
)
