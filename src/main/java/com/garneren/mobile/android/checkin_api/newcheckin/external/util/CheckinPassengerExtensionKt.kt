/*
 * Derives yes/no flags and lookups for a check-in passenger from its advance passenger
 * information, requirement flags, flight details and memberships, with no shared state. Small
 * checks feed larger ones: three hidden or masked display checks make up hasHiddenData, five
 * requirement checks make up hasPendingRequirement, and hasAnyRequirement adds the date-of-birth
 * and gender flags, which hasNoRequirement negates. All flight-detail checks rely on
 * hasEligibleStatus. A missing advance passenger information or list is read as empty, so these
 * checks give false or null instead of throwing.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinMembership
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassengerFlightDetail
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.normalizeName

/**
 * The three checks are ORed with short-circuiting, so each later list is scanned only when the
 * earlier checks find nothing.
 */
internal fun CheckinPassenger.hasHiddenData(): Boolean = hasHiddenAddress() || hasHiddenAdditionalDocument() || hasMaskedDocument()

internal fun CheckinPassenger.hasHiddenAddress(): Boolean =
    advancePassengerInformation?.addressList.orEmpty().any { it.countryOfResidenceDisplayType.equals("HIDDEN", ignoreCase = true) }

private fun CheckinPassenger.hasHiddenAdditionalDocument(): Boolean =
    advancePassengerInformation?.apiDocumentList.orEmpty()
        .any { it.checkinDocument?.countryOfIssueDisplayType.equals("HIDDEN", ignoreCase = true) }

private fun CheckinPassenger.hasMaskedDocument(): Boolean =
    advancePassengerInformation?.apiDocumentList.orEmpty()
        .any { it.checkinDocument?.numberDisplayType.equals("MASKED", ignoreCase = true) }

internal fun CheckinPassenger.hasPendingRequirement(): Boolean =
    hasAdvanceRequirements() ||
        hasFlaggedAddress() ||
        hasRequiredDocuments() ||
        hasSecondaryDocuments() ||
        hasTracingContact()

/**
 * A null address list gives null from any, and the == true comparison turns that into false.
 */
private fun CheckinPassenger.hasFlaggedAddress(): Boolean =
    advancePassengerInformation?.addressList?.any { it.isPostalAddressRequired() } == true

internal fun CheckinPassenger.hasFlaggedDestinationAddress(): Boolean =
    findDestinationAddress()?.isPostalAddressRequired() == true

internal fun CheckinPassenger.hasAdvanceRequirements(): Boolean =
    advancePassengerInformation?.advancePassengerInformationRequirements?.nationalityRequired == true

internal fun CheckinPassenger.hasRequiredDocuments(): Boolean =
    advancePassengerInformation?.requiredPrimaryDocumentList?.any { it.apiDocumentRequirements?.mandatory == true } == true

internal fun CheckinPassenger.hasFlaggedResidency(): Boolean =
    findResidencyAddress()?.isPostalAddressRequired() == true

/**
 * With presenceOnly, the result depends only on whether the list has entries, by
 * isNotEmptyCollection. By default, at least one entry must be mandatory. A null list gives false
 * in both modes. hasPendingRequirement uses the default.
 */
internal fun CheckinPassenger.hasSecondaryDocuments(presenceOnly: Boolean = false): Boolean {
    val requiredDocuments = advancePassengerInformation?.requiredSecondaryDocumentList
    return if (presenceOnly) {
        requiredDocuments?.isNotEmptyCollection() == true
    } else {
        requiredDocuments.orEmpty().any { it.mandatory }
    }
}

internal fun CheckinPassenger.hasTracingContact(): Boolean =
    advancePassengerInformation?.tracingContact?.mandatory == true

internal fun CheckinPassenger.hasAnyRequirement(): Boolean =
    hasMandatoryRequirements() || hasOptionalRequirements() || hasPendingRequirement()

internal fun CheckinPassenger.hasNoRequirement(): Boolean = !hasAnyRequirement()

internal fun CheckinPassenger.hasMandatoryRequirements(): Boolean =
    passengerRequirements?.dateOfBirthRequired == true

internal fun CheckinPassenger.hasOptionalRequirements(): Boolean =
    passengerRequirements?.genderRequired == true

