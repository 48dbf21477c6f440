/*
 * Gson wrapper whose single field holds the object under the reservation key.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal class TransferDto {

    @SerializedName("reservation")
    var reservationDto: TransferReservationDto? = null
}
