package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.google.gson.annotations.SerializedName

/**
 * Document option
 */
data class CheckinDocumentFormatDto(
    @SerializedName("available")
    val available: List<AvailableDto>? = null,

    @SerializedName("boardingPassSegments")
    val boardingPassSegmentList: List<BoardingPassSegmentDto>? = null,

    @SerializedName("eBPContent")
    val eBPContent: String? = null,

    @SerializedName("bookingCode")
    val bookingCode: String? = null,

    @SerializedName("eBPBarcode")
    val eBPBarcode: String? = null,

    @SerializedName("passengerNameLong")
    val passengerNameLong: String? = null,

    @SerializedName("aztecBarcodeImage")
    val aztecBarcodeImage: String? = null,

    @SerializedName("ticketBookletNumber")
    val ticketBookletNumber: String? = null,

    @SerializedName("frequentFlyerAllianceTier")
    val frequentFlyerAllianceTier: String? = null
)
