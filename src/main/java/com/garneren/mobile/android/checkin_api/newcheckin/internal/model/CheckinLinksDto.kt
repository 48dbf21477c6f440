/*
 * Holds the named links of a check-in response, each read by Gson into its own CheckinLinkDto
 * through the JSON key given in @SerializedName. Callers test a property for null to learn whether
 * the response carried that link, so a null here means the key was absent or set to null rather
 * than an error.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinLinkDto
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a JSON object carrying any subset of these
 * keys still deserializes, and building the class in code needs only the links of interest.
 * Several property names differ from their JSON keys, for example
 * "alternativeReturnConnectionsByDates" fills alternativeInboundConnectionsByDateLinkDto and
 * "compensations_v2" fills compensationsLinkDto, so renaming a property is harmless but changing
 * an annotation string changes which key is read.
 */
data class CheckinLinksDto(
    @SerializedName("addPassengerByTicketBookletNumber")
    val addPassengerByTicketBookletNumberLinkDto: CheckinLinkDto? = null,
    @SerializedName("checkin")
    val checkinLinkDto: CheckinLinkDto? = null,
    @SerializedName("frequentFlyerMembership")
    val frequentFlyerMembershipLinkDto: CheckinLinkDto? = null,
    @SerializedName("passengerInformation")
    val passengerInformationLinkDto: CheckinLinkDto? = null,
    @SerializedName("referenceData")
    val referenceDataLinkDto: CheckinLinkDto? = null,
    @SerializedName("selectPassengers")
    val selectPassengersLinkDto: CheckinLinkDto? = null,
    @SerializedName("self")
    val selfLinkDto: CheckinLinkDto? = null,
    @SerializedName("alternativeFlightsForGoShow")
    val alternativeFlightsForGoShowLinkDto: CheckinLinkDto? = null,
    @SerializedName("deliveryOptions")
    val deliveryOptionsLinkDto: CheckinLinkDto? = null,
    @SerializedName("checkinDocuments")
    val checkinDocumentsLinkDto: CheckinLinkDto? = null,
    @SerializedName("alternativeConnectionsByDates")
    val alternativeConnectionsByDateLinkDto: CheckinLinkDto? = null,
    @SerializedName("alternativeOutboundConnectionsByDates")
    val alternativeOutboundConnectionsByDateLinkDto: CheckinLinkDto? = null,
    @SerializedName("alternativeReturnConnectionsByDates")
    val alternativeInboundConnectionsByDateLinkDto: CheckinLinkDto? = null,
    @SerializedName("alternativeRebookingConnectionsByDates")
    val alternativeRebookingConnectionsByDateLinkDto: CheckinLinkDto? = null,
    @SerializedName("transfer")
    val transferLinkDto: CheckinLinkDto? = null,
    @SerializedName("nextBestAction")
    val nextBestActionLinkDto: CheckinLinkDto? = null,
    @SerializedName("shop")
    val shopLinkDto: CheckinLinkDto? = null,
    @SerializedName("cancelCheckin")
    val cancelCheckinLinkDto: CheckinLinkDto? = null,
    @SerializedName("cancelItinerary")
    val cancelItineraryLinkDto: CheckinLinkDto? = null,
    @SerializedName("continueForOnwardSegments")
    val onwardSegmentsLinkLinkDto: CheckinLinkDto? = null,
    @SerializedName("compensations_v2")
    val compensationsLinkDto: CheckinLinkDto? = null,
    @SerializedName("escortDataForUMNR")
    val escortDataForUMNRLinkDto: CheckinLinkDto? = null,
    @SerializedName("optionalDocuments")
    val optionalDocumentsLinkDto: CheckinLinkDto? = null,
    @SerializedName("dangerousGoods")
    val dangerousGoodsLinkDto: CheckinLinkDto? = null,
)
