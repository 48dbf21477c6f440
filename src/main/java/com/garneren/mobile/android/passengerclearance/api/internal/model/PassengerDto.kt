/*
 * Gson model of one passenger, with name, gender, title, type, identifiers and the reservations
 * the passenger holds, each read from the JSON key of the same name.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * All fields except passengerReferenceId are nullable and default to null; passengerReferenceId is
 * an Int and reads 0 when its key is missing.
 */
internal class PassengerDto(
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("gender")
    var gender: GenderDto? = null,
    @SerializedName("title")
    var title: TitleDto? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("passengerReferenceId")
    var passengerReferenceId: Int = 0,
    @SerializedName("reservations")
    var reservations: List<ReservationDto>? = null,
    @SerializedName("passengerType")
    var passengerType: PassengerTypeDto? = null,
    @SerializedName("passengerCheckInId")
    var passengerCheckInId: String? = null,
)
