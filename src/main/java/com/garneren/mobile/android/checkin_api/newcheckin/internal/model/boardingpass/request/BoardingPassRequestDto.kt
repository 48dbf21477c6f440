/*
 * Top-level request body whose only field, the document selection, Gson writes under the key
 * "documentsToBeRetrieved".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class BoardingPassRequestDto(
    @SerializedName("documentsToBeRetrieved") val documentsToBeRetrieved: CheckinDocumentsRequestDto? = null
)
