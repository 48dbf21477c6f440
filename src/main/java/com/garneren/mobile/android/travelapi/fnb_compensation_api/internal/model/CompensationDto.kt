/*
 * Describes one compensation entry read from JSON, with content, monetary, flight,
 * extra-information and hotel data in their own nested objects.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults differ by field. Strings start empty and booleans start false. Monetary, eligibleFlight
 * and additionalInformation start as fresh empty objects. Content and availableHotelInfo start as
 * null. Every property is mutable and nullable.
 */
internal class CompensationDto(
    @SerializedName("reference")
     var reference: String? = "",
    @SerializedName("group")
     var group: String? = "",
    @SerializedName("contentKey")
     var contentKey: String? = "",
    @SerializedName("content")
     var content: CompensationListContentDto? = null,
    @SerializedName("channelAllowed")
     var channelAllowed: Boolean? = false,
    @SerializedName("included")
     var included: Boolean? = false,
    @SerializedName("monetary")
     var monetary: MonetaryDto? = MonetaryDto(),
    @SerializedName("eligibleFlight")
     var eligibleFlight: EligibleFlightDto? = EligibleFlightDto(),
    @SerializedName("category")
     var category: String? = "",
    @SerializedName("deliveryType")
     var deliveryType: String? = "",
    @SerializedName("additionalInformation")
     var additionalInformation: AdditionalInformationDto? = AdditionalInformationDto(),
    @SerializedName("availableHotelInfo")
     var availableHotelInfo: AvailableHotelInfoDto? = null

)
