/*
 * Gson model of the flight that operates a segment: number, carrier, full carrier name, cabin
 * class, equipment and times.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Each time comes in two forms: departureDateTime and arrivalDateTime as raw strings, and separate
 * date and time label strings. This class neither parses them nor checks that they match.
 */
internal data class OperatingFlightDto(
    @SerializedName("number") val number: String? = null,
    @SerializedName("carrier") val carrierDto: CarrierDto? = null,
    @SerializedName("operatingCarrierFullName") val operatingCarrierFullName: String? = null,
    @SerializedName("cabinClass") val cabinClassDto: CabinClassDto? = null,
    @SerializedName("equipment") val equipmentDto: EquipmentDto? = null,
    @SerializedName("departureDateTime") val departureDateTime: String? = null,
    @SerializedName("arrivalDateTime") val arrivalDateTime: String? = null,
    @SerializedName("departureDateLabel") val departureDateLabel: String? = null,
    @SerializedName("departureTimeLabel") val departureTimeLabel: String? = null,
    @SerializedName("arrivalDateLabel") val arrivalDateLabel: String? = null,
    @SerializedName("arrivalTimeLabel") val arrivalTimeLabel: String? = null,
)
