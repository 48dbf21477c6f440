/*
 * Holds one passenger as Gson parses it from an available-ancillaries response, nesting lists of
 * baggage conditions, memberships and segments plus an optional infant.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any key missing from the JSON stays null; the
 * SerializedName strings, not the property names, must match the server keys.
 */
internal data class PassengerDto(
    @SerializedName("baggageCondition")
    val baggageConditionListDto: List<BaggageConditionDto>? = null,
    @SerializedName("memberships")
    val membershipListDto: List<MembershipDto>? = null,
    @SerializedName("passengerSegmentList")
    val passengerSegmentList: List<SegmentDto>? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("passengerType")
    val passengerType: String? = null,
    @SerializedName("prefix")
    val prefix: String? = null,
    @SerializedName("infantPassenger")
    val infantPassenger: InfantPassengerDto? = null
)
