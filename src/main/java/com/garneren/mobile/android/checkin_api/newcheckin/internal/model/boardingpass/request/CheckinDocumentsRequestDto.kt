/*
 * Pairs where documents are delivered with which documents to produce; Gson writes the list under
 * "checkinDocuments", each entry a CheckinDocumentRequestDto.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.google.gson.annotations.SerializedName

data class CheckinDocumentsRequestDto(
    @SerializedName("deliveryAddress") val deliveryAddress: DeliveryAddressRequestDto? = null,
    @SerializedName("checkinDocuments") val checkinDocumentList: List<CheckinDocumentRequestDto>? = null
)
