package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object representing a confirm rebooking request.
 *
 * This contains the flights of the rebooking that will be confirmed.
 *
 * @property confirmedFlightListDto The list of flights of the rebooking that will be confirmed.
 */
data class ConfirmRebookingRequestDto(
    @SerializedName("confirmedFlights")
    private val confirmedFlightListDto: List<ConfirmedFlightSegmentDto>? = null
)
