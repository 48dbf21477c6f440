/*
 * Models the actions of the booking flow as one sealed hierarchy, with data objects for actions
 * that carry no values and data classes for those that carry a payload. Actions aimed at a single
 * flight leg take an integer connectionIndex. Tab updates and passenger selections form nested
 * sealed families whose shared property lives on the parent, so it can be read before the concrete
 * subtype is matched. MultipleActions bundles several actions into one ordered list. Because the
 * hierarchy is sealed, a Kotlin `when` over BookingFlowAction can be checked for exhaustiveness,
 * so adding a subtype forces every exhaustive match to be updated.
 */
package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.apolloclient.model.common.InspiredDeal
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.shopping_cart.ShoppingCartResponse
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response

import java.time.LocalDate
import java.util.UUID

sealed class BookingFlowAction {
    /**
     * Data objects are singletons with a generated toString that names the action, so these
     * payload-free actions need no fields to be told apart.
     */
    data object ResetTravelParty : BookingFlowAction()
    data object SaveTravelParty : BookingFlowAction()
    data object ClearSelectedLocation : BookingFlowAction()
    data object AddFlightConnection : BookingFlowAction()

    /**
     * connectionIndex is a position in the list of legs, as in every action here that takes one;
     * nothing in this type checks it against the current number of legs, so a negative or stale
     * index is passed on unchanged.
     */
    data class RemoveFlightConnection(
        val connectionIndex: Int,
    ) : BookingFlowAction()

    data object ClearAllConnectionStateAction : BookingFlowAction()

    data class ClearConnectionStateAction(
        val connectionIndex: Int,
    ) : BookingFlowAction()

    data object DefaultAirportLoaded : BookingFlowAction()

    data class ShouldShowMilesAndContractOptionState(
        val shouldShowMilesAndContractOption: Boolean,
    ) : BookingFlowAction()

    /**
     * Groups actions so they travel as one value; the list keeps them in the order they were
     * given.
     */
    data class MultipleActions(
        val actions: List<BookingFlowAction>,
    ) : BookingFlowAction() {
        /**
         * The vararg form spreads its arguments into a list, so MultipleActions(a, b) equals
         * MultipleActions(listOf(a, b)), and calling it with no arguments yields an empty list.
         */
        constructor(vararg actions: BookingFlowAction) : this(listOf(*actions))
    }

    data class LocationSelected(
        val connectionIndex: Int,
        val airport: Stopover,
        val isOrigin: Boolean,
    ) : BookingFlowAction()

    /**
     * Unlike LocationSelected this carries no connectionIndex, so the action itself does not tie
     * the airport to any particular leg.
     */
    data class DefaultLocationLoaded(
        val airport: Stopover,
        val isOrigin: Boolean,
    ) : BookingFlowAction()

    data class SwapOriginAndDestination(
        val connectionIndex: Int,
    ) : BookingFlowAction()

    data class IsBookingWithMilesEnabled(
        val isMilesEnabled: Boolean,
    ) : BookingFlowAction()

    data object ClearSearchContextItineraryData : BookingFlowAction()

    /**
     * inboundDate is nullable, so a date choice can be sent with only an outbound date; no
     * ordering between the two dates is enforced here.
     */
    data class DateSelectionAction(
        val connectionIndex: Int,
        val outboundDate: LocalDate,
        val inboundDate: LocalDate?,
    ) : BookingFlowAction()

    data class SelectFlightAction(
        val connectionIndex: Int,
        val flightInformation: FlightInformation,
    ) : BookingFlowAction()

    data class SelectBrandedFareAction(
        val connectionIndex: Int,
        val selectedUpsellProduct: UpsellFlightProduct,
    ) : BookingFlowAction()

    data class SearchTypeAction(
        val searchType: SearchType,
    ) : BookingFlowAction()

    /**
     * The cabin is sent as a plain String code rather than a CommercialCabin, and nothing here
     * checks that it is one of the cabins delivered by ReferenceCabinClassesLoaded.
     */
    data class UpdateCabinClassSelection(
        val code: String,
    ) : BookingFlowAction()

    data class DefaultCabinClassLoaded(
        val code: String,
    ) : BookingFlowAction()

    data class ReferenceCabinClassesLoaded(
        val cabins: List<CommercialCabin>,
    ) : BookingFlowAction()

    data object ClearSearchForm : BookingFlowAction()

