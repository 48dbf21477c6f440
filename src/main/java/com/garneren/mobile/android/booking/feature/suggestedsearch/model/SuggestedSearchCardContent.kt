/*
 * Holds what one suggested-search card shows: search and flow type, origin and destination
 * stopovers, passengers, dates and cabin class.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.model

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import java.time.LocalDate

/**
 * If not given, flowType is EBT and backgroundUrl is a fixed placeholder string; the passengers,
 * both dates and cabinClass are null.
 */
data class SuggestedSearchCardContent(
    val searchType: SearchType,
    val flowType: FlowType? = FlowType.EBT,
    val originAirport: Stopover?,
    val destinationAirport: Stopover?,
    val backgroundUrl: String? = "IMAGE_LOADING_DEFAULT_VALUE",
    val totalPax: List<SuggestedSearchPassengerData>? = null,
    val outboundDateText: LocalDate? = null,
    val inboundDateText: LocalDate? = null,
    val cabinClass: Pair<String, String>? = null
)
