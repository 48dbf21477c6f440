/*
 * Runs the cabin upgrade flow for one cached reservation and exposes its progress to the UI as
 * StateFlows. The init block validates the reservation and loads upgrade offers for the selected
 * connection. It emits the result to the outbound or inbound connection flow. On a two-connection
 * trip, the inbound is then loaded through getInboundConnectionFromGetUpgradeOffer or
 * getInboundConnectionFromPostUpgradeOffer. selectCabin marks the chosen cabin. postOrder creates
 * an order from its shopping cart link, and getCheckoutIntent passes that order to checkout. Each
 * network step acquires the waiting state, reports any exception through errorState, and releases
 * the waiting state in a finally block.
 */
package com.tornetec.android.totoro.upgrade

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.flightcontent.ContentCabinClass
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.booking.feature.model.upgrade.UpgradeOrderData
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.ConditionsPerPassengerType
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.extension.toBookingPriceSummary
import com.tornetec.android.totoro.checkout.extension.toCheckoutOrderDetails
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.upgrade.analytics.UpgradeGTMEventTracking
import com.tornetec.android.totoro.upgrade.common.model.UpgradeCabinItem
import com.tornetec.android.totoro.upgrade.common.model.UpgradeConnectionItem
import com.tornetec.android.totoro.util.helpers.mapCabinClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/**
 * Drives the cabin upgrade screen for one booking. The reservation comes from the cache and must
 * have one or two connections; connectionId names one by the reservation's connection id (its
 * position, 1 for the first; not the stored row id). The upgrade offers then address connections
 * by index, 0 for the outbound and 1 for the inbound, and the same index is matched against
 * connectionId in the upsell responses.
 */
