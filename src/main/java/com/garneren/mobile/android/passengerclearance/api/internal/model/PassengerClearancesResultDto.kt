/*
 * Gson model of a clearance response holding passenger clearances, errors and options; each list
 * stays null when its JSON key is absent.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class PassengerClearancesResultDto(
    @SerializedName("passengerClearances")
    var passengerClearances: List<PassengerClearanceDto>? = null,
    @SerializedName("errors")
    var errors: List<ErrorDto>? = null,
    @SerializedName("options")
    val options: List<PassengerClearancesOptionDto>? = null,
)
