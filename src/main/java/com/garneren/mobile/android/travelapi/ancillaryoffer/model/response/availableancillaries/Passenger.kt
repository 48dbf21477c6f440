/*
 * Models one passenger in an available-ancillaries response as a Parcelable, so it can be passed
 * between Android components. The three lists default to empty and every text field defaults to
 * null, so it can be built from partial data.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Generated equality compares all eleven properties, including list contents.
 */
@Parcelize
data class Passenger(
    val baggageConditionList: List<BaggageCondition> = emptyList(),
    val membershipList: List<Membership> = emptyList(),
    val passengerSegmentList: List<Segment> = emptyList(),
    val dateOfBirth: String? = null,
    val firstName: String? = null,
    val fullName: String? = null,
    val lastName: String? = null,
    val passengerId: String? = null,
    val passengerType: String? = null,
    val prefix: String? = null,
    val infantPassengerId: String? = null
) : Parcelable