internal fun CheckinPassenger.hasEligibleFlightDetail(): Boolean =
    passengerFlightDetailList.any { it.hasEligibleStatus() }

internal fun CheckinPassenger.hasStandbyFlightDetail(): Boolean =
    passengerFlightDetailList.any { it.isStandby() }

/**
 * The isNotEmpty guard is needed because all returns true on an empty list, which would call a
 * passenger with no flight details fully eligible.
 */
internal fun CheckinPassenger.allFlightDetailsEligible(): Boolean =
    passengerFlightDetailList.isNotEmpty() && passengerFlightDetailList.all { it.hasEligibleStatus() }

/**
 * Every requested id must have its own eligible detail. For ids [A, B], with A ACCEPTED and B only
 * in a status outside the eligible three, the result is false. An empty id list gives true.
 */
internal fun CheckinPassenger.allSegmentsEligible(segmentIds: List<String>): Boolean =
    allSegmentsMatch(segmentIds) { it.hasEligibleStatus() }

/**
 * One eligible detail among the listed ids is enough. An empty id list leaves nothing to test and
 * gives false.
 */
internal fun CheckinPassenger.hasEligibleDetailInSegments(segmentIds: List<String>): Boolean =
    passengerFlightDetailList
        .filter { it.operatingFlightSegmentId in segmentIds }
        .any { it.hasEligibleStatus() }

/**
 * For each segment id, at least one flight detail with that id must pass the predicate. Details
 * whose ids are not requested are ignored.
 */
private fun CheckinPassenger.allSegmentsMatch(
    segmentIds: List<String>,
    predicate: (CheckinPassengerFlightDetail) -> Boolean,
): Boolean =
    segmentIds.all { segmentId ->
        passengerFlightDetailList.any { detail ->
            detail.operatingFlightSegmentId == segmentId && predicate(detail)
        }
    }

/**
 * Only these three statuses count as eligible. STANDBY counts as well, which is why
 * hasStandbyFlightDetail implies hasEligibleFlightDetail.
 */
internal fun CheckinPassengerFlightDetail.hasEligibleStatus(): Boolean =
    checkinStatus in listOf(
        CheckinStatus.STANDBY,
        CheckinStatus.ACCEPTED,
        CheckinStatus.ALLOWED_TO_PRINTBP,
    )

internal fun CheckinPassengerFlightDetail.isStandby(): Boolean =
    checkinStatus == CheckinStatus.STANDBY

internal fun CheckinPassenger.findDestinationAddress(): CheckinPostalAddress? =
    advancePassengerInformation?.addressList.orEmpty().firstOrNull {
        // The first address whose type code matches wins, compared without regard to case. A null
        // type never matches.
        it.type?.code.equals("DESTINATION", ignoreCase = true)
    }

private fun CheckinPassenger.findResidencyAddress(): CheckinPostalAddress? =
    advancePassengerInformation?.addressList.orEmpty().firstOrNull {
        // Unlike the destination lookup, this comparison is exact, so the code must match in case.
        it.type?.code == "RESIDENCY"
    }

internal fun CheckinPassenger.findResidencyPair(): CheckinPair? =
    findResidencyAddress()?.country

/**
 * Null or empty name parts are dropped before joining, so there is no stray space. For example, a
 * passenger with only a last name gets just that name, normalized.
 */
internal fun CheckinPassenger.buildFullName(): String =
    listOfNotNull(firstName.takeIf { it.isNotNullOrEmpty() }, lastName.takeIf { it.isNotNullOrEmpty() })
        .joinToString(" ") { it.normalizeName() }

/**
 * Returns the nested membership of the first entry where that field is non-null, or null when no
 * entry has one.
 */
internal fun CheckinPassenger.findActiveMembership(): CheckinMembership? =
    membershipsList.firstNotNullOfOrNull { it.flyingBlueMembership }

/**
 * Passing true lists the ids of eligible details, and false lists the rest. Null ids are dropped,
 * and duplicates keep their order.
 */
internal fun CheckinPassenger.listSegmentIds(eligible: Boolean): List<String> =
    passengerFlightDetailList
        .filter { it.hasEligibleStatus() == eligible }
        .mapNotNull { it.operatingFlightSegmentId }
