package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.booking.feature.internal.extension.mapToAllDeals
import com.garneren.mobile.android.booking.feature.internal.extension.mapToTopDeals
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import android.net.Uri
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.internal.extension.toSimpleMilesPrice
import com.garneren.mobile.android.booking.feature.internal.extension.toSimplePrice
import com.garneren.mobile.android.booking.feature.internal.model.CallOrderResponseWrapper
import com.garneren.mobile.android.booking.feature.model.upgrade.UpgradeOrderData
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetCommercialCabinUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetOriginsDestinationsUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetPassengerTypesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.request.LowestFareOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProductResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.shopping_cart.ShoppingCartResponse
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFieldsResponse
import java.time.LocalDateTime
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Booking Flow Feature Component that provides access to the services used by the booking flow:
 * offers, orders, ancillary offers, travel companions, customer details, FlyingBlue data,
 * inspire content and reference data.
 */
public class BookingFlowFeatureComponent internal constructor(
    private val travelApiConfig: ITravelApiConfigProvider,
    private val travelApiAuthProvider: ITravelApiAuthorizationProvider,
    private val offersComponent: OffersComponent,
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val flyingBlueComponent: FlyingBlueComponent,
    private val inspireComponent: InspireComponent,
    internal val getStopoverUseCase: IGetStopoverUseCase,
    internal val getLocationsUseCase: IGetOriginsDestinationsUseCase,
    private val getPassengerTypesUseCase: IGetPassengerTypesUseCase,
    internal val getCommercialCabinUseCase: IGetCommercialCabinUseCase,
    private val orderComponent: OrderComponent,
    private val sessionRepository: ISessionRepository,
    private val dynatraceRepository: IDynatraceRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val appDateFormatter: AppDateFormatter,
    private val dispatcher: DispatcherProvider,
) : IBookingFlowFeatureComponent {

    public val apiBaseUrl: String
        get() = travelApiConfig.getUserAgent()

    // region Order call
    private suspend fun callOrder(shoppingCart: ShoppingCartResponse): CallOrderResponseWrapper {
        // A missing orderapi link becomes an empty string rather than null, so postOrder is still
        // called with it and the conversationStateId is then empty as well.
        val orderUrl = shoppingCart.links[ORDER_API_LINK]?.href.orEmpty()
        // The conversationStateId is read from the query string of the order link, not from the
        // order response. For example, a link ending in "?conversationStateId=abc" gives "abc",
        // and a link without that parameter gives an empty string.
        return orderComponent.postOrderFlightOffer(orderUrl, apiBaseUrl).let { order ->
            CallOrderResponseWrapper(
                postOrderResponse = order,
                conversationStateId = Uri.parse(orderUrl).getQueryParameter(CONVERSATION_STATE_ID).orEmpty(),
            )
        }
    }
    // endregion

    // region Shopping Cart operations
    /**
     * Retrieves information about a shopping cart with the given ID.
     * 
     * @param id The unique identifier of the shopping cart to retrieve
     * @return ShoppingCartResponse containing cart details and items
     */
    private suspend fun getShoppingCart(id: String): ShoppingCartResponse {
        return offersComponent.getShoppingCart(id)
    }

    /**
     * Gets available commercial cabin categories from the injected use case.
     * 
     * @return List of CommercialCabin objects
     */
    override suspend fun getCommercialCabins(): List<CommercialCabin> {
        // The use case runs on the IO dispatcher. supervisorScope keeps a failing child coroutine
        // from cancelling its siblings, while an exception from the use case itself still reaches
        // the caller.
        return withContext(dispatcher.ioDispatcher) {
            supervisorScope { loadCommercialCabins(this) }
        }
    }

    // endregion

    // region Authentication operations
    /**
     * Token of the injected authorization provider.
     * 
     * @return The current token or null if not authenticated
     */
    override fun getAuthToken(): String? {
            // This returns the provider's refresh token, or null when the provider has none.
            // isFeatureEnabled reads the same value.
            return travelApiAuthProvider.getRefreshToken()
        }
    // endregion

    // region Cabin operations
    /**
     * Gets available cabin class names for a specific booking flow type.
     * 
     * @param bookingFlow The type of booking flow to get cabin names for
     * @return List of cabin class names
     */
    override suspend fun getCabinNames(
        bookingFlow: String,
    ): List<String> {
        return offersComponent.getCabinNames(bookingFlow)
    }
    // endregion

    // region Travel Companion operations
    /**
     * Gets all travel companions associated with the user's account.
     * Uses the CustomerComponent to retrieve travel companion information.
     * 
     * @return TravelCompanions object containing all associated travel companions or an empty object if retrieval fails
     */
    override suspend fun getTravelCompanions(
        refreshCache: Boolean,
    ): TravelCompanions {
        // Any exception, as well as a null result, is turned into an empty TravelCompanions.
        // Callers therefore cannot tell a failed request from an account with no companions.
        return try {
            // A false refreshCache is sent as null, not false. Only an explicit refresh request
            // reaches CustomerComponent as a value.
            CustomerComponent.getTravelCompanions(
                if (refreshCache) true else null,
            ) ?: TravelCompanions()
        } catch (_: Exception) {
            TravelCompanions()
        }
    }
    // endregion

    // region Personal Information operations
    /**
     * Gets the current user's personal information.
     * Uses the CustomerComponent to retrieve the personal details.
     * 
     * @return PersonalInformation object containing user details or an empty object if retrieval fails
     */
    override suspend fun getPersonalInformation(): PersonalInformation {
        return try {
            // The personal information is requested with false. Errors and null results both
            // become an empty PersonalInformation, so this method does not throw for those cases.
            CustomerComponent.getCurrentPersonalInformation(false) ?: PersonalInformation()
        } catch (_: Exception) {
            PersonalInformation()
        }
    }
    // endregion

    // region Feature availability
    /**
     * Indicates whether the booking flow feature is enabled or not.
     * The feature is enabled when the authorization provider has a non-empty token.
     * 
     * @return true if the feature can be used, false otherwise
     */
    override fun isFeatureEnabled(): Boolean =
        !travelApiAuthProvider.getRefreshToken().isNullOrEmpty()
    // endregion

    // region Flight Content data
    override suspend fun getFlightContentData(
        localDepartureDate: String,
        carrierCodeId: String,
        flightNumber: String,
    ): FlightContentData {
        // LocalDateTime.parse needs an ISO-8601 local date-time in the form yyyy-MM-ddTHH:mm(:ss).
        // A date-only string throws DateTimeParseException, which is not caught here, unlike in
        // getDeepLinkUrl.
        val localDateTime = LocalDateTime.parse(localDepartureDate)
        // The date is reformatted to the Exchange format before it is sent. getDeepLinkUrl
        // performs the same conversion.
        val flightContentDate = appDateFormatter.formatLocalDateTime(
            dateTime = localDateTime,
            appDateFormatType = AppDateFormatType.Exchange,
        )
        return apolloFeatureRepository.getFlightContent(carrierCodeId, flightNumber, flightContentDate)
    }
    // endregion

    // region Flight details
    /**
     * Gets detailed information about a specific flight.
     * 
     * @param shoppingCartLinkHref The shopping cart identifier used in the flight details URL
     * @return FlightDetails object containing detailed flight information
     */
    override suspend fun getFlightDetails(shoppingCartLinkHref: String): FlightDetails {
        return offersComponent.getFlightDetails(shoppingCartLinkHref)
    }
    // endregion

    // region Passenger fields
    /**
     * Gets passenger field configuration information at the specified URL.
     * 
     * @param url The URL to retrieve passenger fields from
     * @return PassengerFieldsResponse containing the passenger field configuration
     */
    override suspend fun getPassengerFields(
        url: String,
        conversationStateId: String,
    ): PassengerFieldsResponse {
        return orderComponent.getPassengerFields(url, conversationStateId)
    }
    // endregion

    // region Price details
    /**
     * Gets detailed pricing information for a shopping cart.
     * 
     * @param shoppingCartLinkHref The shopping cart identifier (from href link)
     * @return PriceDetailsResponse containing detailed pricing information
     */
    override suspend fun getPriceDetails(shoppingCartLinkHref: String): PriceDetailsResponse {
        return offersComponent.getPriceDetails(shoppingCartLinkHref)
    }
    // endregion

    // region Ticket conditions
    /**
     * Gets the ticket conditions for a shopping cart.
     * 
     * @param shoppingCartLinkHref The shopping cart identifier (from href link)
     * @return TicketConditionsResponse containing the ticket conditions
     */
    override suspend fun getTicketConditions(shoppingCartLinkHref: String): TicketConditionsResponse {
        return offersComponent.getTicketConditions(shoppingCartLinkHref)
    }
    // endregion

    // region Upgrade offers
    /**
     * Gets available upgrade offers for the current booking.
     * 
     * @param shoppingCartLinkHref The shopping cart identifier (from href link)
     * @return UpsellResponse containing available upgrade options
     */
    override suspend fun getUpgradeOffer(shoppingCartLinkHref: String): UpsellResponse {
        return offersComponent.getUpgradeOffer(shoppingCartLinkHref)
    }
    // endregion

    // region FlyingBlue operations
    /**
     * Gets the user's FlyingBlue dashboard information.
     * 
     * @return Dashboard object with user's FlyingBlue information
     */
    override suspend fun getDashboard(): Dashboard {
        val user = sessionRepository.user
        // Both an FB membership and a non-empty gin are required. Otherwise the method throws
        // before any network call is made.
        if (!user.hasFbMembership() || !user.gin.isNotNullOrEmpty()) throw Exception("No customer gin found.")

        // The gin was checked on the line above, so orEmpty here only turns the nullable type into
        // a String.
        val gin = user.gin.orEmpty()
        // A null dashboard is turned into an exception too, so this method either returns a
        // Dashboard or throws.
        return flyingBlueComponent.getDashboard(gin) ?: throw Exception("No customer gin found.")
    }
    // endregion

    // region Search context operations
    override suspend fun postSearchContextPassengers(
        request: SearchContextPassengersRequest,
    ): SearchContextPassengersResponse {
        return offersComponent.getSearchContextPassengers(request)
    }
    // endregion

    // region Upsell operations
    /**
     * Retrieves upsell information for a shopping cart.
     * 
     * @param shoppingCartLinkHref The shopping cart identifier (from href link)
     * @return UpsellResponse containing available upsell offers
     */
    override suspend fun getUpsellResponse(shoppingCartLinkHref: String): UpsellResponse {
        return offersComponent.getUpsellOffers(shoppingCartLinkHref)
    }
    // endregion

    // region Upgrade Offers operations
    /**
     * Get upgrade offers for a specific shopping cart.
     * 
     * @param body Request containing search context, connections, and passenger information
     * @return UpsellResponse containing the upgrade offers
     */
    override suspend fun postUpgradeOffers(
        isUpgradeOnly: Boolean,
        body: UpgradeOffersRequest,
    ): UpsellResponse {
        return offersComponent.postUpgradeOffers(isUpgradeOnly, body)
    }
    // endregion

    // region Deep Link operations
    override fun getDeepLinkUrl(
        localDepartureDate: String,
        carrierCode: String,
        flightNumber: String,
        departureCode: String?,
        arrivalCode: String?,
    ): String? {
        // Any failure in parsing the date or building the link gives null instead of an exception.
        // A null result means no deep link can be offered.
        return try {
            val localDateTime = LocalDateTime.parse(localDepartureDate)
            val flightContentDate = appDateFormatter.formatLocalDateTime(
                dateTime = localDateTime,
                appDateFormatType = AppDateFormatType.Exchange,
            )
            InspireComponent.buildFlightKey(
                localDepartureDate = flightContentDate,
                carrierCode = carrierCode,
                flightNumber = flightNumber,
                from = departureCode,
                to = arrivalCode,
            )
        } catch (_: Exception) {
            null
        }
    }

    // Stopovers for Deep Link operations using dedicated use case

    override suspend fun getStopoversForDeepLink(
        bookingFlow: String,
        departureCode: String?,
        arrivalCode: String?,
    ): StopoversPair? {
        // The use case takes departure, arrival and then flow, an order different from this
        // method's parameters. The nullable result is passed through unchanged.
        return withContext(dispatcher.ioDispatcher) {
            superviseStopoversForDeepLink(
                departureCode,
                arrivalCode,
                bookingFlow,
            )
        }
    }

    @Throws(TravelApiException::class)
    override suspend fun getFlights(flightIds: List<String>): List<Flight> =
        inspireComponent.callAmenitiesService(flightIds).orEmpty()

    // endregion

    // region Order operations
    /**
     * Creates an order for an upgrade.
     * Combines shopping cart retrieval and order creation in one operation.
     * 
     * @param shoppingCartId The shopping cart identifier
     * @param flow The booking flow type for upgrade
     * @return UpgradeOrderData containing the created order details
     */
    override suspend fun getUpgradeOrder(
        shoppingCartId: String,
        flow: String,
    ): UpgradeOrderData {
        val shoppingCart = getShoppingCart(shoppingCartId)
        val orderUrl = shoppingCart.links[ORDER_API_LINK]?.href.orEmpty()
        val postOrderResponse = orderComponent.postOrderFlightOffer(orderUrl, apiBaseUrl, flow)
        // The conversationStateId is read from the order link in the same way as in callOrder.
        // Here, though, the flow is also passed to postOrder.
        val conversationStateId = Uri.parse(orderUrl).getQueryParameter(CONVERSATION_STATE_ID).orEmpty()
        val orderCallCache = CallOrderResponseWrapper(postOrderResponse, conversationStateId)
        // The resourceKey is copied from the shopping cart as is and may be null. Unlike
        // getPaxDetailsData, this does not fall back to the cart id.
        return UpgradeOrderData(
            resourceKey = shoppingCart.resourceId,
            postOrderResponse = orderCallCache.postOrderResponse,
        )
    }
    // endregion

    // region Travel Companion management
    /**
     * Adds a travel companion to the user's account.
     * 
     * @param travelCompanion The travel companion information to add
     * @return TravelCompanions object with updated travel companions list
     */
    @Throws(TravelApiException::class)
    override suspend fun updateTravelCompanion(
        travelCompanion: TravelCompanion,
    ): TravelCompanions {
        // Unlike getCompanions, exceptions from adding a companion propagate to the caller. Only a
        // null result is replaced by an empty TravelCompanions.
        return CustomerComponent.addTravelCompanion(travelCompanion) ?: TravelCompanions()
    }
    // endregion

    // region Search context operations
    /**
     * Posts search context information to the API.
     * 
     * @return SearchContextResponse of the created search context
     */
    override suspend fun postSearchContext(): SearchContextResponse {
        return offersComponent.postSearchContext()
    }
    // endregion

    // region Passenger details
    /**
     * Gets detailed information about passengers for a shopping cart.
     * Combines multiple API calls to get complete passenger information including:
     * - Ancillary offers if enabled
     * - Shopping cart details
     * - Order information
     * - Passenger fields
     * - Special assistance needs if applicable
     * 
     * @param scKey The shopping cart key identifier
     * @param withAncillary Whether to include ancillary services information
     * @param fbGin The FlyingBlue card number if available
     * @return PaxDetailsData containing comprehensive passenger information or null if the order has no passenger fields link
     */
    override suspend fun getPaxDetails(
        scKey: String,
        withAncillary: Boolean,
        fbGin: String?,
    ): PaxDetailsData? {
        val shoppingCart = getShoppingCart(scKey)
        // When the cart has no resourceKey, its id is used instead. The result can still be null
        // or empty, and then the ancillary call below is skipped.
        val resourceKey = shoppingCart.resourceId ?: shoppingCart.id

        // Ancillary bundle offers are posted only when requested and when a resource key or cart
        // id exists. A failure is reported to Dynatrace and swallowed, so it never stops the
        // passenger details from loading.
        if (withAncillary && resourceKey.isNotNullOrEmpty()) {
            try {
                ancillaryOfferRepository.postAvailableOffers(
                    resourceKey,
                    listOf(ProductClass.BUNDLE),
                )
            } catch (e: Exception) {
                /*
                 **  we do not want to block the booking flow because of the error of this api call
                 *   just send this error to dynatrace
                 */
                dynatraceRepository.reportException(ANCILLARY_OFFER_API, e)
            }
        }

        // An order is posted on every call to getPaxDetailsData. The wrapper is held only in this
        // local value and is not reused between calls.
        val orderCallCache = callOrder(shoppingCart)

        // If the order has no passengerFieldsv2 link this returns null, but only after the
        // ancillary offers were posted and an order was created. Those calls are not undone, so a
        // null result still leaves a posted order behind.
        val passengerFields = orderCallCache.postOrderResponse.links
            .get(PASSENGER_FIELDS_LINK_V2)
            ?.href
            ?.let {
                getPassengerFields(it, orderCallCache.conversationStateId)
            } ?: return null

        // The presence of a non-empty PWD href on the passenger fields response decides whether a
        // reduced-mobility declaration is offered.
        val hasPwdDeclaration = passengerFields.links.get(PWD)?.href.isNotNullOrEmpty()

        // The ancillary shops link is optional. A null value is passed into PaxDetailsData as is.
        val ancillaryProductsLinkHref = shoppingCart.links[ANCILLARY_SHOPS]?.href

        // Saved handicaps are fetched only when both a PWD link exists and fbGin is non-empty.
        // Otherwise savedHandicapsData is null and no GraphQL call is made.
        val savedHandicaps = if (hasPwdDeclaration && fbGin.isNotNullOrEmpty()) {
            apolloFeatureRepository.getSavedHandicapsDetails(
                orderCallCache.postOrderResponse.order?.orderId.orEmpty(),
                orderCallCache.conversationStateId,
                fbGin.orEmpty(),
            )
        } else {
            null
        }

        return PaxDetailsData(
            conversationStateId = orderCallCache.conversationStateId,
            postOrderResponse = orderCallCache.postOrderResponse,
            passengerFields = passengerFields,
            ancillaryShopsLink = ancillaryProductsLinkHref,
            hasAccessibilityServicesLink = hasPwdDeclaration,
            accessibilityServices = savedHandicaps,
        )
    }

    override suspend fun getSimplePrice(
        connections: List<ConnectionRequest>,
        passengers: List<PassengerRequest>,
        bookingFlow: String,
        customer: Customer?,
        cabinCodes: List<String>,
        currencyCode: String?,
    ): SimplePrice? {
        // The request type is always "OVERALL", and the cabin codes may contain nulls, which are
        // passed on unchanged.
        val requestBody = LowestFareOffersRequest(
            commercialCabins = cabinCodes,
            requestedConnections = connections,
            currency = currencyCode,
            bookingFlow = bookingFlow,
            passengers = passengers,
            customer = customer,
            journeyType = "OVERALL",
        )

        // The offers call is made before bookingFlow is checked, so an unsupported flow still
        // costs one network request and then throws.
        val response = offersComponent.getLowestFareOffers(requestBody)

        // Only the first recommendation and its first flight product are used. An empty list or a
        // null at any step gives a null price rather than an error.
        val simplePrice = when (bookingFlow) {
            // Leisure and Corporate flows use prices
            "LEISURE", "CORPORATE" -> {
                // Get first recommendation and its first flight product
                val firstRecommendation = response.recommendations.firstOrNull()
                firstRecommendation?.flightProducts?.firstOrNull()?.price?.toSimplePrice()
            }

            // Reward flow uses priceInMiles
            "REWARD" -> {
                // Get first recommendation and its first flight product
                val firstRecommendation = response.recommendations.firstOrNull()
                // Reward prices are taken from priceInMiles, so the returned SimplePrice holds
                // miles rather than a currency amount.
                firstRecommendation?.flightProducts?.firstOrNull()?.priceInMiles?.toSimpleMilesPrice()
            }
            else -> {
                // The match is exact and case-sensitive, so "leisure" or "Reward" ends here with
                // an exception.
                throw Exception("Unsupported bookingFlow: $bookingFlow")
            }
        }

        return simplePrice
    }

    /**
     * Posts search context itinerary information to the API.
     */
    override suspend fun postSearchContextItinerary(
        request: SearchContextItineraryRequest,
    ): SearchContextItineraryResponse {
        return offersComponent.getSearchContextItinerary(request)
    }

    /**
     * Gets the time-to-think product for a specific shopping cart.
     *
     * @param shoppingCartLinkHref The shopping cart identifier from a previously built search
     * @param selectedProductCode The code of the user's current selected offer
     * @return TimeToThinkProductResponse containing information about a recommended TTT product
     */
    override suspend fun getTimeToThinkProduct(
        shoppingCartLinkHref: String,
        selectedProductCode: String?,
    ): TimeToThinkProductResponse {
        return offersComponent.getTimeToThinkProduct(shoppingCartLinkHref, selectedProductCode)
    }

    override suspend fun postSearchContextForUpgrade(
        request: SearchContextForUpgradeRequest,
    ): SearchContextForUpgradeResponse {
        return offersComponent.postSearchContextForUpgrade(request)
    }

    override suspend fun getDestinationsPictures(
        iataCodes: List<String>,
        isFeatured: Boolean?,
        localCode: String?,
        hasFlightDetails: Boolean?,
    ): List<DestinationPicture> {
        // The parameter names change here: localCode is sent as localeCode, and hasFlightDetails
        // is sent as hasFlightDeepLink.
        return inspireComponent.callDestinationsService(
            destinationCodes = iataCodes,
            popular = isFeatured,
            index = localCode,
            filterSlideshowPictures = hasFlightDetails,
        ).orEmpty()
    }

    override suspend fun getPassengerTypes(bookingFlow: String): List<PassengerType> =
        getPassengerTypesUseCase.getPassengerTypes(bookingFlow)

    /**
     * Gets available stopovers for airports from the injected use case.
     *
     * @param bookingFlow Booking flow
     * @return Stopovers object containing list of stopover airports if any
     */
    override suspend fun getStopovers(
        bookingFlow: String,
    ): Stopovers {
        // Same as getCommercialCabins: the call runs on the IO dispatcher inside a
        // supervisorScope, and its own exceptions propagate.
        return withContext(dispatcher.ioDispatcher) {
            supervisorScope {
                loadLocations(this, bookingFlow)
            }
        }
    }

    // endregion

    // region Deals

    override suspend fun getDealsReferenceData(bookingFlow: String): DealsReferenceDataResponse =
        offersComponent.getDealsReferenceData(bookingFlow)

    override suspend fun getTopDeals(request: TopDealsRequest): TopDeals =
        offersComponent.getTopDeals(request).mapToTopDeals()

    override suspend fun getAllDeals(allDealsUrl: String): AllDeals =
        offersComponent.getAllDeals(allDealsUrl).mapToAllDeals()

    // endregion

    companion object {
        // region Order-related constants
        /** Identifier for ancillary services in API responses */
        internal const val ANCILLARY_SHOPS = "ancillaryshops"
        
        /** Link identifier for passenger fields in API responses (version 2) */
        internal const val PASSENGER_FIELDS_LINK_V2 = "passengerFieldsv2"
        
        /** Identifier for PWD (reduced mobility) declaration in API responses */
        internal const val PWD = "pwd"
        
        /** Link identifier for order API in API responses */
        internal const val ORDER_API_LINK: String = "orderapi"
        
        /** Parameter name for conversation state ID in API requests */
        internal const val CONVERSATION_STATE_ID: String = "conversationStateId"
        
        /** Identifier for ancillary offer API in error reporting */
        internal const val ANCILLARY_OFFER_API = "ANCILLARY_OFFER_API"
        // endregion
    }
}