class UpgradeViewModel(
    private val bookingCode: String,
    connectionId: Int,
    val isLeisure: Boolean,
    reservationRepository: IReservationRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val orderRepository: IOrderRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val appDateFormatter: AppDateFormatter,
    private val upgradeGTMEventTracking: UpgradeGTMEventTracking,
    private val stringProvider: StringProvider,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Assigned once in init from the cached reservation. The init block and
     * getInboundConnectionFromPostUpgradeOffer both throw before any request when it is null.
     */
    private val reservationResourceId: String?
    private val waitingStateFlow = WaitingStateFlow()
    /**
     * Every coroutine in this class acquires the waiting state at its start and releases it in
     * finally, so a failed call never leaves it held.
     */
    val waitingState: StateFlow<Boolean> = waitingStateFlow.flow

    /**
     * Only ever set to true, on any failure in init, the inbound loaders or postOrder. Nothing in
     * this class resets it to false.
     */
    private val errorFlow = MutableStateFlow(false)
    val errorState: StateFlow<Boolean> = errorFlow.asStateFlow()

    /**
     * Holds the offer for the first connection. The init block,
     * getInboundConnectionFromGetUpgradeOffer (price refresh) and selectCabin replace it. It stays
     * null until then, or when createConnectionItem finds no match.
     */
    private val outboundConnectionFlow = MutableStateFlow<UpgradeConnectionItem?>(null)
    val outboundConnectionState: StateFlow<UpgradeConnectionItem?> = outboundConnectionFlow.asStateFlow()

    private val inboundConnectionFlow = MutableStateFlow<UpgradeConnectionItem?>(null)
    val inboundConnectionState: StateFlow<UpgradeConnectionItem?> = inboundConnectionFlow.asStateFlow()

    /**
     * Set in init from the search context profile id. It stays null for leisure bookings because
     * no search context is fetched for them. It is sent with every upgrade offers request.
     */
    private var searchContextId: String? = null

    /**
     * Set in init before the first offers request and reused by fetchUpgradeOffersFor.
     * getInboundConnectionFromPostUpgradeOffer therefore depends on init having run.
     */
    private var cabinClass: String? = null

    private val orderDetailsFlow = MutableStateFlow<CheckoutOrderDetailsData?>(null)
    val orderDetailsState: StateFlow<CheckoutOrderDetailsData?> = orderDetailsFlow.asStateFlow()

    /**
     * Starts as Loading and only changes in postOrder: Success when a price summary can be built,
     * otherwise Error.
     */
    private val priceSummaryFlow = MutableStateFlow<BookingPriceSummaryState>(BookingPriceSummaryState.Loading)
    val priceSummaryState: StateFlow<BookingPriceSummaryState> = priceSummaryFlow.asStateFlow()

    /**
     * Set only by postOrder after a successful order creation. deleteOrder and getCheckoutIntent
     * do nothing with the order while it is null.
     */
    private var orderData: UpgradeOrderData? = null

    /** Set once the order is handed to checkout, which then holds the checkout data (and clears it itself). */
    private var handedToCheckout = false

    /**
     * Read once at construction and may be null. isOutboundSelected then evaluates false. With
     * positions [1, 2] and connectionId 2, indexOfFirst gives 1, so the inbound is selected.
     */
    private val reservation = reservationRepository.getCachedReservation(bookingCode)

    // The outbound is the first connection of the reservation
    var isOutboundSelected: Boolean =
        reservation?.connections?.indexOfFirst { it.position == connectionId } == 0

    /**
     * True only when the outbound is selected and the reservation has exactly two connections.
     * Nothing in this class changes it after construction.
     */
    var canSkipOutbound: Boolean = isOutboundSelected && reservation?.connections?.size == 2
        private set

    init {
        reservationResourceId = reservation?.reservationId

        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                waitingStateFlow.acquire()
                // A missing reservation, or one with more than two connections, fails before any
                // request. The index scheme below only knows 0 and 1.
                if (reservation == null || reservation.connections.size > 2) {
                    throw IllegalStateException("Illegal reservation")
                }

                if (reservation.connections.none { it.position == connectionId }) {
                    throw IllegalStateException("Connection id unknown")
                }

                val resId = reservationResourceId ?: throw IllegalStateException(
                    "Reservation resource id unknown"
                )

                // Only non-leisure bookings fetch a search context. Leisure bookings send a null
                // context id in the offers request.
                val upgradeSearchContextV2Response =
                    if (!isLeisure) {
                        bookingFlowFeatureRepository.fetchUpgradeSearchContext(resId)
                    } else {
                        null
                    }

                searchContextId =
                    upgradeSearchContextV2Response?.profileId

                val passengers = reservation.passengers
                val mainPassenger = passengers.firstOrNull()
                // Takes the first connection's segment whose flight number equals the first
                // passenger's first flight number. Its operating suffix goes through
                // mapCabinClass. Any missing link in the chain yields a null suffix.
                cabinClass = mapCabinClass(reservation.connections.firstOrNull()?.segments?.firstOrNull { it.flightNumber == mainPassenger?.flightDetails?.firstOrNull()?.flightNumber }?.operatingSuffix)

                // Index of the selected connection: 0 for the outbound, 1 for the inbound
                val connectionIndex = if (!isOutboundSelected) 1 else 0

                val response =
                    fetchUpgradeOffersFor(resId, connectionIndex)

                // An empty recommendations list is treated as a failure and ends in errorState.
                if (response.recommendations.isEmpty()) {
                    throw IllegalStateException("No upgrade offer available")
                }

                val upgradeCabinItems = buildUpgradeCabinItems(response, connectionIndex)

                val upgradeConnectionItem =
                    createConnectionItem(response, connectionIndex, upgradeCabinItems)

                // The item is emitted even when createConnectionItem returns null, so the selected
                // flow can remain null without an error.
                if (isOutboundSelected) {
                    outboundConnectionFlow.emit(upgradeConnectionItem)

                } else {
                    inboundConnectionFlow.emit(upgradeConnectionItem)
                }

            } catch (_: Exception) {
                errorFlow.emit(true)
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * Builds the request from the cabin class (an empty list when null), the search context id,
     * "LEISURE" or "REWARD" from isLeisure, the connection index and the reservation id. A null
     * response throws, which callers turn into errorState.
     */
    private suspend fun fetchUpgradeOffersFor(resId: String, slidingConnectionId: Int)
            : UpsellResponse =
        bookingFlowFeatureRepository.fetchUpgradeOffers(
            isLeisure = isLeisure,
            upgradeOffersRequest = UpgradeOffersRequest(
                listOfNotNull(cabinClass),
                searchContextId,
                if (isLeisure) "LEISURE" else "REWARD",
                slidingConnectionId,
                resId
            )
        ) ?: throw IllegalStateException("No upgrade offer")

    /**
     * Each button type carries the string resource for its label, read through getLabelResId.
     */
    enum class UpgradeButtonType(private val labelResId: Int) {
        CONTINUE_PAYMENT(R.string.bf_ppcu_continue_payment_button),
        SKIP_OUTBOUND(R.string.bf_ppcu_skip_outbound_button_label);
        fun getLabelResId() = labelResId
    }

    /**
     * Needs three matches for the index: a connection in the flattened connection lists with that
     * id, a first recommendation, and a flight product of that recommendation covering the id. If
     * any is missing it returns null. paxCount is the passenger count of that flight product.
     */
    private fun createConnectionItem(
        upsellResponse: UpsellResponse,
        connectionId: Int,
        upgradeCabinItems: List<UpgradeCabinItem>
    ): UpgradeConnectionItem? {
        val connection = upsellResponse.connections.flatten()
            .find { it.id == connectionId } ?: return null
        val recommendation = upsellResponse.recommendations.firstOrNull() ?: return null
        val upsellProduct =
            recommendation.flightProducts?.find { p -> p.connections.any { it.connectionId == connectionId } }
                ?: return null

        // Parses the first segment's departure time with toLocalDateTime below. A missing or
        // unparsable value gives an empty departure date rather than an error.
        val depDate = connection.segments.firstOrNull()
            ?.departureDateTime
            ?.toLocalDateTime()
            ?.let {
                appDateFormatter.formatLocalDateTime(
                    it,
                    AppDateFormatType.ShortDayMonthNoSeparator
                )
            } ?: ""

        return UpgradeConnectionItem(
            connection = connection,
            departureDate = depDate,
            paxCount = upsellProduct.passengers.size,
            cabinItems = upgradeCabinItems
        )
    }

    /**
     * Builds one cabin item per flight product of the first recommendation. It skips products that
     * have no connection for the index or no segments. Cabin content from getFlightContent is
     * matched by the first segment's cabin class code. When the reservation or that connection is
     * missing, the list is empty.
     */
    private suspend fun buildUpgradeCabinItems(
        upsellResponse: UpsellResponse,
        connectionId: Int
    ): List<UpgradeCabinItem> {
        val reservation = reservation ?: return emptyList()
        // connectionId here is the 0/1 index, used directly as the list position in the
        // reservation's connections.
        val resConnection = reservation.connections?.getOrNull(connectionId) ?: return emptyList()
        val flightContent = getFlightContent(resConnection)
        val upsellRecommendation = upsellResponse.recommendations.firstOrNull() ?: return emptyList()

        val result = mutableListOf<UpgradeCabinItem>()
        for (upsellProduct in upsellRecommendation.flightProducts ?: emptyList()) {
            val shoppingCartUrl = upsellProduct.links?.shoppingCart?.href
            val upgradeOffersUrl = upsellProduct.links?.upgradeOffers?.href
            val connectionProduct =
                upsellProduct.connections.find { it.connectionId == connectionId } ?: continue
            // This local cabinClass shadows the field of the same name and only holds the content
            // cabin class for this product.
            val cabinClass = flightContent?.contentCabinClasses?.find {
                it.code == connectionProduct.segments.firstOrNull()?.cabinClass
            }
            val segmentProduct = connectionProduct.segments.firstOrNull() ?: continue
            val isCurrentCabin = segmentProduct.highestPriority
            val bookingClass = connectionProduct.commercialCabinLabel ?: segmentProduct.commercialCabinLabel
            // Prefers the conditions for passenger type "ADT" and falls back to the first entry. A
            // product without conditions gets an empty condition list.
            val perPax = connectionProduct.conditionsPerPassengerType
                .find { it.passengerType == "ADT" }
                ?: connectionProduct.conditionsPerPassengerType.firstOrNull()
            val conditions = buildConditionItems(perPax, cabinClass)

            val cabinLabel = cabinClass
                ?.contentCategories
                ?.find { it.code == "CABIN_CLASSES" }
                ?.description

            result.add(
                UpgradeCabinItem(
                    highestPriority = isCurrentCabin,
                    isSelected = false,
                    cabinName = bookingClass,
                    cabinDescription = cabinLabel,
                    price = CheckoutPrice(
                        connectionProduct.price?.let { it.displayPrice },
                        currencyCode = connectionProduct.price?.currency
                    ),
                    priceInMiles = CheckoutPrice(connectionProduct.priceInMiles?.let { it.totalPrice }),
                    shoppingCartUrl = shoppingCartUrl,
                    upgradeUrl = upgradeOffersUrl,
                    conditions = conditions
                )
            )
        }
        // Items with highestPriority true sort first, and the sort keeps the original order among
        // equal items.
        return result.sortedByDescending { it.highestPriority }
    }

    /**
     * Returns an empty list when perPax or its conditions are null. Each fare condition becomes
     * one item, with content taken from the matching category when there is one.
     */
    private fun buildConditionItems(
        perPax: ConditionsPerPassengerType?,
        cabinClass: ContentCabinClass?
    ): List<UpgradeCabinItem.ConditionItem> =
        perPax?.conditions?.map { fareCondition ->
            // Fare condition codes are matched to the content category codes
            val categoryCode = when (fareCondition.code?.uppercase()) {
                "SKY_PRIORITY_UPGRADE" -> "SKYPRIORITY"
                "LOUNGE_ACCESS_UPGRADE" -> "LOUNGES"
                "FOOD_AND_BEVERAGE_UPGRADE" -> "MEALS"
                "IN_FLIGHT_ENTERTAINMENT_UPGRADE" -> "IFE"
                "SEAT_CHARACTERISTICS_UPGRADE" -> "SEATS"
                else -> null
            }
            // Both sides are upper-cased, so "lounge_access_upgrade" finds a category coded
            // "lounges". An unknown code gives a null category code, which no category matches.
            val contentCategory = cabinClass
                ?.contentCategories
                ?.find { it.code.uppercase() == categoryCode }

            // Without a matching category the label falls back to the condition's commercial label
            // text, or "" when that is absent. The image and description are then null.
            UpgradeCabinItem.ConditionItem(
                code = fareCondition.code.orEmpty(),
                label = contentCategory?.title ?: fareCondition.commercialLabel?.text.orEmpty(),
                pictogram = fareCondition.pictogram,
                image = contentCategory?.imageUrl,
                description = contentCategory?.description
            )
        } ?: emptyList()

    /**
     * Picks the segment with the latest UTC departure time and queries Apollo by carrier, padded
     * flight number and formatted local departure date. Any exception, or a connection without
     * segments, yields null, and the cabin items are then built without content.
     */
    private suspend fun getFlightContent(connection: ResConnection): FlightContentData? {
        return try {
            // The segment with the longest haul is used for the content
            val segment = connection.segments
                .maxByOrNull { it.utcDepartureTime } ?: return null

            val carrier = segment.operatingCarrier?.code.orEmpty()
            // Pads to four digits, so "12" becomes "0012". A null flight number becomes an empty
            // string.
            val flightNumber = segment.flightNumber?.padStart(4, '0').orEmpty()
            val departureDate = appDateFormatter.formatImmutableDate(DateImmutable(segment.localDepartureTime), AppDateFormatType.Exchange)
            apolloFeatureRepository.getFlightContent(carrier, flightNumber, departureDate)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Refreshes the prices of the current outbound cabins from a response that also covers
     * connection 0. It returns null when no outbound item has been loaded yet.
     */
    private fun getConnectionItemWithPrices(
        upsellResponse: UpsellResponse
    ): UpgradeConnectionItem? {
        val recommendation = upsellResponse.recommendations.firstOrNull()
        // Keys products by cabin label, from the connection's label or else the first segment's.
        // When two products share a label, toMap keeps the later one.
        val upsellProducts = recommendation?.flightProducts?.mapNotNull { product ->
            val connectionProduct = product.connections.find { it.connectionId == 0 } ?: return@mapNotNull null
            val segmentProduct = connectionProduct.segments.firstOrNull()
            (connectionProduct.commercialCabinLabel ?: segmentProduct?.commercialCabinLabel) to connectionProduct
        }?.toMap() ?: emptyMap()

        val current = outboundConnectionFlow.value ?: return null
        // A cabin whose name matches a key gets that product's cash and miles prices, for example
        // a cabin named "Business" and a product labelled "Business". Every other cabin is kept
        // unchanged.
        val updatedCabins = current.cabinItems.map { cabin ->
            val product = upsellProducts[cabin.cabinName] ?: return@map cabin
            cabin.copy(
                price = CheckoutPrice(
                    product.price?.let { it.displayPrice },
                    currencyCode = product.price?.currency
                ),
                priceInMiles = CheckoutPrice(product.priceInMiles?.let { it.totalPrice })
            )
        }
        return current.copy(cabinItems = updatedCabins)
    }

    /**
     * Deletes the order only after postOrder has filled both the order details and orderData.
     * Otherwise the coroutine returns early, and the waiting state is still released.
     */
    fun deleteOrder() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                waitingStateFlow.acquire()
                val orderDetails = orderDetailsState.value ?: return@launch
                val orderId = orderData?.orderId ?: return@launch
                orderRepository.deleteOrder(orderId)
            } catch (_: Exception) {
                // A failed deletion is not reported to the user
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * While skipping is allowed, returns SKIP_OUTBOUND as long as isOutboundSelected stays true,
     * and CONTINUE_PAYMENT otherwise. Without skipping, it returns CONTINUE_PAYMENT once any
     * outbound cabin is selected. It never looks at inbound selections, and returns null when
     * nothing applies.
     */
    fun getUpgradeButtonType(): UpgradeButtonType? {
        if (canSkipOutbound) {
            return if (isOutboundSelected) UpgradeButtonType.SKIP_OUTBOUND else UpgradeButtonType.CONTINUE_PAYMENT
        }
        if (outboundConnectionState.value?.cabinItems?.any { it.isSelected } == true) {
            return UpgradeButtonType.CONTINUE_PAYMENT
        }
        return null
    }

    /**
     * Without orderData the intent is still returned, but checkout is not initialised and
     * handedToCheckout stays false. onCleared then clears the checkout data.
     */
    fun getCheckoutIntent(context: Context): Intent {
        orderData?.let { data ->
            checkoutInitializationRepository.initializeOrderDetails(
                bookingCode,
                reservation?.getFirstNonInfantLastName().orEmpty(),
                entryPoint = AnalyticsCheckoutFlow.UpgradeCabin(AnalyticsEntryPoint.TRIP_DETAIL, false)
            )
            // Stored for the checkout screen, which clears it when it closes.
            checkoutDetailsFeatureRepository.updateOrderResponse(data.orderResponse)
            checkoutDetailsFeatureRepository.updatePaymentLinks(data.orderResponse.links)
            handedToCheckout = true
        }
        return CheckoutActivity.newIntent(context)
    }

    /**
     * Returns null for a connection without segments. The card is direct with exactly one segment,
     * every segment is flagged as a transfer when there are more, and a missing date variation
     * counts as 0 days.
     */
    fun getFlightListCardData(connection: Connection): FlightListCardData? {
        if (connection.segments.isEmpty()) {
            return null
        }
        val departure = FlightListUtil.getDepartureDateTime(connection)
        val arrival = FlightListUtil.getArrivalDateTime(connection)
        return FlightListCardData(
            isDirectFlight = connection.segments.size == 1,
            departureTime = FlightListUtil.formatTime(departure),
            departureDate = FlightListUtil.formatDate(departure),
            inboundDateDifferenceInDays = connection.dateVariation ?: 0,
            arrivalTime = FlightListUtil.formatTime(arrival),
            airlineCode = FlightListUtil.getCarrierCode(connection),
            airlineName = FlightListUtil.getCarrierName(connection),
            segmentList = connection.segments.map { FlightListCardSegment(hasTransfer = connection.segments.size > 1, departureStopoverCode = it.origin?.code.orEmpty(), arrivalStopoverCode = it.destination?.code.orEmpty()) },
            flightDuration = connection.duration
        )
    }

    /**
     * Requires a selected outbound cabin with a non-empty upgrade link; otherwise it throws and
     * sets errorState. The fetched offer fills the inbound flow for index 1 and then reprices the
     * outbound cabins from the same response.
     */
    fun getInboundConnectionFromGetUpgradeOffer() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                waitingStateFlow.acquire()
                outboundConnectionState.value?.cabinItems
                    ?.find { it.isSelected }
                    ?.upgradeUrl
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { upgradeOffersUrl ->
                        val response = bookingFlowFeatureRepository.getUpgradeOffer(upgradeOffersUrl) ?: throw IllegalStateException("No upgrade offer")
                        val upgradeCabinItems = buildUpgradeCabinItems(response, 1)
                        inboundConnectionFlow.emit(createConnectionItem(response, 1, upgradeCabinItems))
                        // Runs after the inbound emission. If no outbound item exists, the
                        // outbound flow keeps its value.
                        getConnectionItemWithPrices(response)?.let { outboundConnectionFlow.emit(it) }
                    } ?: throw IllegalStateException("Upgrade offers url unknown")
            } catch (_: Exception) {
                errorFlow.emit(true)
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * Returns without a request when the inbound is already loaded. Otherwise it posts a fresh
     * offers request for index 1 with the cabin class and context id set in init.
     */
    fun getInboundConnectionFromPostUpgradeOffer() {
        if (inboundConnectionFlow.value != null) {
            return
        }
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                waitingStateFlow.acquire()
                val resId = reservationResourceId ?: throw IllegalStateException(
                    "Reservation resource id unknown"
                )
                val response = fetchUpgradeOffersFor(resId, 1)
                val upgradeCabinItems = buildUpgradeCabinItems(response, 1)
                inboundConnectionFlow.emit(createConnectionItem(response, 1, upgradeCabinItems))
            } catch (_: Exception) {
                errorFlow.emit(true)
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    fun postOrder() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                waitingStateFlow.acquire()
                // A selected inbound cabin's cart link wins over the outbound one. If neither flow
                // has a selected cabin with a link, the order fails into errorState.
                val shoppingCartUrl =
                    inboundConnectionState.value?.cabinItems?.find { it.isSelected }?.shoppingCartUrl
                        ?: outboundConnectionState.value?.cabinItems?.find { it.isSelected }?.shoppingCartUrl
                        ?: throw IllegalStateException("Shopping cart url unknown")
                val upgradeOrderData = bookingFlowFeatureRepository.createUpgradeOrder(
                    shoppingCartUrl,
                    reservation?.reservationId.orEmpty()
                ) ?: throw IllegalStateException("No upgrade order")
                if (upgradeOrderData.orderResponse.order == null) {
                    throw IllegalStateException("Order response is null")
                }
                // Reads the current value of the passenger type flow without waiting, and flattens
                // its groups into distinct types for the price labels.
                val passengerTypes = referenceDataRepository.observePassengerTypes().value.values.flatten().distinct()
                val priceSummary = upgradeOrderData.orderResponse.order
                    ?.getFlightProduct()
                    ?.toBookingPriceSummary(stringProvider, !isLeisure, passengerTypes.map { it.code to it.label })
                // orderData is stored before the details are emitted. A null price summary still
                // keeps the order and only sets the summary to Error.
                orderData = upgradeOrderData
                orderDetailsFlow.emit(upgradeOrderData.orderResponse.toCheckoutOrderDetails())
                priceSummaryFlow.emit(
                    if (priceSummary != null) {
                        BookingPriceSummaryState.Success(priceSummary)
                    } else {
                        BookingPriceSummaryState.Error
                    }
                )
            } catch (_: Exception) {
                errorFlow.emit(true)
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * Marks exactly the cabin whose name equals cabinName and clears every other selection. An
     * unknown name therefore deselects all cabins, and a null connection item stays null.
     */
    fun selectCabin(cabinName: String) {
        val connectionFlow = if (isOutboundSelected) outboundConnectionFlow else inboundConnectionFlow
        connectionFlow.value = connectionFlow.value?.let { item ->
            item.copy(cabinItems = item.cabinItems.map { it.copy(isSelected = it.cabinName == cabinName) })
        }
    }

    /**
     * Sends the outbound or inbound page event according to isOutboundSelected at call time.
     */
    fun trackPageDisplayed() {
        if (isOutboundSelected) upgradeGTMEventTracking.trackOutboundConnection() else upgradeGTMEventTracking.trackInboundConnection()
    }

    fun trackFareConditionsOverlay() {
        upgradeGTMEventTracking.trackFareConditionsOverlay()
    }

    fun trackPriceDetailOverlay() {
        upgradeGTMEventTracking.trackPriceDetailOverlay()
    }

    fun trackCloseClicked() {
        upgradeGTMEventTracking.trackCloseClicked()
    }

    fun trackContinueClicked() {
        if (isOutboundSelected) {
            upgradeGTMEventTracking.trackOutboundContinueClicked()
            return
        }
        upgradeGTMEventTracking.trackInboundContinueClicked()
    }

    fun trackSkipClicked() {
        upgradeGTMEventTracking.trackSkipClicked()
    }

    /**
     * Parses the ISO local date-time form without an offset. Strings with a zone offset, or any
     * other form, give null instead of throwing.
     */
    fun String.toLocalDateTime(): LocalDateTime? =
        try {
            LocalDateTime.parse(this)
        } catch (_: Exception) {
            null
        }

    override fun onCleared() {
        // Drops the checkout data of an upgrade left without going on to checkout; the order handed
        // to checkout stays for the checkout screen, which this screen closes under.
        if (!handedToCheckout) checkoutDetailsFeatureRepository.clearCheckoutData()
        super.onCleared()
    }
}
