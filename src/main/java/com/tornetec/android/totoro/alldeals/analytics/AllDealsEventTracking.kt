/*
 * Builds analytics events for the deals screens and hands them to IFirebaseRepository under the
 * single event name "deals_action". Each public method fills a map of fixed screen and button
 * keys, then merges commonParams and, where needed, impression keys computed from the filter or
 * deal data. In `a + b` map addition, later maps win on duplicate keys, so impression keys
 * override fixed ones. Most events go through sendGTMEvent, the two error events through
 * sendEventLegacy, and the destination card events through sendEvent. The class holds no mutable
 * state, so the methods can be called in any order.
 */
package com.tornetec.android.totoro.alldeals.analytics

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldeals.enums.DealTripType
import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.model.Origin
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.dealdetail.state.DealDetailState

/**
 * dateFormatter is used only by the two destination card methods, to reformat departure and return
 * dates.
 */
class AllDealsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val dateFormatter: AppDateFormatter
) {
    /**
     * Merged into every event after the method's own params, so its key would override a
     * same-named key there.
     */
    private val commonParams = mapOf("z_application" to "deals")
    
    fun trackTopDealsView(
        origin: Origin,
        allDealsFilterData: AllDealsFilterData?,
        appTripTypeList: List<AppChoiceItem>?
    ) {
        // Only the first selected item counts; a null list or no selection leaves z_trip_type
        // null.
        val selectedTripTypeCode = appTripTypeList?.firstOrNull { it.isSelected }?.code

        // z_trip_type sends the matching DealTripType name in lowercase when a code matches,
        // otherwise the raw code in lowercase; for example, ROUND_TRIP's code becomes
        // "round_trip".
        val params = mapOf(
            "z_support" to "deals_top_deals",
            "ti" to "deals_top_deals",
            "dl" to "screenview",
            "z_origin" to origin.code,
            "z_trip_type" to selectedTripTypeCode?.let { code ->
                DealTripType.entries.find { it.code == code }?.name?.lowercase() ?: code.lowercase()
            },
            "z_outbound_cabin_code" to allDealsFilterData?.selectedCabin?.code
        )
        // Stays empty when there is nothing to report, so no impression keys are added in that
        // case.
        val eventParams = mutableMapOf<String, String?>()
        
        // Add impression data only if we have real data
        val top2Deals = allDealsFilterData?.topDealList?.take(2) ?: emptyList()
        // Takes up to two deals per zone, so three zones plus two top deals give at most 8 entries
        // before the cap of 10 below.
        val firstTwoDealsByZones = allDealsFilterData?.allDealList?.flatMap { it.inspiredDealsList.take(2) } ?: emptyList()
        val finalDealList = top2Deals + firstTwoDealsByZones
        
        // Also true when zones exist but hold no deals; the impression strings are then empty.
        if (finalDealList.isNotEmpty() || !allDealsFilterData?.allDealList.isNullOrEmpty()) {
            // Currency comes only from the first top deal, so z_currency is left out when there
            // are no top deals, even if zone deals exist.
            val currency = top2Deals.firstOrNull()?.currency
            if (currency != null) {
                eventParams["z_currency"] = currency
            }

            // The three joined strings stay aligned by position. For example, deals (PAR, 120,
            // promo) and (no city, no price, not promo) give "PAR;", "120;" and "promo_fare;".
            val finalDestinationList = finalDealList.map { dealList ->
                Triple(
                    dealList.inspiredDestination?.cityCode,
                    dealList.price,
                    if (dealList.isPromoFare) "promo_fare" else ""
                )
            }.take(10)
            
            eventParams["z_impression"] = finalDestinationList.joinToString(";") { it.first ?: "" }
            eventParams["z_impr_price"] = finalDestinationList.joinToString(";") { it.second?.toString() ?: "" }
            eventParams["z_impr_promo"] = finalDestinationList.joinToString(";") { it.third }
            eventParams["z_impr_status"] = "O"
        }
        
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams + eventParams)
    }
    
    /**
     * The impression lists, in a fixed order, the filter types whose data is present. Each entry
     * is the FilterType's toString(), joined with ";". The result is an empty string when none
     * qualify.
     */
    fun trackFilterView(
        allDealsFilterData: AllDealsFilterData?,
        originList: List<AppLocationSearchItem>
    ) {
        val params = mapOf(
            "z_support" to "deals_filter",
            "ti" to "deals_filter",
            "dl" to "screenview"
        )
        
        // Trip type and cabin class each need at least two options, and origin needs more than
        // one. Dates and destinations need a non-empty list. Budget and duration need either bound
        // to be non-null.
        val tripType = if ((allDealsFilterData?.tripTypeList?.size ?: 0) >= 2) FilterType.TRIP_TYPE else null
        val dates = if (allDealsFilterData?.calendarList.isNullOrEmpty().not()) FilterType.DATES else null
        val cabinClass = if ((allDealsFilterData?.cabinClassList?.size ?: 0) > 1) FilterType.CABIN_CLASS else null
        val destinations = if (allDealsFilterData?.regionsList.isNullOrEmpty().not()) FilterType.DESTINATIONS else null
        val budget = if (allDealsFilterData?.minMaxBudget?.first != null ||
            allDealsFilterData?.minMaxBudget?.second != null
        ) FilterType.BUDGET else null
        val flightDuration = if (allDealsFilterData?.minMaxFlightDuration?.first != null ||
            allDealsFilterData?.minMaxFlightDuration?.second != null
        ) FilterType.DURATION else null
        val origins = if (originList.size > 1) FilterType.ORIGIN else null
        
        val impression = listOfNotNull(tripType, dates, cabinClass, destinations, budget, flightDuration, origins)
            .joinToString(";") { it.toString() }
        
        val eventParams = mapOf(
            "z_impression" to impression,
            "z_impr_status" to "O"
        )
        
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams + eventParams)
    }
    
    /**
     * Unlike most events, this goes through sendEventLegacy. It carries only fixed values and
     * commonParams.
     */
    fun trackDealsError() {
        val params = mapOf(
            "z_support" to "deals_error",
            "ti" to "deals_error",
            "dl" to "error",
            "z_eventplace" to "deals",
            "z_eventtype" to "error",
            "z_eventvalue" to "unable_to_get_destination_results",
            "z_error_description" to "unable_to_get_destination_results",
            "z_error_severity" to "error"
        )
        firebaseRepository.sendEventLegacy("deals_action", params + commonParams)
    }
    
    /**
     * buttonName is passed through unchanged, including null.
     */
    fun trackShowMore(buttonName: String?) {
        val params = mapOf(
            "z_support" to "deals_top_deals_show_more",
            "ti" to "deals_top_deals",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "show_more",
            "z_eventvalue" to buttonName
        )
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams)
    }
    
    fun trackSortBy(eventValue: String) {
        val params = mapOf(
            "z_support" to "deals_top_deals_sort_by",
            "ti" to "deals_top_deals",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "sort_by",
            "z_eventvalue" to eventValue
        )
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams)
    }
    
    fun trackFilterRemoveAll() {
        val params = mapOf(
            "z_support" to "deals_filter_remove_all",
            "ti" to "deals_filter",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "filter",
            "z_eventvalue" to "remove_all_filters"
        )
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams)
    }
    
    /**
     * Sends the applied filter selection as one impression string with status "S", where the view
     * events use "O".
     */
    fun trackShowDestinations(allDealsFilterData: AllDealsFilterData?, originCode: String) {
        val params = mapOf(
            "z_support" to "deals_filter_show_destinations",
            "ti" to "deals_filter",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "filter",
            "z_eventvalue" to "show_destinations"
        )
        val eventParams = mutableMapOf<String, String?>()

        val tripType = allDealsFilterData?.tripTypeList
            ?.filter { it.isSelected }
            ?.joinToString(";") { item ->
                when (item.code) {
                    // Known trip type codes map to lowercase enum-style names. Any other code is
                    // sent as its own code in lowercase, and several selected types are joined
                    // with ";".
                    DealTripType.ONE_WAY.code -> "ONE_WAY".lowercase()
                    DealTripType.ROUND_TRIP.code -> "ROUND_TRIP".lowercase()
                    else -> item.code.lowercase()
                }
            }

        // An empty selection yields "" rather than null, so the entry stays in the impression
        // list. It is dropped only when the data or region list is null.
        val area = allDealsFilterData?.regionsList?.filter { it.isSelected }?.joinToString(";") { it.code }
        val currencyName = allDealsFilterData?.currencyCode?.lowercase()
        // The selected values fall back to the available min/max values
        var priceRange = "${currencyName}${allDealsFilterData?.selectedBudget?.first ?: allDealsFilterData?.minMaxBudget?.first}"
        priceRange += "_${currencyName}${allDealsFilterData?.selectedBudget?.second ?: allDealsFilterData?.minMaxBudget?.second}"
        // Uses the hours of each bound. For example, bounds of 2 and 14 hours give "2h_14h".
        var filterFlightDuration = "${(allDealsFilterData?.selectedFlightDuration?.first ?: allDealsFilterData?.minMaxFlightDuration?.first)?.hours}h"
        filterFlightDuration += "_${(allDealsFilterData?.selectedFlightDuration?.second ?: allDealsFilterData?.minMaxFlightDuration?.second)?.hours}h"

        // priceRange, filterFlightDuration and originCode are never null, so listOfNotNull can
        // drop only tripType or area.
        val impressions = listOfNotNull(tripType, area, priceRange, filterFlightDuration, originCode)
        
        eventParams["z_impression"] = impressions.joinToString(";")
        eventParams["z_impr_status"] = "S"
        
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams + eventParams)
    }
    
    /**
     * Paired with trackDealsError, so it also uses sendEventLegacy.
     */
    fun trackErrorRefresh() {
        val params = mapOf(
            "z_support" to "deals_error_refresh",
            "ti" to "deals_error",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "error",
            "z_eventvalue" to "refresh"
        )
        firebaseRepository.sendEventLegacy("deals_action", params + commonParams)
    }
    
    fun trackFilterOpened() {
        val params = mapOf(
            "z_support" to "deals_top_deals_filter",
            "ti" to "deals_top_deals",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "filter",
            "z_eventvalue" to "open"
        )
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams)
    }

    /**
     * The origin code goes in z_eventtype and the destination code in z_eventvalue, not in
     * z_origin or z_destination.
     */
    fun trackTopDealsDestinationClick(
        originCode: String,
        destinationIATACode: String
    ) {
        val params = mapOf(
            "z_support" to "deals_top_deals_destination_card",
            "ti" to "deals_top_deals",
            "dl" to "card",
            "z_eventplace" to "destination_card",
            "z_eventtype" to originCode,
            "z_eventvalue" to destinationIATACode
        )
        firebaseRepository.sendGTMEvent("deals_action", params + commonParams)
    }

    /**
     * Detail data exists only when the state is DealDetailState.Success. Otherwise null dates are
     * passed to reformatDate. Dates are read as yyyy-MM-dd and converted to
     * AppDateFormatType.YearMonthDate. Trip type uses the same code-to-name mapping as
     * trackTopDealsView. Promo fares add impression "promo" with status "O"; other deals send no
     * impression keys.
     */
    fun trackDestinationCardView(
        selectedDeal: SelectedDealDetail,
        dealItem: BestDeal,
        dealDetailState: DealDetailState
    ) {
        val cardDetailData = (dealDetailState as? DealDetailState.Success)?.data
        val inspiredDestinationLocation = dealItem.inspiredDestination
        val tripType = dealItem.tripTypeCode?.let { tripTypeCode ->
            DealTripType.entries.find { it.code == tripTypeCode }?.name?.lowercase()
                ?: tripTypeCode.lowercase()
        }

        val params = mapOf(
            "z_support" to "deals_destination_card",
            "ti" to "deals_destination_card",
            "dl" to "screenview",
            "z_origin" to selectedDeal.originCode,
            "z_destination" to inspiredDestinationLocation?.cityCode,
            "z_departure_date" to dateFormatter.reformatDate(
                date = cardDetailData?.departureDate,
                inputDateFormat = "yyyy-MM-dd",
                outputFormatType = AppDateFormatType.YearMonthDate
            ),
            "z_return_date" to dateFormatter.reformatDate(
                date = cardDetailData?.returnDate,
                inputDateFormat = "yyyy-MM-dd",
                outputFormatType = AppDateFormatType.YearMonthDate
            ),
            "z_trip_type" to tripType
        )

        val eventParams = mutableMapOf<String, String?>()
        if (dealItem.isPromoFare) {
            eventParams["z_impression"] = "promo"
            eventParams["z_impr_status"] = "O"
        }
        firebaseRepository.sendEvent("deals_action", params + commonParams + eventParams)
    }

    /**
     * Builds the same origin, destination, date, trip type and promo fields as
     * trackDestinationCardView, plus button keys for "book_now". Changes to that shared logic
     * should be made in both methods.
     */
    fun trackDestinationBookNow(
        selectedDeal: SelectedDealDetail,
        dealItem: BestDeal,
        dealDetailState: DealDetailState
    ) {
        val cardDetailData = (dealDetailState as? DealDetailState.Success)?.data
        val inspiredDestinationLocation = dealItem.inspiredDestination
        val tripType = dealItem.tripTypeCode?.let { tripTypeCode ->
            DealTripType.entries.find { it.code == tripTypeCode }?.name?.lowercase()
                ?: tripTypeCode.lowercase()
        }

        val params = mapOf(
            "z_support" to "deals_destination_card_book_now",
            "ti" to "deals_destination_card",
            "dl" to "button",
            "z_eventplace" to "deals",
            "z_eventtype" to "destination_card",
            "z_eventvalue" to "book_now",
            "z_origin" to selectedDeal.originCode,
            "z_destination" to inspiredDestinationLocation?.cityCode,
            "z_departure_date" to  dateFormatter.reformatDate(
                date = cardDetailData?.departureDate,
                inputDateFormat = "yyyy-MM-dd",
                outputFormatType = AppDateFormatType.YearMonthDate
            ),
            "z_return_date" to  dateFormatter.reformatDate(
                date = cardDetailData?.returnDate,
                inputDateFormat = "yyyy-MM-dd",
                outputFormatType = AppDateFormatType.YearMonthDate
            ),
            "z_trip_type" to tripType
        )

        val eventsParams = mutableMapOf<String, String?>()
        if (dealItem.isPromoFare) {
            eventsParams["z_impression"] = "promo"
            eventsParams["z_impr_status"] = "O"
        }
        firebaseRepository.sendEvent("deals_action", params + commonParams + eventsParams)
    }

    companion object
}
