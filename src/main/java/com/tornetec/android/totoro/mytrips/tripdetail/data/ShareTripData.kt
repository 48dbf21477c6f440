package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.enums.ShareTripViewTypeEnum

/**
 * Data representation for sharing trip state {@link ShareTripViewTypeEnum}.
 */
data class ShareTripData(
    val isFlightLogoToBeDisplayed: Boolean = false,
    val flightInfoViewTextColor: Color? = null,
    val shareTripViewTypeEnum: ShareTripViewTypeEnum = ShareTripViewTypeEnum.TICKET_VIEW,
    val airlineLogo:Int? = null,
    val travelDate:String? = null,
    val travelMonth:String? = null,
    val travelYear:String? = null,
    val originIataCode:String? = null,
    val originCityName: String? = null,
    val destinationIataCode: String? = null,
    val destinationCityName:String? = null,
    val country: String? = null,
    val flightDuration:String? = null
)
