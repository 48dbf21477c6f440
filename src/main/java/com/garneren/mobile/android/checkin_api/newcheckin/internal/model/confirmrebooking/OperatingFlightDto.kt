package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.google.gson.annotations.SerializedName

/**
 * Data transfer object for operating carrier and flight information when confirming a checkin rebooking.
 *
 * This contains the details of a flight segment needed for confirming rebooking.
 *
 * @property number The flight number.
 * @property carrier The airline carrier information.
 * @property scheduledDepartureTime The date and time of departure as planned.
 */
data class OperatingFlightDto(
    @SerializedName("number")
    private val number: String? = null,

    @SerializedName("carrier")
    private val carrier: CheckinPair? = null,

    @SerializedName("localScheduledDeparture")
    private val scheduledDepartureTime: String? = null
)
