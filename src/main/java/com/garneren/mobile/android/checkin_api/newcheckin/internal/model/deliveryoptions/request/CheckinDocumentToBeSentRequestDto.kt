package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.request

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentsRequestDto
import com.google.gson.annotations.SerializedName

/**
 * Data transfer object representing a list of checkin documents to be sent.
 *
 * This contains the list of documents.
 *
 * @property documentsToBeSent List of checkin documents of different types (e.g. boarding pass)
 */
internal data class CheckinDocumentToBeSentRequestDto(
    @SerializedName("documentsToBeSent")
    private val documentsToBeSent: List<CheckinDocumentsRequestDto>? = null
)
