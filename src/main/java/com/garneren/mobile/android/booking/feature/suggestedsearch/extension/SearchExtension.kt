package com.garneren.mobile.android.booking.feature.suggestedsearch.extension

import com.garneren.mobile.android.booking.feature.extension.findMatchingStopover
import com.garneren.mobile.android.booking.feature.extension.toFlowType
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.travelapi.inspire.entity.Pax
import com.garneren.mobile.android.travelapi.inspire.entity.Search
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Determine [SearchType] based on the number of connections.
 *
 * @param connectionCount Number of connections in the search
 */
internal fun toSearchType(connectionCount: Int?): SearchType {
    // Only exactly one connection means one way; null, zero, two or more connections all count as
    // a return.
    return when (connectionCount) {
        1 -> SearchType.ONE_WAY
        else -> SearchType.RETURN
    }
}

/**
 * Extension to map the [Search] into [SuggestedSearchCardContent].
 * Uses the provided [Stopovers] to match airport codes with stopover details.
 *
 * @param stopovers Reference data containing origin and destination stopover lists for matching
 */
internal fun Search.toSearchCardContent(
    stopovers: Stopovers
): SuggestedSearchCardContent? {
    val originStopover = origin.findMatchingStopover(stopovers.origins)
    val destinationStopover = destination.findMatchingStopover(stopovers.destinations)
    return if (originStopover != null && destinationStopover != null) {
        // Departure dates must be yyyy-MM-dd; any other shape makes LocalDate.parse throw, and
        // nothing here catches it.
        val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        // A missing bookingFlow defaults to EBT, and only the first cabin is used.
        // backgroundImageUrl takes the destination city.
        return SuggestedSearchCardContent(
            outboundDateText = connections?.firstOrNull()?.departureDate?.let {
                LocalDate.parse(it, dateFormat)
            },
            searchType = toSearchType(connections?.size),
            flowType = bookingFlow?.toFlowType() ?: FlowType.EBT,
            originAirport = originStopover,
            destinationAirport = destinationStopover,
            inboundDateText = connections?.takeIf { it.size != 1 }?.lastOrNull()?.departureDate?.let {
                // For one way the inbound date stays null, so the single connection's date is
                // never shown twice. Otherwise the last connection's departure is used.
                LocalDate.parse(it, dateFormat)
            },
            cabinClass = Pair(cabins?.firstOrNull()?.system ?: "", cabins?.firstOrNull()?.value ?: ""),
            totalPax = pax.toPassengerDataList(),
            backgroundUrl = destination?.picture
        )
    } else {
        // If origin or destination stopover can't be matched, no card content is created and null is returned
        null
    }

}

/**
 * Check whether this [Search] matches the given flow type, search type (ignored when null) and cabin class,
 * with every passenger typed and no unaccompanied minor.
 */
internal fun Search.matchesFilters(
    flowType: FlowType,
    searchType: SearchType?,
    cabinClass: String
): Boolean {
    // A null searchType turns this check off.
    val matchesSearchType = searchType == null || toSearchType(connections?.size) == searchType
    // Only ABT and EBT can match, as "REWARD" and "LEISURE" bookings; any other flow type rejects
    // every search.
    val matchesFlowType = when (flowType) {
        FlowType.ABT -> bookingFlow == "REWARD"
        FlowType.EBT -> bookingFlow == "LEISURE"
        else -> false
    }
    // A null pax list counts as having no unaccompanied minor.
    val hasUnaccompaniedMinor = pax?.any { it.type == PassengerTypeEnum.UNACCOMPANIED_MINOR.code } ?: false
    // True only when pax is non-null and every passenger has a type; an empty list passes, while a
    // null list rejects the search.
    val hasVersionWithMissingType = pax?.all { it.type != null } ?: false
    // A cabin with system "ALL" matches any requested class; null cabins reject the search.
    val matchesCabinClass = cabins?.any { it.system == "ALL" || it.system == cabinClass } ?: false

    return matchesSearchType
            && !hasUnaccompaniedMinor
            && hasVersionWithMissingType
            && matchesCabinClass
            && matchesFlowType
}

/**
 * Map the passengers into [SuggestedSearchPassengerData], skipping those without a type.
 */
fun List<Pax>?.toPassengerDataList(): List<SuggestedSearchPassengerData>? {
    // Passengers without a type are dropped and a missing count becomes 0; a null list stays null.
    return this?.mapNotNull { it.type?.let { type -> SuggestedSearchPassengerData(PassengerTypeEnum.findByCode(type), it.count ?: 0) } }
}
