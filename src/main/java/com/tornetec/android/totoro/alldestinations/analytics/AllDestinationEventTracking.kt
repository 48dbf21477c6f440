/*
 * Builds analytics events for the all-destinations screens and sends each one through the injected
 * IFirebaseRepository under a single shared event name. Each public method builds a map of string
 * parameters, puts the shared application parameter in front with map addition, and makes one
 * sendEvent call. The class holds only fixed values, so the methods can be called in any order.
 * Most methods send fixed values, while the search, error, show-more, city card, quick filter and
 * filter methods fold caller data or filter state into z_eventvalue, z_eventtype or z_impression.
 */
package com.tornetec.android.totoro.alldestinations.analytics

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.alldestinations.model.AllDestinationFilterData

/**
 * Event tracking for all destinations
 */
class AllDestinationEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * Added first to every event; because Map plus keeps the right-hand entry, an event map with
     * the same key would replace this value.
     */
    private val commonParams = mapOf(
        "z_application" to "destination"
    )

    /**
     * Every method sends this same event name, so events are told apart only by their parameters,
     * such as z_support and z_eventvalue.
     */
    private val eventName = "destination_action"

    fun trackFilterOpen() {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_filter",
            "ti" to "destination_travel_list",
            "dl" to "icon",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "open",
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackSearchOpen() {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_search",
            "ti" to "destination_travel_list",
            "dl" to "icon",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "search",
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackRemoveAllFilters() {
        val eventParam = mapOf(
            "z_support" to "destination_filter_remove_all",
            "ti" to "destination_filter",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "remove_all_filters",
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackSearchDestination(eventValue: String) {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_search_destination",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "search",
            "z_eventvalue" to eventValue,
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackDestinationError(eventValue: String) {
        val eventParam = mapOf(
            "z_support" to "destination_error",
            "ti" to "destination_error",
            "dl" to "error",
            "z_eventplace" to "destination",
            "z_eventtype" to "error",
            "z_eventvalue" to eventValue,
            "z_error_description" to "unable_to_get_destination_results",
            "z_error_severity" to "error",
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackErrorRefresh() {
        val eventParam = mapOf(
            "z_support" to "destination_error_refresh",
            "ti" to "destination_error",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "error",
            "z_eventvalue" to "refresh",
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackShowMoreClick(eventValue: String) {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_city",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "show_more",
            "z_eventvalue" to eventValue,
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    /**
     * The region code goes into z_eventtype, and the destination code is sent twice, as
     * z_eventvalue and as z_destination; the origin is sent only in the extra z_origin entry added
     * after the fixed map.
     */
    fun trackCityCardClick(originCode: String, destinationCode: String, regionCode: String) {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_city",
            "ti" to "destination_travel_list",
            "dl" to "card",
            "z_eventplace" to "destination",
            "z_eventtype" to regionCode,
            "z_eventvalue" to destinationCode,
        )

        val eventParam2 = mutableMapOf<String, String>()
        eventParam2.put("z_origin", originCode)
        eventParam2.put("z_destination", destinationCode)

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam + eventParam2
        )
    }

    /**
     * Theme names are joined with semicolons, spaces become underscores, and the result is
     * lowercased, so ["Beach Life", "City"] gives "beach_life;city"; an empty list sends "-"
     * instead.
     */
    fun trackQuickFilter(themes: List<String>) {
        val eventParam = mapOf(
            "z_support" to "destination_travel_list_quick_filter",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "quick_filter",
            "z_eventvalue" to if (themes.isEmpty()) "-" else themes.joinToString(";").replace(" ", "_")
                .lowercase(),
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam
        )
    }

    fun trackFilterImpression(data: AllDestinationFilterData?) {
        // Themes is listed when the themes list passes isNotEmptyCollection, and budget or
        // flight_time only when both ends of its min/max pair are non-null; origin is always
        // listed, last. For example, themes present, budget complete and flight duration missing
        // gives "themes;budget;origin".
        val impressions = listOfNotNull(
            "themes".takeIf { data?.themesList.isNotEmptyCollection() },
            "budget".takeIf { data?.minMaxBudget?.first != null && data.minMaxBudget.second != null },
            "flight_time".takeIf { data?.minMaxFlightDuration?.first != null && data.minMaxFlightDuration.second != null },
            "origin"
        ).joinToString(";")

        // This screenview map has no eventplace, eventtype or eventvalue keys; the impression list
        // and the status value come in a separate map.
        val eventParam = mapOf(
            "z_support" to "destination_filter",
            "ti" to "destination_filter",
            "dl" to "screenview",
        )
        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam + mapOf(
                "z_impression" to impressions,
                "z_impr_status" to "O"
            )
        )
    }

    fun trackShowDestinationsFilter(data: AllDestinationFilterData?) {
        val eventParam = mapOf(
            "z_support" to "destination_filter_show_destinations",
            "ti" to "destination_filter",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "show_destinations",
        )

        // Keeps only selected themes with a non-empty code and joins their codes with semicolons;
        // if data or the list is null, themes stays null and is dropped below.
        val themes = data?.themesList?.filter { it.isSelected && it.code?.isNotNullOrEmpty() == true }
            ?.joinToString(";") { it.code }
        val currency = data?.currencyCode
        // The selected range is used when both of its ends are set; otherwise the min/max range is
        // used, which also needs both ends or budget stays null. For example, EUR with 50 to 300
        // gives "EUR50_EUR300".
        val budget = (
            data?.selectedBudget?.takeIf { it.first != null && it.second != null }
                ?: data?.minMaxBudget
            )?.takeIf { it.first != null && it.second != null }?.let {
            "${currency}${it.first}_${currency}${it.second}"
        }
        // Uses the same fallback as budget, formatting the hours of each end, so 2 and 10 give
        // "2h_10h".
        val flightDuration = (
            data?.selectedFlightDuration?.takeIf { it.first != null && it.second != null }
                ?: data?.minMaxFlightDuration
            )?.takeIf { it.first != null && it.second != null }?.let {
            "${it.first?.hours}h_${it.second?.hours}h"
        }
        val origin = data?.selectedOriginCode

        // Parts that fail isNotNullOrEmpty are dropped before joining, so no empty slots appear.
        // For example, "beach;city", "EUR50_EUR300", "2h_10h" and "AMS" become
        // "beach;city;eur50_eur300;2h_10h;ams".
        val impressions = listOf(themes, budget, flightDuration, origin)
            .filter { it.isNotNullOrEmpty() }
            .joinToString(";")
            .replace(" ", "_")
            .lowercase()

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = commonParams + eventParam + mapOf(
                "z_impression" to impressions,
                "z_impr_status" to "S"
            )
        )
    }
}
