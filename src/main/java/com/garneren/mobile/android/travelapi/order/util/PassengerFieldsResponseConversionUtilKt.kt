/*
 * Turns the passenger-fields response DTO tree into model objects, starting at
 * toPassengerFieldsResponse, which hands the inner block to toPassengerFields, which in turn calls
 * one small converter per nested type. Nullable lists become empty lists and nullable link maps
 * become empty maps, so callers of the models never check those for null. Nullable single objects
 * such as the time limit, the customer and the inner passenger-fields block stay null. The
 * converters keep no state and can be called in any order.
 */
package com.garneren.mobile.android.travelapi.order.util

import com.garneren.mobile.android.travelapi.order.internal.model.response.CompanionDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.CustomerDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.InputFieldValueDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerFieldsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerFieldsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.RemarkTextDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TimeLimitDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.UMNRHandoverSegmentsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ValueDto
import com.garneren.mobile.android.travelapi.order.model.response.Companion
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.InputFieldValue
import com.garneren.mobile.android.travelapi.order.model.response.Passenger
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFieldsResponse
import com.garneren.mobile.android.travelapi.order.model.response.RemarkText
import com.garneren.mobile.android.travelapi.order.model.response.TimeLimit
import com.garneren.mobile.android.travelapi.order.model.response.UMNRHandoverSegmentData
import com.garneren.mobile.android.travelapi.order.model.response.Value

/**
 * A missing inner block gives a response whose passengerFields is null, while links still falls
 * back to an empty map.
 */
internal fun PassengerFieldsResponseDto.toPassengerFieldsResponse() = PassengerFieldsResponse(
    passengerFields = passengerFieldsDto?.toPassengerFields(),
    links = links?.toLinks() ?: emptyMap()
)

/**
 * map keeps the source order of each list, so the model lists line up index for index with the DTO
 * lists, and pnrOnHoldOption and locationSpecificTexts are copied as they are.
 */
internal fun PassengerFieldsDto.toPassengerFields() = PassengerFields(
    passengerList = passengerDtoList?.map {
        // Each passenger DTO goes through toPassenger, so a list of three DTOs gives three
        // Passenger models in the same order.
        it.toPassenger()
    } ?: emptyList(),
    pnrOnHoldOption = pnrOnHoldOption,
    inputFieldValueList = inputFieldValueDtoList?.map {
        // Each input field keeps its code, and its own values list is mapped the same way by
        // toInputFieldValue.
        it.toInputFieldValue()
    } ?: emptyList(),
    timeLimit = timeLimitDto?.toTimeLimit(),
    customer = customerDto?.toCustomer(),
    locationSpecificTexts = locationSpecificTexts ?: emptyList(),
    locationSpecificRemarks = locationSpecificRemarks?.map { it.toRemarkText() } ?: emptyList(),
    umHandoverSegmentData = umHandoverSegments?.map { it.toUMNRHandoverSegmentData() } ?: emptyList(),
    links = links?.toLinks() ?: emptyMap()
)

// The schema conversion also receives null when the contact block is missing.
internal fun UMNRHandoverSegmentsDto.toUMNRHandoverSegmentData() = UMNRHandoverSegmentData(
    segmentType = segmentType,
    segmentId = segmentId,
    contactDetails = contactDetails?.schemaDto.toSchema(),
    contactAddress = contactAddress?.schemaDto.toSchema()
)

/**
 * A copy of a single field, with no trimming or null default on the text.
 */
internal fun RemarkTextDto.toRemarkText() = RemarkText(
    remarkText = remarkText
)

/**
 * Both time values are copied unchanged, with no parsing or time-zone shift at this step.
 */
internal fun TimeLimitDto.toTimeLimit() = TimeLimit(
    utcTimeLimitDateTime = utcTimeLimitDateTime,
    endDateTime = endDateTime
)

/**
 * Personal and contact details use toPersonalDetails and toContactDetails, preferencesDto goes
 * into the model with no converter, and a null companion list becomes empty, so a customer sent
 * with no companions has companions of size zero.
 */
internal fun CustomerDto.toCustomer() =
    Customer(
        personalDetails = personalDetailsDto.toPersonalDetails(),
        contactDetails = contactDetailsDto.toContactDetails(),
        preferences = preferencesDto,
        passengerType = passengerType,
        customerProfileReferenceId = customerProfileReferenceId,
        companions = companionDtoList?.map { it.toCompanion() }
            ?: emptyList()
    )

/**
 * A field that arrives with null values gives an InputFieldValue with an empty values list, not
 * null.
 */
internal fun InputFieldValueDto.toInputFieldValue() = InputFieldValue(
    code = code,
    values = values?.map { it.toValue() } ?: emptyList()
)

/**
 * Value and name are copied across with no change.
 */
internal fun ValueDto.toValue() = Value(
    value = value,
    name = name
)

/**
 * Passengers use toDetails for both detail blocks, unlike customers and companions, and booker ==
 * true maps both null and false to isBooker false, so only an explicit true marks the booker.
 */
internal fun PassengerDto.toPassenger() =
    Passenger(
        passengerId = passengerId,
        label = label,
        passengerType = passengerType,
        personalDetails = personalDetailsDto.toDetails(),
        contactDetails = contactDetailsDto.toDetails(),
        isBooker = booker == true
    )

/**
 * The same mapping as toCustomer, field for field, without the companions list.
 */
internal fun CompanionDto.toCompanion() = Companion(
    personalDetails = personalDetailsDto.toPersonalDetails(),
    contactDetails = contactDetailsDto.toContactDetails(),
    preferences = preferencesDto,
    passengerType = passengerType,
    customerProfileReferenceId = customerProfileReferenceId
)
