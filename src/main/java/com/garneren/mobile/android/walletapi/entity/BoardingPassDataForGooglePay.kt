package com.garneren.mobile.android.walletapi.entity

import com.google.gson.annotations.SerializedName

/**
 * Body of the wallet calls that build a boarding pass for Google Pay or Samsung Pay.
 */
data class BoardingPassDataForGooglePay(
    @SerializedName("flightInfo")
    val flightInfo: FlightInfoForGooglePay? = null,
    @SerializedName("passengerInfo")
    val passengerInfo: PassengerInfoForGooglePay? = null
)
