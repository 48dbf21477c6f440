/*
 * Maps the account-deletion response DTOs into the DeleteMe and DeleteMeCheck entities by
 * flattening nested status objects into flat, mostly nullable fields. Every nested block is read
 * with safe calls, so an absent block leaves its fields null instead of failing. Nullable lists
 * become empty lists before each entry is mapped through toCodeName from CommonFactory. Nullable
 * boolean flags collapse to false through isTrue. No function keeps state, so they can be called
 * in any order.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import androidx.annotation.VisibleForTesting
import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMe
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMeCheck
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.Eligibility
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.Link
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.DeleteMeCheckResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.DeleteMeDto
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.DeleteMeResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.EligibilityDto

/**
 * Deletion and unsubscribe each supply a completion flag and a message. The error object's name
 * becomes errorMessage and its code becomes errorCode.
 */
@VisibleForTesting
internal fun DeleteMeResponseDto.toDeleteMe(): DeleteMe =
    DeleteMe(
        gin = gin,
        deletionCompleted = deletion?.successfullyCompleted,
        deletionMessage = deletion?.message,
        unsubscribeCompleted = unsubscribe?.successfullyCompleted,
        unsubscribeMessage = unsubscribe?.message,
        errorMessage = errorMsg?.name,
        errorCode = errorMsg?.code,
    )

/**
 * Null label, error-detail and error lists become empty lists. Error details put their description
 * into the name slot and turn a missing code into an empty string.
 */
@VisibleForTesting
internal fun DeleteMeCheckResponseDto.toDeleteMeCheck(): DeleteMeCheck = DeleteMeCheck(
    gin = gin,
    deletionStatusCode = deletionStatus?.code,
    accountTypeCode = accountType?.code,
    eligibility = eligibility?.toEligibility(),
    hasSubscriptions = publications?.hasSubscriptions,
    labels = labels.orEmpty().map { it.toCodeName() },
    deleteLink = links?.deleteMe?.toLink(),
    errorDetails = errorDetails.orEmpty().map { CodeName(code = it.code.orEmpty(), name = it.description) },
    errors = errors.orEmpty().map { it.toCodeName() },
)

/**
 * A null isDeletable counts as not deletable. Restriction lists default to empty, so callers can
 * tell "no restrictions" only by an empty list, never by null.
 */
@VisibleForTesting
private fun EligibilityDto.toEligibility(): Eligibility = Eligibility(
    isDeletable = isDeletable.isTrue(),
    message = message,
    fbLevel = fbLevel,
    milesBalance = milesBalance,
    milesRedemption = milesRedemption,
    softRestrictions = softRestrictions.orEmpty().map { it.toCodeName() },
    hardRestrictions = hardRestrictions.orEmpty().map { it.toCodeName() },
)

/**
 * A null templated flag reads as false, while href and type stay nullable.
 */
@VisibleForTesting
private fun DeleteMeDto.toLink(): Link =
    Link(
        href = href,
        type = type,
        templated = templated.isTrue(),
    )
