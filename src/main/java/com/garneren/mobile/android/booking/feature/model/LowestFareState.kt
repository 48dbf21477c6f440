/*
 * Describes a strip of date-keyed lowest-fare tabs with optional load-more tabs before and after
 * it.
 */
package com.garneren.mobile.android.booking.feature.model

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import java.time.LocalDate

/**
 * Every field defaults to null or an empty map, so LowestFareState() builds an empty state.
 */
data class LowestFareState(
    val loadMoreDatesTabAtStart: LowestFareItem.LoadMoreDatesTab.Before? = null,
    val lowestFareTabs: Map<LocalDate, LowestFareItem.LowestFareTab> = emptyMap(),
    val loadMoreDatesTabAtEnd: LowestFareItem.LoadMoreDatesTab.After? = null,
    val selectedDate: LocalDate? = null,
    val availableOffersUrl: String? = null
)
