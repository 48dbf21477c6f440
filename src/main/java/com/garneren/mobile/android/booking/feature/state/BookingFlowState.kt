/*
 * Holds the booking flow's whole state as one immutable value, covering the search setup, travel
 * party, selected cabin, server responses, customer and UI flags. Updates are made by creating a
 * new instance with copy(), so every instance is a complete snapshot. The defaults describe a
 * fresh flow: a return search, two empty connection inputs, the initial adult travel party,
 * economy cabin, a logged-out customer, an EBT flow and every "loaded" flag false. One value, the
 * time-to-think flag, is derived from the stored fields rather than kept separately.
 */
package com.garneren.mobile.android.booking.feature.state

import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.internal.model.InitialPaxTypes
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.booking.feature.model.paxdetails.PassengerDetailsCache
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.travelapi.offers.model.shopping_cart.ShoppingCartResponse
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response

/**
 * Every parameter has a default, so BookingFlowState() alone gives a usable starting state.
 * analyticsEntryPoint and entryPoint are separate fields that both default to DIRECT, so setting
 * one through copy() leaves the other unchanged. userInputConnections starts with exactly two
 * default UserInputConnection entries, not an empty list, so code that reads an entry by index
 * finds it present. connectionStateMap starts empty, so a lookup for any Int key returns null
 * until an entry is added. passengerFieldsCallState starts at DataState.Initial, which is a
 * separate value from any loaded result.
 */
data class BookingFlowState(
    val searchType: SearchType = SearchType.RETURN,
    val searchContextItineraryType: ItineraryType? = null,
    val haulType: String? = null,
    val analyticsEntryPoint: AnalyticsEntryPoint = AnalyticsEntryPoint.DIRECT,
    val userInputConnections: List<UserInputConnection> = listOf(
        UserInputConnection(),
        UserInputConnection()
    ),
    val travelParty: List<PassengerTypeData> = InitialPaxTypes.firstAdultPaxTypes,
    val connectionStateMap: Map<Int, ConnectionState> = emptyMap(),
    val flightListSorting: FlightListSortingType = FlightListSortingType.getDefault(),
    val passengerFieldsCallState: DataState<PaxDetailsData> = DataState.Initial,
    val flowType: FlowType = FlowType.EBT,
    val supportedPassengerTypes: List<PassengerTypeDetails> = emptyList(),
    val customer: Customer = Customer.NotLoggedIn(),
    val flightToShareOrViewDetails: FlightInformation? = null,
    val selectedCabinClassCode: String = "ECONOMY",
    val externalOrderResponse: OrderV2Response? = null,
    val passengerDetailsCache: PassengerDetailsCache? = null,
    val visiblePassengerTypes: List<PassengerTypeDetails> = emptyList(),
    val postShoppingCartResponse: ShoppingCartResponse? = null,
    val shopId: String? = null,
    val fareOption: String? = null,
    val recommendedFareShoppingCartLink: String? = null,
    val timeToThinkProduct: BookingTimeToThinkData? = null,
    val originLoaded: Boolean = false,
    val destinationLoaded: Boolean = false,
    val cabinClassLoaded: Boolean = false,
    val customerLoaded: Boolean = false,
    val isBookingWithMilesEnabled: Boolean = false,
    val shouldShowMilesAndContractOption: Boolean = false,
    val shouldShowFlexFares: Boolean = false,
    val selectedTravelParty: List<PassengerTypeData> = emptyList(),
    val selectableProfiles: List<PassengerTypeData> = emptyList(),
    val suggestedSearchResult: SearchResult? = null,
    val suggestedSearchData: List<SuggestedSearchData> = emptyList(),
    val availableCabinClassList: List<ItineraryAvailableCabinClass> = emptyList(),
    val locationSpecificRemarks: List<String> = emptyList(),
    val paxListWithRequiredBirthDate: List<PassengerDataForBirthDateSelection> = emptyList(),
    val storedNotificationsTypeList: List<FlightListStoredNotificationType> = emptyList(),
    val referenceCabinClasses: List<CommercialCabin>? = null,
    val uniqueSearchId: String? = null,
    val entryPoint: AnalyticsEntryPoint = AnalyticsEntryPoint.DIRECT
) {
    // This value is computed on each access from timeToThinkProduct and is not stored. Because it
    // sits outside the primary constructor, equals, hashCode, toString and copy ignore it. For
    // example, copy(timeToThinkProduct = null) makes it false.
    val hasTimeToThinkProduct: Boolean
        get() = timeToThinkProduct != null

    // The companion object declares no members of its own. It gives code a
    // BookingFlowState.Companion receiver to which extension functions or properties can be
    // attached.
    companion object
}
