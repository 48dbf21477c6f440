package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object for sending a confirm rebooking request.
 *
 * This contains information related to the flight that will be confirmed.
 *
 * @property operatingFlightDto The operating flight information.
 * @property departureAirportDto The departure airport information.
 * @property arrivalAirportDto The arrival airport information.
 */
data class ConfirmedFlightSegmentDto(
    @SerializedName("operatingFlight")
    private val operatingFlightDto: OperatingFlightDto? = null,

    @SerializedName("departure")
    private val departureAirportDto: ConfirmRebookingAirportDto? = null,

    @SerializedName("arrival")
    private val arrivalAirportDto: ConfirmRebookingAirportDto? = null
)
