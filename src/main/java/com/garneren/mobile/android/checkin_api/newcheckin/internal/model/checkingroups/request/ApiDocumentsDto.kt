/*
 * Has the same two nullable TravelDocumentDto fields and JSON keys as ApiDocumentChoiceDto.
 * AdvancePassengerInformationDto holds these in its apiDocuments list.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class ApiDocumentsDto(
    @SerializedName("travelDocument")
    val travelDocument: TravelDocumentDto? = null,

    @SerializedName("supplementaryDocument")
    val supplementaryDocument: TravelDocumentDto? = null
)
