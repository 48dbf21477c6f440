/*
 * Gson model of one ticket condition. TicketConditionsResponseDto uses this single type for
 * baggage allowance, for the flyingBlue entries and for each value of a connection's conditions
 * maps. Each use therefore fills only the fields that apply to it and leaves the rest null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * A field added here appears in every kind of condition. No field is required, and a field stays
 * null when its key is missing. Before- and after-departure rules each come as a title label and a
 * details text, with their own allowed flag and fee PriceDto. commercialText and stayDuration are
 * nested objects.
 */
internal data class ConditionDto(
    @SerializedName("commercialText") val commercialText: CommercialTextDto? = null,
    @SerializedName("detailsText") val detailsText: String? = null,
    @SerializedName("stayDuration") val stayDuration: StayDurationDto? = null,
    @SerializedName("farePercentage") val farePercentage: Int? = null,
    @SerializedName("daysOfWeekIncluded") val daysOfWeekIncluded: List<String>? = null,
    @SerializedName("earned") val earned: Int? = null,
    @SerializedName("qualifyingPoints") val qualifyingPoints: Int? = null,
    @SerializedName("detailsTextQualPoints") val detailsTextQualPoints: String? = null,
    @SerializedName("allowedBeforeDeparture") val allowedBeforeDeparture: Boolean? = null,
    @SerializedName("allowedAfterDeparture") val allowedAfterDeparture: Boolean? = null,
    @SerializedName("afterDepartureTitleLabel") val afterDepartureTitleLabel: String? = null,
    @SerializedName("afterDepartureDetailsText") val afterDepartureDetailsText: String? = null,
    @SerializedName("beforeDepartureTitleLabel") val beforeDepartureTitleLabel: String? = null,
    @SerializedName("beforeDepartureDetailsText") val beforeDepartureDetailsText: String? = null,
    @SerializedName("initialFareRefundText") val initialFareRefundText: String? = null,
    @SerializedName("extraCostsTitleLabel") val extraCostsTitleLabel: String? = null,
    @SerializedName("extraCostsText") val extraCostsText: String? = null,
    @SerializedName("allowed") val allowed: Boolean? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("handBaggageDetailsText") val handBaggageDetailsText: String? = null,
    @SerializedName("feeBeforeDeparture") val feeBeforeDeparture: PriceDto? = null,
    @SerializedName("feeAfterDeparture") val feeAfterDeparture: PriceDto? = null,
    @SerializedName("taxChangeText") val taxChangeText: String? = null,
    @SerializedName("phoneAdminFeeText") val phoneAdminFeeText: String? = null,
)
