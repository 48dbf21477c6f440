/*
 * Converts response DTOs for fare conditions and ticket conditions into public models. toCondition
 * renames many fields and wraps each optional text with its code into a ConditionDescription. The
 * list extension turns per-passenger conditions into a map keyed by passenger id and reuses
 * toCondition for the baggage allowance and flyingBlue entries.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.ticket_conditions.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConditionDescription
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.StayDuration
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.PassengerConditions

// region DTO to public Model common extensions
internal fun ConditionDto.toCondition(): Condition {
    // label is taken from commercialText's text while name takes the DTO's label. Each optional
    // text below becomes a description only when its text is non-null, and it is shifted one
    // ordinal up (descriptionText becomes secondaryText).
    return Condition(
        label = commercialText?.text,
        name = label,
        ratio = ratio,
        refundable = refundable,
        exchangeable = exchangeable,
        secondaryText = descriptionText?.let {
            ConditionDescription(
                code = descriptionCode,
                text = it
            )
        },
        tertiaryText = secondaryText?.let {
            ConditionDescription(
                code = secondaryCode,
                text = it
            )
        },
        quaternaryText = thirdText?.let {
            // No code is mapped for the third text, so this description always has a null code.
            ConditionDescription(
                code = null,
                text = it
            )
        },
        quinaryText = fourthText?.let {
            ConditionDescription(
                code = fourthCode,
                text = it
            )
        },
        additionalNote = additionalNote,
        applicable = applicable,
        changeableStayDuration = stayDuration?.let { StayDuration(it.duration, it.stayUnit) },
        remarks = remarks,
        upperAmount = upperPrice?.toPrice(),
        lowerAmount = lowerPrice?.toPrice(),
        maximumNumber = maxNumber,
        maxCapacityUnitCode = unitCode,
        maxCapacityValueType = valueType,
        maxCapacityValueUnit = valueUnit,
        maxCapacityTimeUnit = timeUnit,
        maxCapacityTimeCode = timeCode,
        minValue = minDays,
        maxValue = maxDays,
        validity = validity,
        note = note
    )
}
// endregion

// region DTO to public Model Extensions for ticket conditions
internal fun List<TicketConditionsResponseDto.ConditionsPerPassengerDto>.toPassengerConditionsMap(): Map<Int, PassengerConditions> =
    filter { it.passengerId != null }
        .mapNotNull {
            // Repeats the filter's null check so passengerId is smart-cast to non-null; entries
            // without an id are dropped.
            val passengerId = it.passengerId ?: return@mapNotNull null
            // Missing conditions become an empty list rather than null.
            val conditions = it.conditions?.toConditionPairs() ?: emptyList()
            // toMap keeps the last pair for a duplicate passenger id, so an earlier entry with the
            // same id is lost.
            passengerId to PassengerConditions(
                conditions,
                it.baggageAllowance?.toCondition(),
                it.flyingBlue?.toCondition()
            )
        }
        .toMap()
// endregion
