/*
 * Gson-mapped model of one transfer between an inbound and an outbound segment, with its transfer
 * time, station, gate-to-gate details, short connection pass, criticality information and
 * last-update text. Every field is nullable and defaults to null, so missing JSON keys stay null
 * and the class can be built with no arguments.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferTransferDto(

    @SerializedName("inboundSegment")
    var inboundSegmentDto: TransferSegmentDto? = null,

    @SerializedName("outboundSegment")
    var outboundSegmentDto: TransferSegmentDto? = null,

    @SerializedName("transferTime")
    var transferTimeDto: TransferTimeDto? = null,

    @SerializedName("flowCriticalityInformation")
    var flowCriticalityInformationDto: TransferFlowCriticalityInformationDto? = null,

    @SerializedName("lastUpdated")
    var lastUpdated: String? = null,

    @SerializedName("transferStation")
    var transferStationDto: TransferStationDto? = null,

    @SerializedName("gateToGateInformation")
    var gateToGateInformationDto: TransferGateToGateInfoDto? = null,

    @SerializedName("shortConnectionPass")
    var shortConnectionPassDto: ShortConnectionPassDto? = null,
)
