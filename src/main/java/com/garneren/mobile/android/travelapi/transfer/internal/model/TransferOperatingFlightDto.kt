/*
 * Describes an operating flight as Gson reads it: board and off points, number with suffix,
 * carrier, and arrival and departure timing, both shaped as TransferInformationDto.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults are null throughout, so keys missing from the JSON leave their fields null.
 */
internal data class TransferOperatingFlightDto(
    @SerializedName("boardPoint") var boardPointDto: TransferPointDto?=null,
    @SerializedName("offPoint") var offPointDto: TransferPointDto?=null,
    @SerializedName("number")var flightNumber:String?=null,
    @SerializedName("suffix")var flightSuffix:String?=null,
    @SerializedName("carrier")var carrierDto:TransferOperatingFlightCarrierDto?=null,
    @SerializedName("arrivalInformation")var arrivalInformationDto:TransferInformationDto?=null,
    @SerializedName("departureInformation")var departureInformationDto:TransferInformationDto?=null
)
