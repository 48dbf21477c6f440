/*
 * Describes one passenger in a check-in groups response as Gson reads it. Each constructor
 * property is bound to a JSON key by SerializedName. Nested objects and lists map into other
 * response DTOs for memberships, flight details, reservation, terms, advance passenger
 * information, notifications and requirements. Every property is nullable, so callers must handle
 * absent values.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from their property names, such as memberships, type and
 * passengerFlightDetails, so the annotation string, not the property name, must match the server
 * key. The infant property reuses this same class, so a passenger can hold another passenger
 * inside it.
 */
internal data class CheckinPassengerDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("memberships")
    val membershipListDto: List<CheckinMembershipsDto>? = null,
    @SerializedName("type")
    val passengerTypeDto: CheckinPairDto? = null,
    @SerializedName("gender")
    val genderDto: CheckinPairDto? = null,
    @SerializedName("infant")
    val infantDto: CheckinPassengerDto? = null,
    @SerializedName("title")
    val titleDto: CheckinPairDto? = null,
    @SerializedName("passengerFlightDetails")
    val checkinPassengerFlightDetailListDto: List<CheckinPassengerFlightDetailDto>? = emptyList(),
    @SerializedName("reservation")
    val checkinReservationDto: CheckinReservationDto? = null,
    @SerializedName("deselectForCheckinProhibited")
    val isDeselectForCheckinProhibited: Boolean? = false,
    @SerializedName("termsAndConditions")
    val termsAndConditionsListDto: List<CheckinTermsAndConditionsDto>? = null,
    @SerializedName("advancePassengerInformation")
    val checkinAdvancePassengerInformationDto: CheckinAdvancePassengerInformationDto? = null,
    @SerializedName("notifications")
    val notificationListDto: List<CheckinNotificationDto>? = null,
    @SerializedName("passengerRequirements")
    val checkinPassengerRequirementsDto: CheckinPassengerRequirementsDto? = null,
)
