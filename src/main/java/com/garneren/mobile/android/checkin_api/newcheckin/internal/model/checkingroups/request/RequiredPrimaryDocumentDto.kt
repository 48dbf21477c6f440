/*
 * Wraps an optional travel document, under the JSON key "travelDocument", as the required primary
 * document.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class RequiredPrimaryDocumentDto(
    @SerializedName("travelDocument")
    val travelDocument: TravelDocumentDto? = null
)
