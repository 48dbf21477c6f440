/*
 * Holds one top deal for the home page inspiration section, where id, currency, fare type, both
 * duration units and destination are required and every other field defaults to null.
 */
package com.garneren.mobile.android.apolloclient.model.homepage

import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType

/**
 * As a data class, equality and copy cover all eighteen fields, and a duration unit is always set
 * even when its matching count is null.
 */
data class HomePageInspirationTopDeal(
    val id : String,
    val currency : String,
    val price : Double? = null,
    val departureDate : String? = null,
    val returnDate : String? = null,
    val bookBeforeDate : String? = null,
    val fareType : FareType,
    val minimumDuration : Int? = null,
    val minimumDurationUnit : DurationUnitType,
    val maximumDuration : Int? = null,
    val maximumDurationUnit : DurationUnitType,
    val tripTypeCode : String? = null,
    val tripTypeLabel : String? = null,
    val cabinClassCode : String? = null,
    val cabinClassLabel : String? = null,
    val lowestFareOffersUrl : String? = null,
    val destination : HomePageInspirationLocation,
    val dealRelevance : Int? = null
)