    data object InitPassengerSelection : BookingFlowAction()

    data class SortingAction(
        val sorting: FlightListSortingType,
    ) : BookingFlowAction()

    data object ClearSearchContext : BookingFlowAction()

    data class StoreNotifications(
        val notificationsTypeList: List<FlightListStoredNotificationType>,
    ) : BookingFlowAction()

    /**
     * The generic DataState wrapper is shared with UpdateFlightsForConnectionAction and
     * UpsellOffersCallStateAction, so each of these actions carries whatever DataState value its
     * call produced.
     */
    data class PassengerFieldsCallStateAction(
        val callState: DataState<PaxDetailsData>,
    ) : BookingFlowAction()

    /**
     * index is a plain list position, unlike the UUID-keyed passenger actions, so its meaning
     * depends on the list order at the moment it is read.
     */
    data class UpdateBirthDate(
        val index: Int,
        val birthDate: LocalDate,
    ) : BookingFlowAction()

    data class CachePassengerDetailState(
        val passengerDetailState: PassengerDetailsState,
    ) : BookingFlowAction()

    data object ClearPassengerDetailsCache : BookingFlowAction()

    data class UpdateTimeToThinkData(
        val timeToThinkData: BookingTimeToThinkData?,
    ) : BookingFlowAction()

    data class UpdateParentActivity(
        val entryPoint: AnalyticsEntryPoint,
    ) : BookingFlowAction()

    data class UpdateFlowType(
        val flowType: FlowType,
    ) : BookingFlowAction()

    /**
     * Carries a complete BookingFlowState rather than a change to one part of it.
     */
    data class LoadState(
        val state: BookingFlowState,
    ) : BookingFlowAction()

    data class UpdateCustomerInfo(
        val customer: Customer,
    ) : BookingFlowAction()

    data class MoreInfoAndSharedFlightAction(
        val flightInformation: FlightInformation,
    ) : BookingFlowAction()

    /**
     * The order response is nullable, so this action can also be built with no order at all.
     */
    data class ExternalOrderResponse(
        val orderResponse: OrderV2Response?,
    ) : BookingFlowAction()

    data class SetSearchContextItineraryData(
        val response: SearchContextItineraryResponse,
    ) : BookingFlowAction()

    /**
     * connectionIndex is open here and overridden by each subclass, so code holding any tab action
     * can read the leg index through the parent type before checking which subtype it has.
     */
    sealed class UpdateTabsForConnectionAction(
        open val connectionIndex: Int,
    ) : BookingFlowAction() {
        // Carries both optional load-more markers plus the tabs; because the tabs are keyed by
        // LocalDate, there is at most one tab per date.
        data class InitialTabsAction(
            override val connectionIndex: Int,
            val loadMoreDatesTabAtStart: LowestFareItem.LoadMoreDatesTab.Before?,
            val tabs: Map<LocalDate, LowestFareItem.LowestFareTab>,
            val loadMoreDatesTabAtEnd: LowestFareItem.LoadMoreDatesTab.After?,
        ) : UpdateTabsForConnectionAction(connectionIndex)

        // Only the Before marker travels with a prepend, just as only the After marker travels
        // with an append below.
        data class PrependTabsAction(
            override val connectionIndex: Int,
            val loadMoreDatesTabAtStart: LowestFareItem.LoadMoreDatesTab.Before?,
            val lowestFareTabs: Map<LocalDate, LowestFareItem.LowestFareTab>,
        ) : UpdateTabsForConnectionAction(connectionIndex)

        data class AppendTabsAction(
            override val connectionIndex: Int,
            val loadMoreDatesTabAtEnd: LowestFareItem.LoadMoreDatesTab.After?,
            val lowestFareTabs: Map<LocalDate, LowestFareItem.LowestFareTab>,
        ) : UpdateTabsForConnectionAction(connectionIndex)

        // Carries replacement tabs without any load-more marker.
        data class UpdateTabsAction(
            override val connectionIndex: Int,
            val lowestFareTabs: Map<LocalDate, LowestFareItem.LowestFareTab>,
        ) : UpdateTabsForConnectionAction(connectionIndex)

        data class SelectTabAction(
            override val connectionIndex: Int,
            val selectedDate: LocalDate,
        ) : UpdateTabsForConnectionAction(connectionIndex)
    }

    data class UpdatePaxTypes(
        val searchContextPassengersResponse: SearchContextPassengersResponse,
    ) : BookingFlowAction()

