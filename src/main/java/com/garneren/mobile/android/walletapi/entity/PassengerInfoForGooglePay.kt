/*
 * Holds one passenger's boarding-pass details as a Gson-mapped data class, with each property
 * bound to the JSON key named in its @SerializedName annotation.
 */
package com.garneren.mobile.android.walletapi.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a missing JSON key or an omitted constructor
 * argument leaves it null; only flyingBlue is numeric and is read as a Long.
 */
data class PassengerInfoForGooglePay(
    @SerializedName("passengerName")
    val passengerName: String? = null,
    @SerializedName("isInfant")
    val isInfant: Boolean? = null,
    @SerializedName("barcode")
    val barcode: String? = null,
    @SerializedName("barCodeType")
    val barCodeType: String? = null,
    @SerializedName("skyPrio")
    val skyPrio: String? = null,
    @SerializedName("tsaPrecheck")
    val tsaPrecheck: String? = null,
    @SerializedName("flyingBlue")
    val flyingBlue: Long? = null,
    @SerializedName("seatNumber")
    val seatNumber: String? = null,
    @SerializedName("cabinSectionCode")
    val cabinSectionCode: String? = null,
    @SerializedName("cabinClass")
    val cabinClass: String? = null,
    @SerializedName("ticketNumber")
    val ticketNumber: String? = null,
    @SerializedName("bookingCode")
    val bookingCode: String? = null,
    @SerializedName("boardingGroup")
    val boardingGroup: String? = null,
    @SerializedName("noHandBagDescription")
    val noHandBagDescription: String? = null
)
