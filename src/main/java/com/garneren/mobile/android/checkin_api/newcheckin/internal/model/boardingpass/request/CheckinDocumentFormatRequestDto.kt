package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response.BoardingPassSegmentDto
import com.google.gson.annotations.SerializedName

/**
 * Model of a [CheckinDocumentFormatRequestDto] for boarding pass request
 *
 * @property boardingPassSegmentList List of [BoardingPassSegmentDto]
 */
data class CheckinDocumentFormatRequestDto(
    @SerializedName("passengerId") val passengerId: String? = null,
    @SerializedName("selected") val selectedList: List<SelectedRequestDto>? = null,
    @SerializedName("boardingPassSegments") val boardingPassSegmentList: List<BoardingPassSegmentDto>? = null
)