    data class UpdatePaxTypesForSelectedTravelDate(
        val travelDate: LocalDate,
    ) : BookingFlowAction()

    data class UpdateSupportedPassengerTypes(
        val supportedTypes: List<PassengerTypeDetails>,
    ) : BookingFlowAction()

    data class UpdateTravelParty(
        val travelParty: List<PassengerTypeData>,
    ) : BookingFlowAction()

    /**
     * Every passenger selection exposes its PassengerActionType through the abstract type, so the
     * kind of action can be read before the subtype is matched.
     */
    sealed class PassengerSelectionAction : BookingFlowAction() {
        abstract val type: PassengerActionType

        /**
         * A profile passenger is identified only by its String id.
         */
        data class Profile(
            override val type: PassengerActionType,
            val id: String,
        ) : PassengerSelectionAction()

        /**
         * Every field except type and passengerType may be null, and no relation between minAge,
         * maxAge and birthDate is checked here.
         */
        data class Anonymous(
            override val type: PassengerActionType,
            val passengerType: PassengerTypeEnum,
            val birthDate: LocalDate?,
            val id: String?,
            val minAge: Int?,
            val maxAge: Int?,
        ) : PassengerSelectionAction()

        data class UnaccompaniedMinorFlowDeselect(
            override val type: PassengerActionType,
        ) : PassengerSelectionAction()
    }

    data class UpdateFlightsForConnectionAction(
        val connectionIndex: Int,
        val callState: DataState<AvailableOffersResponse>,
    ) : BookingFlowAction()

    /**
     * Removal and contract actions name passengers by UUID, so they stay valid if the passenger
     * list is reordered, unlike UpdateBirthDate's index.
     */
    data class RemoveAllPassengersExcept(
        val uuid: UUID,
    ) : BookingFlowAction()

    data object RemoveAllSelectedContracts : BookingFlowAction()

    data class SelectUpsellCabinAction(
        val connectionIndex: Int,
        val flightInformation: FlightInformation,
    ) : BookingFlowAction()

    data class UpsellOffersCallStateAction(
        val connectionIndex: Int,
        val callState: DataState<UpsellResponse>,
    ) : BookingFlowAction()

    data class SetDOBRequiredPassengersList(
        val passengersListWithRequiredDOB: List<PassengerDataForBirthDateSelection>,
    ) : BookingFlowAction()

    data object ClearDOBRequiredPassengersList : BookingFlowAction()

    /**
     * isSelection separates choosing this contract from dropping it for the passenger with the
     * given uuid.
     */
    data class OnContractSelected(
        val uuid: UUID,
        val contract: Contract,
        val isSelection: Boolean,
    ) : BookingFlowAction()

    data class CustomerLoaded(
        val isLoaded: Boolean,
    ) : BookingFlowAction()

    data class UpdatePostOrderResponse(
        val postOrderResponse: OrderV2Response,
    ) : BookingFlowAction()

    data class UpdatePostShoppingCartResponse(
        val shoppingCartResponse: ShoppingCartResponse,
    ) : BookingFlowAction()

    data class UpdateShopId(
        val shopId: String,
    ) : BookingFlowAction()

    /**
     * The default value makes UpdateFareOption() a valid action that carries a null fare option.
     */
    data class UpdateFareOption(
        val fareOption: String? = null,
    ) : BookingFlowAction()

    data class UpdateShowFlexFares(
        val isSelected: Boolean,
    ) : BookingFlowAction()

    data class UpdateUniqueSearchId(
        val uniqueSearchId: String,
    ) : BookingFlowAction()

    data class UpdateRecommendedFareData(
        val shoppingCartLink: String?,
    ) : BookingFlowAction()

    data class UpdateSelectedTopDeal(
        private var topInspiredDeal: InspiredDeal?,
    ) : BookingFlowAction()

    data class UpdateSuggestedSearchData(
        val suggestedSearchData: List<SuggestedSearchData>,
    ) : BookingFlowAction()

    data class UpdateSuggestedSearchResult(
        val suggestedSearchResult: SearchResult?,
    ) : BookingFlowAction()

    /**
     * Removes one passenger by UUID, whereas RemoveAllPassengersExcept keeps only the passenger
     * with the given UUID.
     */
    data class RemoveFromTravelParty(
        val uuid: UUID,
    ) : BookingFlowAction()
}
