package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.StayDuration

data class Condition(
    val label: String? = null,
    val name: String? = null,
    val ratio: Int? = null,
    val refundable: Boolean? = null,
    val exchangeable: Boolean? = null,
    val secondaryText: ConditionDescription? = null,
    val tertiaryText: ConditionDescription? = null,
    val quaternaryText: ConditionDescription? = null,
    val quinaryText: ConditionDescription? = null,
    val additionalNote: String? = null,
    val applicable: Boolean? = null,
    val changeableStayDuration: StayDuration? = null,
    val remarks: List<String>? = null,
    val upperAmount: Price? = null,
    val lowerAmount: Price? = null,
    val maximumNumber: Int? = null,
    val maxCapacityUnitCode: String? = null,
    val maxCapacityValueType: String? = null,
    val maxCapacityValueUnit: String? = null,
    val maxCapacityTimeUnit: String? = null,
    val maxCapacityTimeCode: String? = null,
    val minValue: Int? = null,
    val maxValue: Int? = null,
    val validity: String? = null,
    val note: String? = null,
    // The XP a fare's Flying Blue condition earns, as the branded fares card reads it; the offers
    // mapping does not fill it, so the card shows no XP row.
    val points: Int? = null,
)
