package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinLink
import kotlinx.parcelize.Parcelize

/**
 * The "_links" of a check-in response, in the order the factory gives them. Each is null when the
 * response did not carry it. The links after [optionalDocumentsLink] are read through
 * CheckinResponse; the check-in groups API gives none of them, so they stay null.
 */
@Parcelize
data class CheckinGroupsLinks(
    val addPassengerLink: CheckinLink? = null,
    val alternativeFlightsForGoShowLink: CheckinLink? = null,
    val checkinLink: CheckinLink? = null,
    val passengerInformationLink: CheckinLink? = null,
    val referenceDataLink: CheckinLink? = null,
    val dangerousGoodsLink: CheckinLink? = null,
    val frequentFlyerMembershipLink: CheckinLink? = null,
    val selectPassengersLink: CheckinLink? = null,
    val deliveryOptionsLink: CheckinLink? = null,
    val checkinDocumentsLink: CheckinLink? = null,
    val alternativeConnectionsByDateLink: CheckinLink? = null,
    val alternativeRebookingConnectionsByDateLink: CheckinLink? = null,
    val alternativeOutboundConnectionsByDateLink: CheckinLink? = null,
    val alternativeInboundConnectionsByDateLink: CheckinLink? = null,
    val selfLink: CheckinLink? = null,
    val transferLink: CheckinLink? = null,
    val nextBestActionLink: CheckinLink? = null,
    val shopLink: CheckinLink? = null,
    val cancelCheckinLink: CheckinLink? = null,
    val cancelItineraryLink: CheckinLink? = null,
    val onwardTripDetails: CheckinLink? = null,
    val compensationsLink: CheckinLink? = null,
    val umnrLink: CheckinLink? = null,
    val optionalDocumentsLink: CheckinLink? = null,
    val selfCheckin: CheckinLink? = null,
    val boardingPass: CheckinLink? = null,
    val seatMap: CheckinLink? = null,
    val baggageInformation: CheckinLink? = null,
    val rebooking: CheckinLink? = null,
    val payment: CheckinLink? = null,
    val additionalDocument: CheckinLink? = null,
    val meal: CheckinLink? = null,
    val travelAssistance: CheckinLink? = null,
    val upgrade: CheckinLink? = null,
    val primaryAction: CheckinLink? = null,
    val secondaryAction: CheckinLink? = null,
    val tertiaryAction: CheckinLink? = null,
) : Parcelable
