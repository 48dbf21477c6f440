/*
 * Pairs a travel document with an optional supplementary one, both TravelDocumentDto, under the
 * JSON keys travelDocument and supplementaryDocument. Either may stay null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class ApiDocumentChoiceDto(

    @SerializedName("travelDocument")
    val travelDocument: TravelDocumentDto? = null,

    @SerializedName("supplementaryDocument")
    val supplementaryDocument: TravelDocumentDto? = null
)
