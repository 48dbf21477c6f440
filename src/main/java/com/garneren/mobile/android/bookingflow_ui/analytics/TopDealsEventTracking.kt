/*
 * Builds analytics payloads for the top deals list, the destination card and the filter widget,
 * and sends each one as a "deals_action" event through the Firebase repository. Each method puts
 * together its own map of event fields, adds the shared tagCommonParam entry, and sends the result
 * in a single call. TopDealsEventParamUseCase supplies the derived values: the mapped trip type,
 * the event value strings and the action tags. The class keeps no mutable state, so the methods
 * can be called in any order. Only the all-deals screen view reads list data, and it adds
 * impression fields for at most NUMBER_OF_DEALS deals.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics

import com.garneren.mobile.android.bookingflow_ui.analytics.enums.TopDealActionType
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TopDealsEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsDataState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsUiState
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class TopDealsEventTracking internal constructor(
    private val firebaseRepository: IFirebaseRepository,
    private val topDealsEventParamUseCase: TopDealsEventParamUseCase
) {

    /**
     * This entry is merged into every payload after eventData, so if an event map ever used
     * "z_application" too, this value would replace it.
     */
    private val tagCommonParam: Map<String, String> = mapOf(
        "z_application" to "deals"
    )

    /**
     * Track on screen view of all top deal screen
     */
    internal fun sendLandOnAllDealsEvent(state: TopDealsUiState, filterState: TopDealsFilters) {
        // The origin, trip type and cabin values are null when no origin is set or no filter
        // option is selected. If several options are marked selected, the first one in list order
        // is used.
        val eventData = mapOf(
            "z_support" to "deals_top_deals",
            "ti" to "deals_top_deals",
            "dl" to "screenview",
            "z_origin" to state.originLocation?.code,
            "z_trip_type" to filterState.tripTypeValues.firstOrNull { it.selected }?.tripType?.code,
            "z_outbound_cabin_code" to filterState.cabinClassValues.firstOrNull { it.selected }?.cabin?.code
        )
        // This map stays empty unless the data state is Success with at least one zone. In that
        // case no impression or currency keys are sent.
        val impressValue = mutableMapOf<String, String>()
        (state.topDealsData as? TopDealsDataState.Success)?.topDealsData?.topDealsZones?.takeIf { it.isNotEmpty() }
            ?.apply {
                // Currency
                this.firstOrNull()?.deals?.firstOrNull()?.currency?.let { currency ->
                    impressValue["z_currency"] = currency
                }
                // Deals from all zones are flattened in zone order and cut to the first
                // NUMBER_OF_DEALS. For example, zones with 6 and 7 deals give all 6 from the first
                // zone and 4 from the second. The currency comes only from the first deal of the
                // first zone. The three joined lists below stay aligned by position, so city "A;B"
                // matches price "p1;p2".
                val filteredDeals = this.flatMap { tdz -> tdz.deals }
                    .take(NUMBER_OF_DEALS)
                    .map { topDeal ->
                        Triple(topDeal.city?.code, topDeal.price, topDeal.fareType)
                    }
                // Cities
                impressValue["z_impression"] =
                    filteredDeals.map { it.first }.joinToString(separator = ";")
                // Prices
                impressValue["z_impr_price"] =
                    filteredDeals.map { it.second }.joinToString(separator = ";")
                // Fare Type
                impressValue["z_impr_promo"] =
                    filteredDeals.map { it.third }.joinToString(separator = ";")
                // Status
                impressValue["z_impr_status"] = "O"
            }
        // Build tag value
        val completeValues = eventData + tagCommonParam
        // The three maps share no keys, so every entry reaches the payload whatever the order of
        // the additions.
        val payload = completeValues + impressValue

        // Every method in this class sends under this one event name. Screen views and clicks are
        // told apart only by the "z_support", "ti" and "dl" fields.
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    internal fun sendClickTopDealsEvent(
        selectedTopDeal: TopDealSelected,
        actionType: TopDealActionType
    ) {
        // The three components returned for the action type fill "z_support", "dl" and
        // "z_eventtype", so actionType alone decides those fields.
        val (
            actionTag,
            destinationTag,
            dataTag
        ) = topDealsEventParamUseCase.getUserActionValues(actionType)
        // The trip type is sent after mapping by the use case, not as the raw code. The location
        // code feeds both "z_destination" and the conditions event value.
        val eventData = mapOf(
            "z_support" to actionTag,
            "ti" to "deals_destination_card",
            "dl" to destinationTag,
            "z_origin" to selectedTopDeal.originCode,
            "z_trip_type" to topDealsEventParamUseCase.getTripType(selectedTopDeal.tripTypeCode),
            "z_outbound_cabin_code" to selectedTopDeal.cabinCode,
            "z_destination" to selectedTopDeal.locationCode,
            "z_eventplace" to "destination_card",
            "z_eventtype" to dataTag,
            "z_eventvalue" to
                topDealsEventParamUseCase.getConditionsEventValue(selectedTopDeal.locationCode)
        )
        val payload = eventData + tagCommonParam

        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    /**
     * The continent code comes from the caller, not from the deal. Null country or city codes are
     * passed to topDealToEventValue unchanged.
     */
    internal fun sendClickOnDealEvent(continentCode: String, topDeal: TopDeal) {
        val eventData = mapOf(
            "z_support" to "deals_top_deals_card",
            "ti" to "deals_top_deals",
            "dl" to "card",
            "z_eventplace" to "destination_card",
            "z_eventtype" to "open",
            "z_eventvalue" to topDealsEventParamUseCase.topDealToEventValue(
                continentCode,
                topDeal.country?.code,
                topDeal.city?.code
            )
        )
        val payload = eventData + tagCommonParam
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    internal fun sendClickOnCloseDealEvent(selectedTopDeal: TopDealSelected) {
        // The context fields match those of sendLandOnDealEvent. The event value is built from the
        // zone, country and location codes in the same argument order as the card-open event, so
        // open and close values can be paired.
        val eventData = mapOf(
            "z_support" to "deals_destination_card_close",
            "ti" to "deals_destination_card",
            "dl" to "icon",
            "z_origin" to selectedTopDeal.originCode,
            "z_trip_type" to topDealsEventParamUseCase.getTripType(selectedTopDeal.tripTypeCode),
            "z_outbound_cabin_code" to selectedTopDeal.cabinCode,
            "z_destination" to selectedTopDeal.locationCode,
            "z_eventplace" to "destination_card",
            "z_eventtype" to "close",
            "z_eventvalue" to topDealsEventParamUseCase.topDealToEventValue(
                selectedTopDeal.zoneCode,
                selectedTopDeal.countryCode,
                selectedTopDeal.locationCode
            )
        )
        val payload = eventData + tagCommonParam
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    /** Track screen view of deal screen */
    internal fun sendLandOnDealEvent(selectedTopDeal: TopDealSelected) {
        // Unlike the click events, this screen view sends no "z_eventplace", "z_eventtype" or
        // "z_eventvalue" fields.
        val eventData = mapOf(
            "z_support" to "deals_destination_card",
            "ti" to "deals_destination_card",
            "dl" to "screenview",
            "z_origin" to selectedTopDeal.originCode,
            "z_trip_type" to topDealsEventParamUseCase.getTripType(selectedTopDeal.tripTypeCode),
            "z_outbound_cabin_code" to selectedTopDeal.cabinCode,
            "z_destination" to selectedTopDeal.locationCode
        )
        val payload = eventData + tagCommonParam
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    internal fun sendClickOnOpenFilterEvent() {
        // Every value here is fixed, so each tap on the filter button sends an identical payload.
        val eventData = mapOf(
            "z_support" to "deals_top_deals_filter",
            "ti" to "deals_top_deals",
            "dl" to "button",
            "z_eventplace" to "filter_widget",
            "z_eventtype" to "search_deals",
            "z_eventvalue" to "open"
        )
        val payload = eventData + tagCommonParam
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    internal fun sendClickOnSeeResultEvent(state: TopDealsUiState, filterState: TopDealsFilters) {
        // The event value sums up the origin and filters as they stand when the button is tapped,
        // so it should be called before the filter state is reset.
        val eventData = mapOf(
            "z_support" to "deals_top_deals_filter_results",
            "ti" to "deals_top_deals",
            "dl" to "button",
            "z_eventplace" to "filter_widget",
            "z_eventtype" to "search_deals",
            "z_eventvalue" to topDealsEventParamUseCase.getFilterString(
                state.originLocation,
                filterState
            )
        )
        val payload = eventData + tagCommonParam
        firebaseRepository.sendEvent(
            "deals_action",
            payload
        )
    }

    companion object {
        /**
         * This is an upper bound on the impression lists. When fewer deals are loaded, fewer
         * entries are joined.
         */
        const val NUMBER_OF_DEALS = 10
    }
}
