/*
 * Gson model for one passenger in an order response. Every field is nullable and defaults to null,
 * so a key missing from the JSON leaves its property null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Personal, ticket and contact details parse into their own DTO types. A missing booker or
 * travelling flag stays null rather than becoming false.
 */
internal data class PassengersItemDto(
    @SerializedName("passengerType")
    val passengerType: String? = null,

    @SerializedName("passengerId")
    val passengerId: String? = null,

    @SerializedName("personalDetails")
    val personalDetailsDto: PersonalDetailsDto? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("ticket")
    val ticketDto: TicketDto? = null,

    @SerializedName("contactDetails")
    val contactDetailsDto: ContactDetailsDto? = null,

    @SerializedName("booker")
    val booker: Boolean? = null,

    @SerializedName("travelling")
    val travelling: Boolean? = null,
)
