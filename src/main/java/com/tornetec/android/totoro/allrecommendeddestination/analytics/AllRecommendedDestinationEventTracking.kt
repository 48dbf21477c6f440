/*
 * Builds analytics events for the recommended-destination list, its error screen, search, filter
 * screen and quick theme filters, and sends each one through the injected repository under a
 * single event name. Every method builds a map of string parameters and adds it after the shared
 * application entry, so on a duplicate key the later map's value wins. The two filter-screen
 * methods also derive an impression string from the filter data. One lists the chosen filter
 * values and the other lists which filter sections are present. No state changes between calls, so
 * the methods can be called in any order.
 */
package com.tornetec.android.totoro.allrecommendeddestination.analytics

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.tornetec.android.totoro.allrecommendeddestination.model.AllDestinationFilterData
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration

class AllRecommendedDestinationEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Merged first into every event, so a screen-specific map using the same key would replace
     * this value.
     */
    private val tagCommonParam = mapOf("z_application" to "destination")
    /**
     * Every event goes out under this one name, so events are told apart only by their parameters,
     * chiefly z_support, ti and dl.
     */
    private val tagName = "destination_action"

    fun sendClickedOnErrorRefreshEvent() {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_error_refresh",
            "ti" to "destination_error",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "error",
            "z_eventvalue" to "refresh"
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }


    /**
     * The region code is sent as the event type, and the destination code is sent twice: as the
     * event value and as z_destination.
     */
    fun sendClickedOnRecommendedDestinationItemEvent(
        originCode: String,
        destinationCode: String,
        regionCode: String
    ) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_city",
            "ti" to "destination_travel_list",
            "dl" to "card",
            "z_eventplace" to "destination",
            "z_eventtype" to regionCode,
            "z_eventvalue" to destinationCode,
        )
        val origDest = mapOf(
            "z_origin" to originCode,
            "z_destination" to destinationCode,
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams + origDest)
    }

    fun sendClickedOnShowMoreButtonEvent(eventValue: String) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_city",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "show_more",
            "z_eventvalue" to eventValue,
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    fun sendLandOnRecommendedDestinationErrorScreenEvent(eventValue: String) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_error",
            "ti" to "destination_error",
            "dl" to "error",
            "z_eventplace" to "destination",
            "z_eventtype" to "error",
            "z_eventvalue" to eventValue,
            "z_error_description" to "unable_to_get_destination_results",
            "z_error_severity" to "error"
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    /**
     * Unlike the click events, this screenview event has no z_eventplace, z_eventtype or
     * z_eventvalue keys and puts the origin straight into the screen map.
     */
    fun sendLandOnRecommendedDestinationListEvent(originCode: String) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list",
            "ti" to "destination_travel_list",
            "dl" to "screenview",
            "z_origin" to originCode,
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    fun sendUserClickedOnFilterEvent() {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_filter",
            "ti" to "destination_travel_list",
            "dl" to "icon",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "open",
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    fun sendUserClickedOnItemInSearchScreenEvent(eventValue: String) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_search_destination",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "search",
            "z_eventvalue" to eventValue,
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    fun sendUserClickedOnSearchEvent() {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_search",
            "ti" to "destination_travel_list",
            "dl" to "icon",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "search",
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    fun sendUserClickedOnRemoveAllFiltersEvent() {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_filter_remove_all",
            "ti" to "destination_filter",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "remove_all_filters",
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }

    /**
     * Sends the filter screen's confirm click together with an impression string built from the
     * current selections. When filterData is null, every part is null and the impression is an
     * empty string, but the event is still sent.
     */
    fun sendUserClickedOnShowDestinationsWithinFilterEvent(filterData: AllDestinationFilterData? = null) {
        val screenSpecificParams = mapOf(
            "z_support" to "destination_filter_show_destinations",
            "ti" to "destination_filter",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "filter",
            "z_eventvalue" to "show_destinations"
        )

        // Theme filter
        val themes = filterData?.themesList?.filter { theme: Theme ->
            val code = theme.code
            // Keeps only selected themes whose code is non-empty. mapNotNull then yields non-null
            // codes, so selected "beach" and "city" plus an unselected "ski" give "beach;city".
            theme.isSelected && code.isNotNullOrEmpty()
        }?.mapNotNull {
            it.code
        }?.joinToString(";")

        // Budget filter
        val currency = filterData?.currencyCode
        // The selected budget is used only when both of its ends are set. Otherwise the full
        // min/max range stands in, which is why the next step checks both ends again.
        val budget = filterData?.selectedBudget?.takeIf {
            it.first != null && it.second != null
        } ?: filterData?.minMaxBudget

        // With currency "USD" and a budget of (100, 500), this gives "USD100_USD500", which later
        // becomes "usd100_usd500" after lowercasing.
        val budgetMin = budget?.takeIf { it.first != null && it.second != null }?.let {
            "${currency}${it.first}_${currency}${it.second}"
        }

        // Flight duration filter
        val flightDuration = filterData?.selectedFlightDuration?.takeIf {
            // Unlike the budget check, this one requires non-null hours on both ends of the
            // selected duration before it is preferred over the full min/max range.
            it.first?.hours != null && it.second?.hours != null
        } ?: filterData?.minMaxFlightDuration

        // With durations of 2 and 10 hours, this yields "2h_10h".
        val flightDurationFormatted =
            flightDuration?.takeIf { it.first != null && it.second != null }?.let {
                val first: FlightDuration? = it.first
                val second: FlightDuration? = it.second
                "${first?.hours}h_${second?.hours}h"
            }

        // Origin filter
        val origin = filterData?.selectedOriginCode

        // Join the code with selected filters
        val selectedFilters = listOf(
            themes, budgetMin, flightDurationFormatted, origin
        ).filter {
            // Null or empty parts are dropped, and the rest are joined with ";". Because the
            // themes part is already ";"-joined, section boundaries cannot be told apart. For
            // example, "beach;city", no budget, "2h_10h" and "BKK" give "beach;city;2h_10h;bkk".
            it.isNotNullOrEmpty()
        }.joinToString(";")
            .replace(" ", "_")
            .lowercase()

        // The status "S" marks selected values, while the filter landing event sends the same key
        // with "O" and lists section names instead.
        val impression = mapOf(
            "z_impression" to selectedFilters,
            "z_impr_status" to "S"
        )

        firebaseRepository.sendEvent(
            tagName,
            tagCommonParam + screenSpecificParams + impression
        )
    }

    fun sendUserLandsOnDestinationsFilterEvent(filterData: AllDestinationFilterData? = null) {

        // listOfNotNull drops each section whose takeIf fails. "origin" is always added, so the
        // result is never empty. For example, with themes present, a budget range missing its
        // maximum and a complete flight range, the result is "themes;flight_time;origin".
        val selectedFilters = listOfNotNull(
            "themes".takeIf { filterData?.themesList.isNotEmptyCollection() },
            "budget".takeIf {
                // Comparing with true turns a null filterData or a null range into false, so the
                // section is left out.
                filterData?.minMaxBudget?.let { it.first != null && it.second != null } == true
            },
            "flight_time".takeIf {
                filterData?.minMaxFlightDuration?.let { it.first != null && it.second != null } == true
            },
            "origin"
        ).joinToString(";")

        val screenSpecificParams = mapOf(
            "z_support" to "destination_filter",
            "ti" to "destination_filter",
            "dl" to "screenview"
        )

        val impression = mapOf(
            "z_impression" to selectedFilters,
            "z_impr_status" to "O"
        )

        firebaseRepository.sendEvent(
            tagName,
            tagCommonParam + screenSpecificParams + impression
        )
    }

    fun sendUserSelectedThemesEvent(themes: List<String>) {
        // An empty list is sent as "-", so the event value is never blank. For example, ["Beach
        // Trip", "City"] becomes "beach_trip;city".
        val formattedCodeList = if (themes.isNotEmpty()) {
            themes.joinToString(";")
                .replace(" ", "_")
                .lowercase()
        } else {
            "-"
        }

        val screenSpecificParams = mapOf(
            "z_support" to "destination_travel_list_quick_filter",
            "ti" to "destination_travel_list",
            "dl" to "button",
            "z_eventplace" to "destination",
            "z_eventtype" to "quick_filter",
            "z_eventvalue" to formattedCodeList,
        )
        firebaseRepository.sendEvent(tagName, tagCommonParam + screenSpecificParams)
    }
}
