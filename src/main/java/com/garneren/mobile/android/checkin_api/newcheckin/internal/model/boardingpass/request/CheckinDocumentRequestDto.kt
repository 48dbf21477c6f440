/*
 * One entry of the document list, holding a separate format selection for each document kind; Gson
 * writes the Kotlin field trainBoardingPass under the JSON key "boardingDocumentForTrain".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class CheckinDocumentRequestDto(
    @SerializedName("boardingPass") val boardingPass: CheckinDocumentFormatRequestDto? = null,
    @SerializedName("checkinConfirmation") val checkinConfirmation: CheckinDocumentFormatRequestDto? = null,
    @SerializedName("boardingDocumentForTrain") val trainBoardingPass: CheckinDocumentFormatRequestDto? = null
)
