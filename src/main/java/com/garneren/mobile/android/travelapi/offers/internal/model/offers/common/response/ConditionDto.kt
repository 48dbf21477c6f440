package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.CommercialTextDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.StayDurationDto
import com.google.gson.annotations.SerializedName

/** One ticket condition; read through ConditionDtoDeserializer, so a non-object element gives null. */
internal data class ConditionDto(
    @SerializedName("commercialText") val commercialText: CommercialTextDto? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("ratio") val ratio: Int? = null,
    @SerializedName("refundable") val refundable: Boolean? = null,
    @SerializedName("exchangeable") val exchangeable: Boolean? = null,
    @SerializedName("descriptionText") val descriptionText: String? = null,
    @SerializedName("descriptionCode") val descriptionCode: String? = null,
    @SerializedName("secondaryText") val secondaryText: String? = null,
    @SerializedName("secondaryCode") val secondaryCode: String? = null,
    @SerializedName("thirdText") val thirdText: String? = null,
    @SerializedName("fourthText") val fourthText: String? = null,
    @SerializedName("fourthCode") val fourthCode: String? = null,
    @SerializedName("additionalNote") val additionalNote: String? = null,
    @SerializedName("applicable") val applicable: Boolean? = null,
    @SerializedName("stayDuration") val stayDuration: StayDurationDto? = null,
    @SerializedName("remarks") val remarks: List<String>? = null,
    @SerializedName("upperPrice") val upperPrice: PriceDto? = null,
    @SerializedName("lowerPrice") val lowerPrice: PriceDto? = null,
    @SerializedName("maxNumber") val maxNumber: Int? = null,
    @SerializedName("unitCode") val unitCode: String? = null,
    @SerializedName("valueType") val valueType: String? = null,
    @SerializedName("valueUnit") val valueUnit: String? = null,
    @SerializedName("timeUnit") val timeUnit: String? = null,
    @SerializedName("timeCode") val timeCode: String? = null,
    @SerializedName("minDays") val minDays: Int? = null,
    @SerializedName("maxDays") val maxDays: Int? = null,
    @SerializedName("validity") val validity: String? = null,
    @SerializedName("note") val note: String? = null,
)
