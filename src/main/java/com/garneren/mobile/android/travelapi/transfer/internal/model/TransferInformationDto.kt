/*
 * Holds Gson-read timing and gate data for one side of a flight, with every time kept as an
 * unparsed string.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent JSON keys stay null; scheduledGate and previousGate
 * share the TransferGateDto shape.
 */
internal data class TransferInformationDto(
    @SerializedName("scheduledGate") var transferGateDto: TransferGateDto? = null,
    @SerializedName("actualTime") var actualTime: String? = null,
    @SerializedName("scheduledTime") var scheduledTime: String? = null,
    @SerializedName("estimatedTime") var estimatedTime: String? = null,
    @SerializedName("actualTouchdown") var actualTouchdown: String? = null,
    @SerializedName("plannedBoardingTime") var plannedBoardingTime: String? = null,
    @SerializedName("gateClosingTime") var gateClosingTime: String? = null,
    @SerializedName("gateChangeMessage") var gateChangeMessage: String? = null,
    @SerializedName("previousGate") var previousGateDto: TransferGateDto? = null,
)
