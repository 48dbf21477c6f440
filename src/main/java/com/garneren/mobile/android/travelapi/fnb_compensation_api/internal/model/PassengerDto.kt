/*
 * One passenger with booking identifiers, name, check-in flag and delivered compensations.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Strings default to empty, but checkIn defaults to null so a missing flag differs from false; a
 * JSON null still overrides any default.
 */
internal class PassengerDto(
    @SerializedName("pnr")
    var pnr: String? = "",
    @SerializedName("upi")
    var upi: String? = "",
    @SerializedName("uci")
    var uci: String? = "",
    @SerializedName("firstName")
    var firstName: String? = "",
    @SerializedName("lastName")
    var lastName: String? = "",
    @SerializedName("checkIn")
    var checkIn: Boolean? = null,
    @SerializedName("deliveredCompensationList")
    var deliveredCompensationList: List<DeliveredCompensationDto>? = null
)
