/*
 * Groups fare conditions under one passenger type, with a primaryPax flag.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

/**
 * Every parameter has a default, so a no-argument constructor exists.
 */
data class ConditionsPerPassengerType(
    val passengerType: String? = null,
    val primaryPax: Boolean = false,
    val conditions: List<FareCondition> = emptyList()
)
