/*
 * Drives a seat-map screen from three pieces of state: the selected segment id, the id of the
 * passenger being seated (kept in headerTitleFlow) and the cart id. Whenever both ids are set, the
 * passenger's seat offer is looked up in the cached available ancillaries and its map is loaded
 * through loadLiveSeatMap, which emits a Skin or Error SeatmapContent. Seat taps go through
 * onSeatSelected to updateCabinElement or selectCabinElement, and both emit SeatmapSeatInfo values
 * on seatSelectionEvents for the UI. Confirming a seat adds it to the cart, then moves to the next
 * unseated passenger or exits. Confirming a cabin upsell switches cartId, which restarts every
 * flow keyed on it. Most helpers read the shared seatMapResponse, so they see whichever map was
 * stored last.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.toSeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.buildCabinUpsell
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getCabinLegends
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getElementsWithProduct
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.filterByConstantProducts
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getPesaBlockedElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatPerks
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatsByCabin
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSelectableSeats
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSegment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatMapWaitingStateFlow
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.ancillaries.common.model.buildPesaDetail
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.findPassengerName
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatCartPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.extensions.getPassengerInitials
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapAggregatedBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SelectedSeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.model.Airline
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Methods reach input, ancillariesPurchaseRepository and optimizelyRepository, as well as
 * waitingState, mutableErrors, mutableOutput, exitAncillary and trackSelection, through
 * AncillaryViewModel. The other constructor parameters are copied into private fields below.
 */
@Stable
class SeatMapSkinViewModel internal constructor(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    ancillaryOfferRepository: IAncillaryOfferRepository,
    seatMapEventTracking: SeatMapEventTracking,
    seatmapGtmEventTracking: SeatMapGTMEventTracking,
    featureRepository: IFeatureRepository,
    optimizelyRepository: IOptimizelyRepository,
    seatmapManager: SeatmapManager,
    inspireRepository: IInspireRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    firebaseRepository: IFirebaseRepository,
    dispatcher: DispatcherProvider,
    stringProvider: StringProvider
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillariesPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {
    /** A seat confirmation kept while the PESA screen is shown, confirmed by [consumeTemporaryOffer]. */
    private data class TemporaryOffer(val productId: String, val pesaOffer: String?)

    /**
     * Set the first time updateSeatmapVisibility runs, so the "main" overview-click event is sent
     * at most once for each view model.
     */
    private var hasSeatMapFlag: Boolean = false

    /**
     * Set the first time trackMiniOverviewClick runs, so the "mini" overview-click event is sent
     * at most once. Nothing else reads or resets it.
     */
    private var hasRefreshedSeatMap = false

    /**
     * Last seat map stored, or null after a failed load or an empty seat link. Seat info, PESA,
     * notice, reset and confirm helpers all read it, so they work on whichever map was loaded
     * last.
     */
    private var seatMapResponse: SeatMapResponse? = null

    /**
     * Written by setTemporaryOffer. consumeTemporaryOffer reads it once and then clears it.
     */
    private var temporaryOffer: TemporaryOffer? = null

    /**
     * Constructor dependencies kept for use in methods. Only the parameters handed to
     * AncillaryViewModel are left to the base class.
     */
    private val ancillaryOfferRepository = ancillaryOfferRepository
    private val seatMapEventTracking = seatMapEventTracking
    private val gtmEventTracking = seatmapGtmEventTracking
    private val featureRepository = featureRepository
    private val seatmapManager = seatmapManager
    private val inspireRepository = inspireRepository
    private val dispatcherProvider = dispatcher
    private val stringProvider = stringProvider
    /**
     * Holds its own loader state, separate from the base waitingState. startLoading and
     * stopLoading are called only for a first map load in loadLiveSeatMap and for the whole of
     * onConfirmCabinUpsell.
     */
    private val seatMapWaitingStateFlow = SeatMapWaitingStateFlow()

    /**
     * Read-only view of the loader that seatMapWaitingStateFlow drives. setLoadingState never
     * touches it.
     */
    val requestLoadingState: StateFlow<Pair<Boolean, LoadingType?>> = seatMapWaitingStateFlow.loadingState

    /**
     * Starts as input.shopId and is changed only by the emit in onConfirmCabinUpsell. Each new
     * value reruns seatmapsCollector, restarts the summary flow through flatMapLatest and feeds
     * the combine in init again.
     */
    private var cartId: MutableStateFlow<String> = MutableStateFlow(input.shopId)

    /**
     * Created with no replay, so a value emitted while nothing collects is dropped.
     * resetUpgradeSnackbar emits null here to clear the confirmation.
     */
    private val cabinUpsellConfirmationEvents = MutableSharedFlow<CabinUpsellConfirmationInfo?>()
    val cabinUpsellConfirmationFlow: SharedFlow<CabinUpsellConfirmationInfo?> =
        cabinUpsellConfirmationEvents.asSharedFlow()

    /**
     * Lazy, so the mini-seatmap variation is fetched from Optimizely only on the first
     * isMiniSeatmapEnabled call and then reused.
     */
    private val lazyOptimizelyVariant =
        lazy { getMiniSeatmapFlag(input, optimizelyRepository) }

    /**
     * Written only by setLoadingState and read by isLoading. No loading step in this class sets
     * it.
     */
    val loadingState = mutableStateOf(false)

    /**
     * Holds the flight-expected-to-be-full variation from getFullFlightFlag. It is computed once,
     * the first time seatmapSummary builds its flow, and each later cart id reuses it.
     */
    private val lazyCartIdFlow: Lazy<String?> =
        lazy { getFullFlightFlag(input, optimizelyRepository) }
    /**
     * Set by seatmapsCollector from buildSegments, so it is empty when fewer than two segments
     * qualify. selectSegment maps tab indexes through it, and onConfirmSeat exits when it is
     * empty.
     */
    private var segments: List<SeatmapSegment> = emptyList()
    /**
     * One tab per entry of segments, in the same order, so a tab index is also an index into
     * segments.
     */
    val tabs = mutableStateOf<List<TrinityTabData>>(emptyList())
    /**
     * Moved to the input segment's position on the first seatmapsCollector run only; later runs
     * leave the user's tab as it is.
     */
    val selectedTabIndex = mutableIntStateOf(0)

    // Falls back to the first segment of the reservation when the input has none.
    private val selectedSegmentId: MutableStateFlow<String> = MutableStateFlow(
        input.segmentId
            ?: ancillariesPurchaseRepository.getReservation(cartId.value)
                ?.segments?.firstOrNull()?.id
            ?: ""
    )

    /**
     * Cold flow mapped from the selected segment id. It reads the reservation for the cart id
     * current at emission time and emits null when no segment matches.
     */
    val eventFlow: Flow<Pair<String, String>?> = selectedSegmentId.map { segmentId ->
        segmentEvent(segmentId, ancillariesPurchaseRepository)
    }

    /**
     * Null until the first map or error is emitted.
     */
    private val contentFlow = MutableStateFlow<SeatmapContent?>(null)
    val seatmapContent = contentFlow.asStateFlow()

    /** Id of the passenger whose seat is being chosen; empty until one is selected. */
    val headerTitleFlow = MutableStateFlow("")

    /**
     * flatMapLatest cancels the previous cart's summary flow when cartId changes.
     * SharingStarted.Eagerly starts collecting right away in viewModelScope, but the value stays
     * null until the first combine emission, and readers of .value must handle that.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val seatmapSummary: StateFlow<SeatmapSummary?> = cartId.flatMapLatest { cartId ->
        seatmapSummaryFlow(cartId, ancillariesPurchaseRepository, lazyCartIdFlow.value)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Created with no replay, so seat sheets emitted while the UI is not collecting are lost.
     */
    private val seatSelectionEvents = MutableSharedFlow<SeatmapSeatInfo?>()
    private val seatInfoFlow: SharedFlow<SeatmapSeatInfo?> = seatSelectionEvents.asSharedFlow()

    /**
     * Keyed by cabin-upsell product id. Entries are added in getCabinUpsell and never removed for
     * the life of the view model.
     */
    private val offerResponseCache = HashMap<String, OfferResponse>()

    /**
     * Built lazily from AncillaryErrorCode. It is walked again on each contains check, and errors
     * whose code is not in it get the generic messages.
     */
    private val errorCodeSequence: Sequence<String> by lazy {
        AncillaryErrorCode.errorCodes().asSequence().map { it.value }
    }

    /** The exit row warning of the seat map shown, for the exit row sheet. */
    var errorState = mutableStateOf<String?>(null)
    /**
     * Set in emitSkinmapContent for each successful map. It is exposed read-only through
     * getCabinLegends and read in getSeatInfo for remaining-seat counts.
     */
    private var cabinLegends = mutableStateOf<ImmutableList<SeatmapCabinLegend>?>(null)
    /**
     * Fed by onLegendBannerClick with the tapped legend.
     */
    private val cabinLegendEvents = MutableSharedFlow<SeatmapCabinLegend>()
    val cabinLegendFlow = cabinLegendEvents.asSharedFlow()
    /**
     * Written by updateSeatmapVisibility, which also sends the one-time "main" overview event.
     */
    var seatmapVisible = mutableStateOf(false)
    /**
     * Written only by updateSelectedPaxIndex.
     */
    val selectedPaxIndex = mutableStateOf<Int?>(null)

    /**
     * On the first run headerTitleFlow is still empty, so the transform yields null and nothing
     * loads. Once seatmapsCollector emits a passenger id, the combine fires again and that
     * passenger's map is loaded.
     */
    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // All three sources are StateFlows, so combine emits at once and again on any
            // change to segment, passenger or cart. collect suspends for the life of
            // viewModelScope.
            combine(
                selectedSegmentId,
                headerTitleFlow,
                cartId
            ) { segmentId, passengerId, currentCartId ->
                seatmapChangeTransform(ancillariesPurchaseRepository, segmentId, passengerId, currentCartId)
            }.onEach { seatmapChange ->
                seatmapChangeLatest(seatmapChange)
            }.collect()
        }
        // The cart collector runs seatmapsCollector for the initial cart id and again for each id
        // that onConfirmCabinUpsell emits.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            var firstRun = true
            cartId.collect {
                seatmapsCollector(
                    it,
                    ancillariesPurchaseRepository,
                    firstRun,
                    input
                )
                // Cleared after the first pass, so a later cart change rebuilds the tabs without
                // moving the selected tab.
                firstRun = false
            }
        }
    }

    /**
     * The shop's answer for the passenger and segment, or null while either id is empty.
     */
    private fun seatmapChangeTransform(
        repository: IAncillariesPurchaseRepository,
        segmentId: String,
        passengerId: String,
        shopId: String
    ) = Triple(passengerId, segmentId, repository.getCachedAvailableAncillaries(shopId))
        .takeIf { segmentId.isNotNullOrEmpty() && passengerId.isNotNullOrEmpty() }

    /**
     * Loads the seat map of the passenger's seat offer on the segment; without one, or with a
     * link left empty, the error content is shown with the shop's errors for that passenger.
     */
    private suspend fun seatmapChangeLatest(
        change: Triple<String, String, com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse?>?
    ) {
        // A null change means the segment id or the passenger id is still empty, so the current
        // content is left untouched.
        val (passengerId, segmentId, ancillaries) = change ?: return
        // Only a SEAT-class offer for this exact passenger and segment qualifies, and the first
        // match wins. Offers of other classes on the same segment are ignored.
        val seatOffer = ancillaries?.links?.offerList?.firstOrNull {
            it.productClass == ProductClass.SEAT.className &&
                it.passengerId == passengerId && it.segmentId == segmentId
        }
        // When the shop answer is not cached, the list is empty and the generic error message is
        // shown.
        val errors = ancillaries?.errors?.filter { it.passengerId == passengerId }.orEmpty()
        // The offer's seatmapUrl is passed as the cartId argument of emitSeatmapError, which uses
        // it as the URL for performLiveSeatMap. A null or empty link gives error content.
        emitSeatmapError(seatOffer?.seatmapUrl, seatOffer?.seatmapBody, errors)
    }

    /**
     * On a cart id: picks the first passenger without a seat on the input segment (else the first
     * passenger), and builds the segment tabs; the first run moves the tab to the input segment.
     */
    private suspend fun seatmapsCollector(
        cartId: String,
        repository: IAncillariesPurchaseRepository,
        firstRun: Boolean,
        input: AncillariesInput
    ) {
        // The shop answer is fetched only when it is not cached yet. Every lookup below, and
        // buildSegments, reads that cache.
        if (repository.getCachedAvailableAncillaries(cartId) == null) {
            repository.getAvailableAncillaries(cartId, input.checkinContext)
        }
        // Entries with a parentId are dropped, so a child is never made the passenger being
        // seated. buildPassengerSummaries shows a child as the infant of its parent instead.
        val passengers = filterPassengersByProduct(repository.getPassengers(cartId))
            .filter { it.parentId == null }
        // For passengers A and B where A already holds a seat on the selected segment, B is
        // chosen. If both hold one, A is chosen as the fallback.
        val passenger = passengers.firstOrNull { pax ->
            pax.products.seats.none { it.flightId == selectedSegmentId.value }
        } ?: passengers.firstOrNull()

        // Emitting the id feeds the combine in init, which loads this passenger's map. With no
        // passengers the header id stays as it was.
        passenger?.let {
            headerTitleFlow.emit(it.id)
        }

        // Must run after the availability fetch above, because buildSegments reads the cached shop
        // answer.
        segments = buildSegments(cartId)
        tabs.value = segments.map { TrinityTabData(title = it.title) }

        // The tab jumps to the input segment only on the first run. indexOfFirst gives -1 if the
        // input segment is not among them.
        if (firstRun && segments.isNotEmpty()) {
            selectedTabIndex.intValue = segments.indexOfFirst { it.segmentId == input.segmentId }
        }
    }

    /**
     * The title and subtitle of a segment ("origin → destination", "origin, destination"); the
     * only segment of the reservation is used whatever the id.
     */
    private fun segmentEvent(
        segmentId: String,
        repository: IAncillariesPurchaseRepository
    ): Pair<String, String>? = repository.getReservation(cartId.value)?.segments?.let {
        // With segments [A, B] and id B, B is used. With id C nothing matches, so null is emitted.
        // With the single segment [A], A is used for any id.
        val segment = it.singleOrNull() ?: it.firstOrNull { segment -> segment.id == segmentId }
        segment?.let { "${segment.originCity} → ${segment.destinationCity}" to "${segment.originCity}, ${segment.destinationCity}" }
    }

    /**
     * The summary of the cart: each passenger with the seat held on the selected segment, the one
     * being seated, and the total of the seats in the cart.
     */
    private fun seatmapSummaryFlow(
        cartId: String,
        repository: IAncillariesPurchaseRepository,
        flightExpectedToBeFullVariation: String?
    ): Flow<SeatmapSummary> = combine(
        repository.getPassengersFlow(cartId),
        repository.getCartFlow(cartId),
        selectedSegmentId,
        headerTitleFlow
    ) { passengers, cart, segmentId, passengerId ->
        val paxList = buildPassengerSummaries(filterPassengersByProduct(passengers), cart, segmentId)
        // The total counts only the seat offers in the cart; other product classes are left out.
        val seatOffers = cart?.productList?.filterIsInstance<ProductOffer.SeatOffer>().orEmpty()
        // Each offer gives at most its first currency price. An offer without one adds nothing to
        // the money total, and likewise for miles below.
        val currencyPrices = seatOffers.mapNotNull { offer -> offer.priceList.firstOrNull { it.isCurrency() } }
        val milesPrices = seatOffers.mapNotNull { offer -> offer.priceList.firstOrNull { it.isMiles() } }
        // Over an empty passenger list all() is true, so the total below is still built even when
        // no price exists.
        val allBundledWithUpsell = paxList.all { it.seat?.isBundledWithUpsell == true }
        // Offers priced 10.0 and 15.0 give a monetaryAmount of 25.0, with the currency code taken
        // from the first price. The button text id is set only once a cart exists.
        SeatmapSummary(
            paxList = paxList,
            selectedPax = paxList.firstOrNull { it.id == passengerId },
            total = TotalPriceData(
                monetaryAmount = currencyPrices.sumOf { it.amount ?: 0.0 },
                currencyCode = currencyPrices.firstOrNull()?.currencyCode,
                milesAmount = milesPrices.sumOf { it.milesAmount ?: 0L },
                noProducts = seatOffers.isEmpty(),
                isBundledWithUpsell = allBundledWithUpsell
            ).takeIf { currencyPrices.isNotEmpty() || milesPrices.isNotEmpty() || allBundledWithUpsell },
            buttonTextId = R.string.g2.takeIf { cart != null },
            showFlightExpectedToBeFullNotification = null,
            showFlightExpectedToBeFullVariation = flightExpectedToBeFullVariation
        )
    }

    /**
     * Perform the request to get [seat map response][SeatMapResponse] to generate the seat map, using [IAncillaryOfferRepository].
     */
    private fun performLiveOperationalSeatMap() {
        // This throws before any coroutine starts, so the exception reaches the caller and not the
        // error content. applyOfferSelection calls this only when the data is present.
        val operationalSeatmapData = input.operationalSeatMapData ?: throw NoSuchElementException()
        loadLiveSeatMap {
            // A null response is thrown as NoSuchElementException inside the block, so
            // loadLiveSeatMap never gets a null map. A missing segment id is sent as an empty
            // string.
            ancillaryOfferRepository.getSeatMap(
                operationalSeatmapData,
                input.shopId,
                input.segmentId.orEmpty()
            ) ?: throw NoSuchElementException()
        }
    }

    /**
     * Decides in applyOfferSelection whether the operational seat-map request is used instead of
     * the cart's seat offer.
     */
    private fun isOperationalSeatMap(): Boolean = input.operationalSeatMapData != null

    /**
     * A non-empty bundleId switches performLiveSeatMap to performBundleSeatmap and turns on the
     * passenger filter in filterPassengersByProduct.
     */
    private fun isBundleSeatMapEnabled(): Boolean = input.bundleId.isNotNullOrEmpty()

    /**
     * Perform the request to get [seat map response][SeatMapResponse] to generate the seat map, using [AncillaryOfferComponent].
     */
    private fun performLiveSeatMap(
        url: String,
        body: SeatmapBody?
    ) {
        // In the bundle branch, url and body are not used; performBundleSeatmap finds its own link
        // and body from the cart.
        loadLiveSeatMap {
            if (isBundleSeatMapEnabled()) {
                performBundleSeatmap()
            } else {
                // A null body, or a null map, throws inside the block. loadLiveSeatMap turns that
                // into error content with refresh enabled.
                AncillaryOfferComponent.getSeatMap(
                    url,
                    body ?: throw NoSuchElementException()
                ) ?: throw NoSuchElementException()
            }
        }
    }

    /**
     * Get value of optimizely variant, according to the input.
     */
    private fun getOptimizelyVariant(): String? = lazyOptimizelyVariant.value

    /**
     * Despite its name, a non-empty link starts a live load and shows no error. Only a null or
     * empty link produces error content, here without refresh. selectDefaultPassenger relies on
     * the default empty errors, so it always gets the generic message.
     */
    private suspend fun emitSeatmapError(
        cartId: String?,
        body: SeatmapBody?,
        errors: List<Error> = emptyList(),
    ) {
        if (!cartId.isNullOrEmpty()) performLiveSeatMap(cartId, body)
        else {
            // Clearing the stored map means the next loadLiveSeatMap shows the full loader, and no
            // helper reads a map that no longer matches the screen.
            seatMapResponse = null
            // The error text comes from the first error whose code is a known AncillaryErrorCode,
            // and only if its description is not blank. Otherwise description is null and the
            // generic message resource is set. Exactly one of the two is non-null.
            contentFlow.emit(
                SeatmapContent.Error(
                    description = errors.firstOrNull { errorCodeSequence.contains(it.code) }
                        ?.description.takeIf { !it.isNullOrBlank() },
                    titleId = R.string.error_title,
                    descriptionId = if (errors.firstOrNull { errorCodeSequence.contains(it.code) }
                            ?.description.isNullOrBlank()
                    ) R.string.error_message else null
                )
            )
        }
    }

    /**
     * For optional seats at row 12, columns B and C, this gives ["12B", "12C"]. Only the first
     * optional seat product is used, and an offer without one gives an empty list.
     */
    private fun buildSeatLabels(offer: ProductOffer.SeatOffer): List<String> =
        offer.optionalSeatProducts.firstOrNull()
            ?.optionalSeats
            ?.map { "${it.row}${it.columnCode}" }
            .orEmpty()

    /**
     * Tracks seat selection in Optimizely.
     * @param productList the product list value to report
     */
    private fun trackSeatSelection(
        productList: String,
    ) {
        // The entry-point property is "UPG" for a last-minute paid upgrade and "SEA" for every
        // other entry point.
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.SEATMAP_SEAT_SELECTION,
            properties = mapOf(
                OptimizelyEventProperty.FLOW to input.entryPoint.analyticsName,
                OptimizelyEventProperty.PRODUCT_LIST to productList,
                OptimizelyEventProperty.ENTRY_POINT to if (input.entryPoint.entryPoint == AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE) "UPG" else "SEA"
            )
        )
    }

    // Selects the first passenger without a seat who has an offer on the selected segment,
    // otherwise loads the seatmap of the current passenger's offer.
    private suspend fun selectDefaultPassenger() {
        // Both values are read once at the start. In onConfirmSeat this runs right after
        // addProductsToCart, so seatmapSummary may not reflect the new seat yet.
        val currentCart = ancillariesPurchaseRepository.getCachedAvailableAncillaries(cartId.value)
        val selectedSegmentId = this.selectedSegmentId.value

        // A null seat means the passenger has neither a cart seat offer nor a held seat on the
        // segment. The passenger must also have an offer of any class there.
        val paxWithoutSeat = seatmapSummary.value?.paxList?.firstOrNull {
            it.seat == null && currentCart?.links?.offerList?.any { product ->
                product.passengerId == it.id && product.segmentId == selectedSegmentId
            } == true
        }
        // headerTitleFlow holds a passenger id. It is matched against passengerId here and sent as
        // passengerId in requestSeatMap.
        if (paxWithoutSeat != null && paxWithoutSeat.id != headerTitleFlow.value) headerTitleFlow.emit(paxWithoutSeat.id)
        else {
            // Reached when every passenger is seated or the unseated one is already selected.
            // MutableStateFlow ignores a value equal to its current one, so re-emitting the id
            // would not reload; the current passenger's map is loaded directly instead.
            val currentProduct = headerTitleFlow.value
            val offer = currentCart?.links?.offerList?.find {
                it.productClass == ProductClass.SEAT.className && it.passengerId == currentProduct && it.segmentId == selectedSegmentId
            }
            // With no matching seat offer, the empty link makes emitSeatmapError show the generic
            // error content.
            emitSeatmapError(
                cartId = offer?.seatmapUrl ?: "",
                body = offer?.seatmapBody
            )
        }
    }

    /**
     * previousShopId is sent as the shop, and passenger and segment come from the current state.
     * The request carries exactly one selected seat, at the tapped row and column, with the
     * upsell's cabin code and connection id.
     */
    private suspend fun requestSeatMap(cartId: String, upsell: SeatmapSeatInfo.CabinUpsell): SeatMapResponse? = AncillaryOfferComponent
        .getAggregatedSeatMap(
            cartId,
            SeatmapAggregatedBody(
                shopId = upsell.previousShopId,
                passengerId = headerTitleFlow.value,
                segmentId = selectedSegmentId.value,
                selectedSeatProducts = listOf(
                    SelectedSeatProduct(
                        code = upsell.cabinCode,
                        connectionId = upsell.connectionId,
                        passengerId = headerTitleFlow.value,
                        seats = listOf(
                            SelectedSeatProduct.SelectedSeat(
                                segmentId = selectedSegmentId.value,
                                columnCode = upsell.columnCode,
                                rowNumber = upsell.rowNumber
                            )
                        )
                    )
                )
            ))

    // Segments with seat offers; empty unless there is more than one.
    private fun buildSegments(cartId: String): List<SeatmapSegment> {
        // Returns an empty list when the reservation is not cached.
        val reservation = ancillariesPurchaseRepository.getReservation(cartId)
        val segments = reservation?.let { reservation ->
            val cachedAncillaries = ancillariesPurchaseRepository.getCachedAvailableAncillaries(cartId)
            // In a last-minute paid upgrade, only segments sharing the connection of the input
            // segment are kept. In all flows, a segment needs at least one seat offer.
            reservation.segments.filter { segment ->
                (input.entryPoint.entryPoint != AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE || segment.connectionId == reservation.segments.find { it.id == input.segmentId }?.connectionId) &&
                        cachedAncillaries?.links?.offerList
                            ?.filter { it.productClass == ProductClass.SEAT.className && it.segmentId == segment.id }
                            .isNotEmptyCollection()

            }.map {
                // Tab titles join the cities with " - ", unlike the arrow used in segmentEvent.
                SeatmapSegment(
                    segmentId = it.id,
                    title = "${it.originCity} - ${it.destinationCity}"
                )
            }

        }
       // A single qualifying segment gives an empty list, so no tabs are shown, and onConfirmSeat
       // may exit straight after a seat is added.
       return segments?.takeIf { it.size > 1 } ?: emptyList()
    }

    private companion object {
        /**
         * Each checkout flow has its own flight-expected-to-be-full experiment flag. Any other
         * flow gets null, so getSeatInfo never shows remaining seats there.
         */
        fun getFullFlightFlag(
            input: AncillariesInput,
            optimizelyRepository: IOptimizelyRepository
        ): String? {
            return when (input.entryPoint) {
                is AnalyticsCheckoutFlow.Booking -> {
                    optimizelyRepository.getVariation(OptimizelyFlag.EBT_FLIGHT_EXPECTED_TO_BE_FULL)
                }
                is AnalyticsCheckoutFlow.Trip -> {
                    optimizelyRepository.getVariation(OptimizelyFlag.TRIP_FLIGHT_EXPECTED_TO_BE_FULL)
                }
                is AnalyticsCheckoutFlow.CheckIn -> {
                    optimizelyRepository.getVariation(OptimizelyFlag.CI_FLIGHT_EXPECTED_TO_BE_FULL)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Same mapping of flow to experiment flag for the mini seat map. A null result means
         * isMiniSeatmapEnabled is false.
         */
        fun getMiniSeatmapFlag(
            input: AncillariesInput,
            optimizelyRepository: IOptimizelyRepository
        ): String? = when (input.entryPoint) {
            is AnalyticsCheckoutFlow.Booking -> optimizelyRepository.getVariation(
                OptimizelyFlag.MINI_SEATMAP_EBT
            )

            is AnalyticsCheckoutFlow.Trip -> optimizelyRepository.getVariation(
                OptimizelyFlag.MINI_SEATMAP_TRIP
            )

            is AnalyticsCheckoutFlow.CheckIn -> optimizelyRepository.getVariation(
                OptimizelyFlag.MINI_SEATMAP_CI
            )

            else -> null
        }
    }

    /**
     * Any exception that is not an AncillaryOfferApiExceptionList, or one with no known code
     * carrying a description, is reported as DefaultError. The error goes to the base
     * mutableErrors, not to the content flow.
     */
    private suspend fun handleException(e: Exception) {
        val apiError = (e as? AncillaryOfferApiExceptionList)?.exceptions?.firstOrNull {
            it.code in errorCodeSequence && it.description.isNotNullOrEmpty()
        }
        mutableErrors.emit(
            if (apiError != null && apiError.description.isNotNullOrEmpty()) {
                AncillariesErrors.AncillaryActionError(apiError.description, code = apiError.code)
            } else {
                AncillariesErrors.DefaultError()
            }
        )
    }

    /** The mini seat map is shown for the VARIATION_A variant of the flow's experiment. */
    private fun isMiniSeatmapEnabled(): Boolean {
        // Compares against the lazily cached variation, so the experiment result cannot change
        // while the view model lives.
        return getOptimizelyVariant() == OptimizelyVariationType.VARIATION_A.key
    }

    /**
     * Returns at once; the fetch and the emit happen in a coroutine on the main immediate
     * dispatcher. Each call starts a new coroutine, and earlier ones are not cancelled.
     */
    private fun loadLiveSeatMap(fetchSeatMap: suspend () -> SeatMapResponse) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            var isCachedSeatMap = false

            // With no cached response, the full seat-map loader is shown. Otherwise the cached map
            // stays visible while the waiting state is held.
            if (getSeatMapResponse() == null) {
                seatMapWaitingStateFlow.startLoading(LoadingType.SeatMap)
            } else {
                isCachedSeatMap = true
                // Uses the base waitingState rather than the seat-map loader, so the cached map
                // stays on screen during the reload.
                waitingState.acquire()
            }

            try {
                // Any exception from the block, including the NoSuchElementException thrown for
                // missing data, is handled by the catch below.
                val operationalSeatMapResponse = fetchSeatMap()
                processSeatMapResponse(operationalSeatMapResponse)
            } catch (e: Exception) {
                // The stored map is cleared, so the next load shows the full loader again and
                // later seat lookups find nothing.
                updateSeatMapResponse(null)
                // Uses the same selection as handleException: the first API error with a known
                // code and a non-empty description.
                val apiError = (e as? AncillaryOfferApiExceptionList)?.exceptions?.firstOrNull {
                    it.code in errorCodeSequence && it.description.isNotNullOrEmpty()
                }
                // With no usable API error, the resource description is shown. Refresh is enabled
                // here, and nothing is sent to mutableErrors.
                contentFlow.emit(
                    SeatmapContent.Error(
                        description = apiError?.description,
                        titleId = R.string.error_title,
                        descriptionId = if (apiError == null) R.string.error_description else null,
                        enableRefresh = true
                    )
                )
            } finally {
                // Undoes whichever step ran before the fetch, on success or failure. A cached map
                // holds the waiting state, and a first load holds the seat-map loader.
                if (!isCachedSeatMap) {
                    seatMapWaitingStateFlow.stopLoading()
                } else {
                    waitingState.release()
                }
            }
        }
    }

    /** Keeps the response and shows its seat map. */
    private suspend fun processSeatMapResponse(response: SeatMapResponse) {
        // The map is stored before it is emitted, so seat taps that arrive while the content
        // renders already find the new response.
        updateSeatMapResponse(response)
        emitSkinmapContent(response)
    }

    /**
     * Used for cabin elements that have no seat product, in cabins offering a cabin upsell.
     * waitingState is held while the offer is fetched. getCabinUpsell catches its own exceptions
     * and returns null, so the release is reached in those cases.
     */
    private fun selectCabinElement(
        cabin: Cabin,
        element: CabinElement
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingState.acquire()
            // When no upsell can be built, no event is emitted and nothing is tracked. Otherwise
            // the cabin name is reported as the product list.
            getCabinUpsell(cabin, element)?.let {
                seatSelectionEvents.emit(it)
                trackSeatSelection(cabin.cabinName.orEmpty())
            }
            waitingState.release()
        }
    }

    /**
     * exitRowWarning is written to errorState before the SVG is checked, so the sheet text is
     * updated even when the check throws.
     */
    private suspend fun emitSkinmapContent(response: SeatMapResponse) {
        seatMapResponse = response
        errorState.value = response.exitRowWarning
        // A null SVG throws here, after the response and exit row warning are already stored, so
        // no content or legends are emitted for this response.
        val seatMapSvg = checkNotNull(
            seatmapManager.getSeatMapSvg(response, featureRepository.getSkinmapVersion(), isMiniSeatmapEnabled())
        )
        // Legends depend on the selected segment and the SVG just built, so they are rebuilt with
        // every new map.
        cabinLegends.value = response.getCabinLegends(
            selectedSegmentId.value,
            seatMapSvg,
            stringProvider,
            featureRepository.isCabinUpsellEnabled
        )
        // The mini seat map shows only for the VARIATION_A variant, and the bassinets only for Air
        // France responses.
        contentFlow.emit(
            SeatmapContent.Skin(
                svg = seatMapSvg,
                availableSeats = response.getSelectableSeats(featureRepository.isCabinUpsellEnabled),
                pesaBlockedSeats = response.getPesaBlockedElements(),
                lmpuSeats = response.filterByConstantProducts(),
                isMiniSeatmapEnabled = isMiniSeatmapEnabled(),
                isBassinetEnabled = response.carrierCode == Airline.AIR_FRANCE.code
            )
        )
    }

    /**
     * Reports the seat-map menu event with the skin seat-map type for the current entry point.
     */
    private fun trackSeatMapSkinMenu() {
        seatMapEventTracking.trackSeatMapMenu(input.entryPoint, SeatMapType.SEATMAP_SKIN)
    }

    /** Passengers are filtered by product only in a bundle's seat selection. */
    private fun isPassengerFilterEnabled(): Boolean = isBundleSeatMapEnabled()

    /**
     * With bundleId "B1" and bundled entries for passengers P1 and P2, only P1 and P2 stay. With
     * no entries, only input.passengerId stays. Outside the bundle flow the list is returned
     * unchanged.
     */
    private fun filterPassengersByProduct(list: List<AncillariesPassenger>): List<AncillariesPassenger> {
        return if (isPassengerFilterEnabled()) {
            val passengersWithProduct = ancillariesPurchaseRepository.getCachedAvailableAncillaries(cartId.value)
                ?.offeredProducts
                ?.bundledAncillaryList
                ?.filter { it.code == input.bundleId }
                ?.mapNotNull { it.passengerId } ?: emptyList()
            // When the product lists no passengers, or the cart lookup yields nothing, only the
            // input passenger remains.
            if (passengersWithProduct.isEmpty()) {
                list.filter { it.id == input.passengerId }
            } else {
                list.filter { it.id in passengersWithProduct }
            }
        } else {
            list
        }
    }

    /**
     * Runs on the default dispatcher. The seat's stock keeping unit is tracked before the sheet is
     * built, even when the seat turns out to be unavailable.
     */
    private fun updateCabinElement(
        element: CabinElement,
        cabin: Cabin
    ) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            trackSeatSelection(element.seatProduct?.stockKeepingUnit.orEmpty())
            // The when covers every SeatStatus, so each tap emits exactly one value: a sheet, an
            // unavailable notice or null.
            val selectedSeatInfo = when (element.status.toSeatStatus()) {
                // A free seat with optional seats gets the PESA sheet only while the PESA feature
                // is on. Otherwise the default sheet is shown and the optional seats are ignored.
                SeatStatus.FREE -> {
                    if (element.seatProduct?.optionalSeats.isNotEmptyCollection() && featureRepository.isSeatmapPesaEnabled) {
                        buildPesaSeatInfo(cabin.cabinName, element)
                    } else {
                        getSeatInfo(cabin.cabinName, element)
                    }
                }

                // Each of these statuses shows the seat id with the first short status
                // description, or no description when none is given.
                SeatStatus.BLOCKED, SeatStatus.UNAVAILABLE, SeatStatus.OCCUPIED, SeatStatus.NOSEAT -> {
                    SeatmapSeatInfo.Unavailable(
                        seatNumber = element.getSeatId(),
                        description = element.additionalInfo?.seatStatusShortDescription?.firstOrNull()
                    )
                }

                // Emits null, the same value clearSeatSelection emits, so tapping a PESA-blocked
                // element opens no sheet.
                SeatStatus.PESA_BLOCKED -> null
            }

            seatSelectionEvents.emit(selectedSeatInfo)
        }
    }

    /**
     * Returns null when no map is stored, the cabin is not in it, the cabin has no CABIN_UPSELL
     * product or the offer request returns null.
     */
    private suspend fun getCabinUpsell(
        cabin: Cabin,
        element: CabinElement
    ): SeatmapSeatInfo.CabinUpsell? {
        try {
            // The cabin is matched by equality against the stored map, so a cabin taken from an
            // earlier map may no longer be found.
            val cabinUpsellProduct = seatMapResponse?.cabins
                ?.find { it == cabin }
                ?.cabinProducts
                ?.find { it.productClass == ProductClass.CABIN_UPSELL.className }
                ?.productId
                ?: return null

            // Offers are fetched once per cabin upsell product and then served from the cache
            val offerResponse = offerResponseCache[cabinUpsellProduct]
                ?: ancillaryOfferRepository.getProductOffer(
                    cabinUpsellProduct, ProductClass.CABIN_UPSELL
                )?.also { offerResponseCache[cabinUpsellProduct] = it }
                ?: return null

            // An uncached reservation gives an empty itinerary, not an error.
            val itinerary =
                ancillariesPurchaseRepository.getReservation(cartId.value)?.connections.orEmpty()

            return offerResponse.buildCabinUpsell(cabin, element, itinerary)
        } catch (exception: Exception) {
            // The failure goes to mutableErrors and null is returned, so selectCabinElement emits
            // no event.
            handleException(exception)
            return null
        }
    }

    /**
     * Indicate if there is loading happening or not
     *
     * @return true if the loader may be shown
     */
    fun isLoading(): Boolean {
        return loadingState.value
    }

    /**
     * The content key is the given product when it is not empty. Otherwise it is the
     * productDisplay of the legend entry whose displayCode equals flightSegment. Null comes back
     * when no key, no dynamic content link or no matching content is found.
     */
    suspend fun getInspirationalSeatContent(flightSegment: String, product: String?): SeatContent? {
        val inspireContentKey =
            product.takeIf { it.isNotNullOrEmpty() }
                ?: seatMapResponse?.legend?.find { it.displayCode == flightSegment }?.productDisplay
        if (!inspireContentKey.isNotNullOrEmpty()) return null

        val cloudPageUri = seatMapResponse?.inspireDynamicContentLink ?: return null
        return inspireRepository.getSeatContents(cloudPageUri)?.find {
            it.productDisplay == inspireContentKey
        }
    }

    /**
     * Builds the default seat sheet from the element's product and the stored map. The passenger
     * name is empty while the summary is null or has no selected passenger.
     */
    fun getSeatInfo(cabin: String?, cabinElement: CabinElement): SeatmapSeatInfo.Default {
        val product = cabinElement.seatProduct
        val prices = product?.priceList.orEmpty()
        // Only the first currency price and the first miles price are used.
        val price = prices.find { it.priceType == PriceType.CURRENCY }
        val miles = prices.find { it.priceType == PriceType.MILES }
        val perks = cabinElement.getSeatPerks(
            seatMapResponse,
            selectedSegmentId.value
        )
        // Blank strings count as missing, so they add no notification.
        val refundNotification = product?.refundNotification
            ?.takeIf { it.isNotBlank() }
        val specialMealWarning = product?.specialMealWarning
            ?.takeIf { it.isNotBlank() }

        // The special-meal warning always comes before the refund notification.
        val seatExceptions = listOfNotNull(
            specialMealWarning?.let { Severity.Warning to it },
            refundNotification?.let { Severity.Success to it }
        )

        // Remaining seats are shown only in VARIATION_A of the full-flight experiment. They are
        // looked up by display code across the seat types of all cabin legends, and the first
        // match wins.
        val seatLeft =
            if (seatmapSummary.value?.showFlightExpectedToBeFullVariation == OptimizelyVariationType.VARIATION_A.key) {
                cabinLegends.value
                    ?.flatMap { it.seatTypes }
                    ?.find { it.displayCode == cabinElement.displayCode }
                    ?.remainingSeats
            } else null

        // A seat is free when it has no currency price or its amount is 0.0. isBundledWithUpsell
        // is true only when a pricing context exists and isCabinUpsellWithSeat holds for it.
        return SeatmapSeatInfo.Default(
            productId = product?.productId.orEmpty(),
            paxName = seatmapSummary.value?.selectedPax?.name.orEmpty(),
            productName = product?.name.orEmpty(),
            displayCode = cabinElement.displayCode,
            productDisplay = cabinElement.productDisplay,
            seatNumber = cabinElement.getSeatId(),
            cabin = cabin,
            isExitSeat = cabinElement.exitRowConditionsApply,
            isFree = price == null || price.amount == 0.0,
            priceAmount = price?.formatPrice(),
            initialPrice = price?.formatCartPrice(),
            milesAmount = miles?.formatMiles(),
            perks = perks,
            notifications = seatExceptions,
            remainingSeats = seatLeft,
            isBundledWithUpsell = product?.pricingContext
                ?.takeIf { it.isCabinUpsellWithSeat() } != null
        )
    }

    /**
     * Returns the segment-title flow, not the seat selection events; those are exposed by
     * getSeatInfoFlow.
     */
    fun getSeatSelectionFlow(): Flow<Pair<String, String>?> {
        return eventFlow
    }

    /**
     * Read-only State view of the legends set in emitSkinmapContent.
     */
    fun getCabinLegends(): State<ImmutableList<SeatmapCabinLegend>?> = cabinLegends

    /**
     * Re-emits the seat the selected passenger already holds as a SelectedSeat, so the UI goes
     * back to it. onConfirmSeat calls this after an add fails.
     */
    fun resetSeat() {
        // Nothing happens while no passenger is selected in the summary.
        val passengerId = seatmapSummary.value?.selectedPax?.id ?: return
        // Seat held by the selected passenger, PESA-blocked elements excluded
        val seatId = seatMapResponse?.cabins?.flatMap { it.rowList }?.flatMap { it.cabinElements }?.find { element: CabinElement -> element.occupiedByPassengerId == passengerId &&  element.status != ElementStatus.PESA_BLOCKED }
        // Nothing is emitted when the passenger holds no seat in the stored map.
        seatId?.let { seat ->
            viewModelScope.launch {
                // The cart is requested here rather than read from the cache, so the labels come
                // from the cart's current answer.
                val cartResponse = ancillariesPurchaseRepository.getCart(cartId.value)
                // The PESA seat labels come from the passenger's SEAT offer on the selected
                // segment. With no such offer they are an empty list.
                val label = cartResponse?.productList?.filterIsInstance<ProductOffer.SeatOffer>()?.firstOrNull { it.passengerId == seat.occupiedByPassengerId && it.productClass == ProductClass.SEAT.className && it.segmentId == selectedSegmentId.value}?.let { offer ->
                    buildSeatLabels(offer)
                }
                val selectedSeat = SeatmapSeatInfo.SelectedSeat(
                    seatNumber = seat.getSeatId(),
                    pesaSeatList = label.orEmpty()
                )
                seatSelectionEvents.emit(selectedSeat)
            }
        }
    }

    /**
     * Built from the current map on every read. It is null while no map is stored.
     */
    val pesaDetail: PesaDetail?
        get() = seatMapResponse?.buildPesaDetail()

    /**
     * Emits null so the UI clears the upgrade confirmation. The emit is dropped if nothing
     * collects.
     */
    fun resetUpgradeSnackbar() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            cabinUpsellConfirmationEvents.emit(null)
        }
    }

    /**
     * With a detail tagged "OPT1" (tags compare ignoring case) and descriptions ["Pick {{12A}}",
     * "Near {{primarySeatNumber}}", " "], the placeholder line and the blank line are dropped and
     * the result is "Pick 12A". A null or unmatched tag, or nothing left after filtering, gives
     * null.
     */
    fun getSeatNotice(updatePesaOfferApplied: String?): String? {
        return seatMapResponse
            ?.relatedContent
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA_OFFER.value }
            ?.productContentList
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA.value }
            ?.details
            ?.firstOrNull { detail ->
                detail.tag?.equals(updatePesaOfferApplied, ignoreCase = true) == true
            }
            ?.descriptionList
            ?.filter { text ->
                !text.contains("{{primarySeatNumber}}") && text.isNotBlank()
            }
            ?.joinToString(" ") { text ->
                formatDescriptionLine(text)
            }.takeIf { notice ->
                notice.isNotNullOrEmpty()
            }
    }

    /** Drops the {{ }} markers and keeps the text between them. */
    private fun formatDescriptionLine(text: String): String =
        buildAnnotatedString {
            // The text is consumed marker by marker. For "Pick {{A}} and {{B}}" the output is
            // "Pick A and B". Only the plain text of the annotated string is returned.
            var mutableText = text
            while (mutableText.contains("{{")) {
                val start = mutableText.indexOf("{{")
                this.append(mutableText.substring(0, start))
                val end = mutableText.indexOf("}}")
                pushStyle(
                    SpanStyle(
                        textDecoration = TextDecoration.Underline
                    )
                )
                append(mutableText.substring(start + 2, end))
                pop()
                mutableText = mutableText.substring(end + 2)
            }
            append(mutableText)
        }.text

    /**
     * When no seat offer matches, the body is null. Outside the bundle flow this becomes error
     * content with refresh enabled, because no empty-link check is made here.
     */
    fun applyOfferSelection() {
        if(isOperationalSeatMap()){
            performLiveOperationalSeatMap()
            return
        }
        // The header title holds the passenger id used for the offer match.
        val passengerId = headerTitleFlow.value
        val reservation = ancillariesPurchaseRepository.getCachedAvailableAncillaries(cartId.value)
        val offer = reservation?.links?.offerList?.firstOrNull { it.productClass == ProductClass.SEAT.className && it.passengerId == passengerId && it.segmentId == selectedSegmentId.value }
        performLiveSeatMap(offer?.seatmapUrl.orEmpty(), offer?.seatmapBody)
    }

    /**
     * Builds the PESA seat sheet. The details come from the first related content tagged
     * PESA_OFFER, then its first product content tagged PESA. If seatMapResponse is null or has no
     * match, every offer text is empty.
     */
    fun buildPesaSeatInfo(cabinName: String?, cabinElement: CabinElement): SeatmapSeatInfo.Pesa {
        // Stays null when no map is stored or nothing matches, and then every image and
        // description below is empty or null.
        val pesaDetails = seatMapResponse?.relatedContent
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA_OFFER.value }
            ?.productContentList
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA.value }
            ?.details
        val seatProduct = cabinElement.seatProduct
        // Only the first currency price is used, and the same rule applies to the first miles
        // price.
        val currencyPrice = seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }
        // The primary image is the one of the first detail whose tag contains "primary", in any
        // case.
        val primaryText = pesaDetails
            ?.firstOrNull { it.tag?.contains("primary", ignoreCase = true) == true }
            ?.imageUrl

        // The selected seat itself comes first, followed by one offer per optional seat group
        val primaryOffer = SeatmapSeatInfo.Pesa.Offer(
            "",
            "${cabinElement.rowNumber} ${cabinElement.columnCode}",
            primaryText.orEmpty(),
            currencyPrice == null || currencyPrice.amount == 0.0,
            currencyPrice?.formatPrice(),
            seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.MILES }?.formatMiles(),
            null,
            listOf("${cabinElement.rowNumber}${cabinElement.columnCode}")
        )

        // One offer per optional seat group, in list order. For row 12, column A with optional
        // seats 12B and 12C, the label is "12 A", BULLET, "12B", BULLET, "12C".
        val optionalOffers = cabinElement.seatProduct?.optionalSeats?.map { optionalSeat: OptionalSeats ->
            val detail = pesaDetails?.firstOrNull { it.tag.equals(optionalSeat.productCode, ignoreCase = true) }
            val optionalCurrencyPrice = optionalSeat.priceList.firstOrNull { it.priceType == PriceType.CURRENCY }
            val seatsLabel = optionalSeat.optionalSeats.joinToString(BULLET) { "${it.row}${it.columnCode}" }

            SeatmapSeatInfo.Pesa.Offer(
                optionalSeat.productCode,
                "${cabinElement.rowNumber} ${cabinElement.columnCode}$BULLET$seatsLabel",
                detail?.imageUrl.orEmpty(),
                optionalCurrencyPrice == null || optionalCurrencyPrice.amount == 0.0,
                optionalCurrencyPrice?.formatPrice(),
                optionalSeat.priceList.firstOrNull { it.priceType == PriceType.MILES }?.formatMiles(),
                detail?.descriptionList
                    ?.filterNot { it.contains("{{primarySeatNumber}}") }
                    ?.joinToString(" ") { formatDescriptionLine(it) },
                optionalSeat.optionalSeats.map { "${it.row}${it.columnCode}" }
            )
        }.orEmpty()

        val seatId = cabinElement.getSeatId()
        val offers = listOf(primaryOffer) + optionalOffers
        // A null summary value only gives an empty name.
        val paxName = seatmapSummary.value?.selectedPax?.name.orEmpty()
        // The product id is empty when the element has no seat product.
        return SeatmapSeatInfo.Pesa(seatProduct?.productId.orEmpty(), seatProduct?.name, seatId, cabinName, offers, paxName)
    }

    /**
     * Setting null makes the next loadLiveSeatMap show the full loader, and lookups that depend on
     * the map find nothing.
     */
    fun updateSeatMapResponse(response: SeatMapResponse?) {
        seatMapResponse = response
    }

    fun setLoadingState(loading: Boolean) {
        // Writes only loadingState. requestLoadingState is not touched.
        loadingState.value = loading
    }

    /**
     * Reports the opened legend for the given cabin code in the current flow.
     */
    fun openLegend(cabinCode: String) {
        val event = input.entryPoint
        seatMapEventTracking.trackLegendOpened(event, cabinCode)
    }

    /**
     * Reports the selected legend tab for the given cabin code in the current flow.
     */
    fun selectLegendTab(cabinCode: String) {
        val event = input.entryPoint
        seatMapEventTracking.trackLegendTabSelected(event, cabinCode)
    }

    /**
     * Sends the cabin-upgrade screen event with two empty strings, then the overlay view event.
     */
    fun showCabinUpgradeScreen() {
        seatMapEventTracking.trackCabinUpgradeScreen(input.entryPoint, "", "")
        gtmEventTracking.viewUpgradeCabinOverlay()
    }

    /**
     * Sends the exit-row overlay view event.
     */
    fun showExitRowOverlay() {
        gtmEventTracking.viewExitRowOverlay()
    }

    /**
     * Sends the legend screen event, then the legend overlay view event.
     */
    fun showLegendScreen() {
        seatMapEventTracking.trackSeatMapLegendScreen(input.entryPoint)
        gtmEventTracking.viewLegendOverlay()
    }

    /**
     * Returns one entry per passenger without a parentId, in input order. A passenger's seat comes
     * from the cart's seat offer on the segment when there is one, and otherwise from the seat the
     * passenger already holds.
     */
    fun buildPassengerSummaries(
        passengers: List<AncillariesPassenger>,
        cartResponse: CartResponse?,
        currentSegment: String
    ): List<SeatmapSummary.Pax> = passengers.mapNotNull { passenger ->
        if (passenger.parentId != null) return@mapNotNull null

        // A seat added to the cart takes precedence over the seat the passenger already holds on
        // the same segment.
        val seatOffer = cartResponse?.productList
            ?.filterIsInstance<ProductOffer.SeatOffer>()
            ?.firstOrNull {
                it.passengerId == passenger.id &&
                        it.productClass == ProductClass.SEAT.className &&
                        it.segmentId == currentSegment
            }
        // A held seat is matched by flight id against the current segment.
        val paxSeat = passenger.products
            .seats
            .firstOrNull { it.flightId == currentSegment }

        val paxSeatInfo = when {
            seatOffer != null -> {
                val optionalProduct = seatOffer.optionalSeatProducts.firstOrNull()
                // The first optional seat product's prices are used when present. Otherwise the
                // offer's own prices are used, and the list is null when both are empty.
                val priceList = optionalProduct?.priceList
                    ?.takeIf { it.isNotEmpty() } ?: seatOffer.priceList.takeIf { it.isNotEmpty() }
                val price = priceList?.firstOrNull { it.isCurrency() }
                // Empty labels become null, so no parentheses are added to the displayed seat.
                val seatsLabel = optionalProduct?.optionalSeats
                    ?.joinToString(", ") { "${it.row}${it.columnCode}" }
                    ?.takeIf { it.isNotEmpty() }
                // For row 12, column A with optional seats 12B and 12C, number is "12A" and the
                // displayed seat "12A (12B, 12C)". With no optional seats it is just "12A".
                val seatNumber = "${seatOffer.rowNumber}${seatOffer.columnCode}"

                // The seat type is the PESA notice for the optional product's code, then the offer
                // name, then an empty string.
                SeatmapSummary.Pax.Seat(
                    number = seatNumber,
                    displayedSeat = seatNumber + seatsLabel?.let { " ($it)" }.orEmpty(),
                    pesaSeatList = buildSeatLabels(seatOffer),
                    type = getSeatNotice(optionalProduct?.productCode) ?: seatOffer.name ?: "",
                    price = if (price?.amount == 0.0) {
                        stringProvider.getString(R.string.price_free)
                    } else {
                        price?.formatPrice()
                    },
                    isBundledWithUpsell = seatOffer.pricingContext?.isCabinUpsellWithSeat() == true
                )
            }

            // A held seat carries no price or bundle flag, and its type falls back to an empty
            // string.
            paxSeat != null -> {
                // With seat "12A" and PESA seats ["12B", "12C"], the displayed seat is "12A (12B,
                // 12C)". With none it is just "12A".
                val pesaSeat = paxSeat.pesaSeats.joinToString(", ").takeIf { it.isNotEmpty() }
                SeatmapSummary.Pax.Seat(
                    number = paxSeat.seatNumber,
                    displayedSeat = paxSeat.seatNumber + (pesaSeat?.let { " ($it)" } ?: ""),
                    pesaSeatList = paxSeat.pesaSeats,
                    type = paxSeat.type ?: ""
                )
            }

            else -> null
        }

        // Only the first child pointing to this passenger is shown as the infant.
        val infant = passengers.firstOrNull { it.parentId == passenger.id }
        SeatmapSummary.Pax(
            id = passenger.id,
            name = "${passenger.firstName} ${passenger.lastName}".toTitleCase(),
            initials = passenger.getPassengerInitials(),
            infantName = infant?.let { "${it.firstName} ${it.lastName}".toTitleCase() },
            infantInitials = infant?.getPassengerInitials(),
            seat = paxSeatInfo,
            fbIcon = passenger.tierLevel?.getFlyingBlueTierDrawable(),
            haulType = passenger.haulTypeList,
        )
    }

    /**
     * Sends the seat-selection overlay view event.
     */
    fun showSeatSelectionOverlay() {
        gtmEventTracking.viewSeatSelectionOverlay()
    }

    /**
     * Sends the seat-map page view for the current entry point.
     */
    fun trackPageView() {
        gtmEventTracking.trackSeatMapPageView(input.entryPoint)
    }

    fun isFlightListEntry(): Boolean {
        val flow = input.entryPoint
        // Any flow other than Booking returns false.
        return (flow as? AnalyticsCheckoutFlow.Booking)?.entryPoint == AnalyticsEntryPoint.FLIGHT_LIST
    }

    /**
     * The loader is started and always stopped in finally. The analytics events after the launch
     * are sent at once, whatever the outcome of the request.
     */
    fun onConfirmCabinUpsell(seatmapCabinUpsell: SeatmapSeatInfo.CabinUpsell) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // The cabin code is upper-cased before the check, so "business_x" gets the
                // business loader. A null or other code gets the premium loader.
                seatMapWaitingStateFlow.startLoading(
                    if (seatmapCabinUpsell.cabinCode
                            ?.uppercase()
                            ?.contains("BUSINESS") == true
                    ) {
                        LoadingType.BusinessUpsell
                    } else {
                        LoadingType.PremiumUpsell
                    }
                )

                // Without a link, only the loader is shown and hidden again.
                val link = seatmapCabinUpsell.link
                if (link != null) {
                    // The link is passed as requestSeatMap's cartId argument. A null answer leaves
                    // the cart and the content unchanged.
                    val seatMapResponse = requestSeatMap(link, seatmapCabinUpsell)
                    if (seatMapResponse != null) {
                        // The new shop id comes from the upsell map. The repository is loaded for
                        // it before cartId changes, because the summary, the tabs and the
                        // passenger lookup all read it as soon as the id changes.
                        val cartId = seatMapResponse.shopId
                        if (cartId != null) {
                            with(ancillariesPurchaseRepository) {
                                getAvailableAncillaries(cartId, false)
                                getReservationDetail(cartId)
                                val cart = getCart(cartId)
                                // The new id restarts the summary, reruns seatmapsCollector (not
                                // as a first run, so the tab stays) and feeds the combine in init
                                // again.
                                this@SeatMapSkinViewModel.cartId.emit(cartId)
                                // The confirmation marks the seat as bundled when the first seat
                                // offer of the new cart has a pricing context for which
                                // isCabinUpsellWithSeat holds.
                                val seatPricingContext =
                                    cart?.productList?.firstOrNull { it is ProductOffer.SeatOffer }?.pricingContext
                                cabinUpsellConfirmationEvents.emit(
                                    CabinUpsellConfirmationInfo(
                                        seatmapCabinUpsell.cabinName,
                                        seatPricingContext?.isCabinUpsellWithSeat() ?: false
                                    )
                                )
                            }
                        }
                        // The aggregated map is shown even when it carries no shop id, in which
                        // case the cart stays as it was.
                        processSeatMapResponse(seatMapResponse)
                    }
                }
            } catch (e: Exception) {
                // Failures are reported through mutableErrors, and the content flow is not
                // changed.
                handleException(e)
            } finally {
                seatMapWaitingStateFlow.stopLoading()
            }
        }

        // The cabin code falls back to an empty string.
        seatMapEventTracking.trackCabinUpgrade(
            input.entryPoint,
            "",
            "",
            seatmapCabinUpsell.cabinCode ?: ""
        )
        // The haul type comes from the first entry of the first passenger, or is empty when the
        // summary has none.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.CABIN_UPSELL_CABIN_SELECTION,
            mapOf(
                OptimizelyEventProperty.SEGMENT_HAUL_TYPE to (seatmapSummary.value?.paxList?.firstOrNull()?.haulType?.firstOrNull()
                    ?: ""),
                OptimizelyEventProperty.CABIN to (seatmapCabinUpsell.cabinName ?: "").uppercase()
            )
        )
    }

    /**
     * Does nothing when the stored map has no element with this product id.
     */
    fun onConfirmSeat(productId: String, context: Context, pesaOffer: String? = null) {

        val elements = seatMapResponse?.getElementsWithProduct()
        elements?.firstOrNull { it.seatProduct?.productId == productId }?.let { seat ->

            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                // waitingState is held for the add to the cart and the next step, and released in
                // finally.
                waitingState.acquire()
                try {
                    // Passenger and segment are read once, so changes made while the add suspends
                    // do not alter the request.
                    val selectedPassengerId = headerTitleFlow.value

                    val segmentId = selectedSegmentId.value
                    val optionalOfferList =
                        if (pesaOffer.isNotNullOrEmpty()) {
                            // indexOfFirst gives -1 when no optional seat has this product code.
                            // getOrNull(-1) is then null, so no OptionalSeatOffer is built and the
                            // list is null. The index, even -1, is still passed to tracking.
                            seat.seatProduct?.optionalSeats?.indexOfFirst { it.productCode == pesaOffer }
                                ?.let { optionalSeatOfferIndex ->
                                    val optionalSeat =
                                        seat.seatProduct?.optionalSeats?.getOrNull(optionalSeatOfferIndex)
                                    // The price is the first currency price of the chosen optional
                                    // seat, or null when none is found.
                                    val priceAmount =
                                        optionalSeat?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }?.amount
                                    // The cached cart is only passed to tracking, not changed.
                                    val cart = ancillariesPurchaseRepository.getCachedCart(
                                        cartId.value
                                    )
                                    seatMapEventTracking.trackPesaSelectionValidation(
                                        input.entryPoint,
                                        optionalSeatOfferIndex,
                                        priceAmount,
                                        cart
                                    )
                                    // The optional offer list holds the one chosen product code,
                                    // or is null when the seat has none.
                                    optionalSeat?.productCode?.let {
                                        listOf(
                                            ProductToAdd.OptionalSeatOffer(
                                                it
                                            )
                                        )
                                    }
                                }
                        } else null
                    // Tracking without PESA offer
                    if (optionalOfferList.isNullOrEmpty()) {
                        // The regular continue event is tracked only when no PESA offer is added,
                        // so a PESA confirmation is tracked once, as a validation.
                        seatMapEventTracking.trackSeatContinue(
                            input.entryPoint,
                            seat.seatProduct,
                            seat.displayCode
                        )
                    }
                    // Adds one SEAT product, with the optional seat offers when a PESA offer was
                    // chosen.
                    ancillariesPurchaseRepository.addProductsToCart(
                        cartId.value,
                        listOf(
                            ProductToAdd(
                                productClass = ProductClass.SEAT.className,
                                productId = productId,
                                passengerId = selectedPassengerId,
                                segmentId = segmentId,
                                optionalSeatOffers = optionalOfferList
                            )
                        )
                    )

                    // With the mini seat map on and no segment tabs, the screen exits once the
                    // seat is added. Otherwise the next unseated passenger is selected, or the
                    // current map is reloaded.
                    if (isMiniSeatmapEnabled() && segments.isEmpty()) {
                        exitAncillary(context)
                    } else {
                        selectDefaultPassenger()
                    }
                } catch (e: Exception) {
                    // After reporting the error, the passenger's held seat is re-emitted, so the
                    // sheet goes back to the seat the passenger already had.
                    handleException(e)
                    resetSeat()
                } finally {
                    waitingState.release()
                }
            }
        }
    }

    /**
     * Cleans the reservation cart and exits the ancillary screen.
     *
     * This function performs the following steps in order:
     * 1. Acquires the waiting state to mark the operation as in progress.
     * 2. Calls [IAncillariesPurchaseRepository.refreshReservation] with the current [cartId] value.
     * 3. Releases the waiting state, then posts [AncillariesOutput] with
     *    [AncillariesOutput.finishActivity] set to `true` so the host activity is notified to finish.
     */
    suspend fun cleanCartAndQuit() {
        waitingState.acquire()
        ancillariesPurchaseRepository.refreshReservation(cartId.value)
        waitingState.release()
        mutableOutput.postValue(
            AncillariesOutput(
                finishActivity = true
            )
        )
    }

    /**
     * Runs on the default dispatcher; the legend is dropped when nothing collects.
     */
    fun onLegendBannerClick(cabin: SeatmapCabinLegend) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            cabinLegendEvents.emit(cabin)
        }
    }

    /**
     * Null tells the UI that no seat sheet is open.
     */
    fun clearSeatSelection() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            seatSelectionEvents.emit(null)
        }
    }

    /**
     * Only the first call sends the "mini" overview event.
     */
    fun trackMiniOverviewClick() {
        if (!hasRefreshedSeatMap) {
            optimizelyRepository.trackEvent(
                type = OptimizelyEventType.SEATMAP_OVERVIEW_CLICK,
                mapOf(
                    OptimizelyEventProperty.FLOW to input.entryPoint.analyticsName,
                    OptimizelyEventProperty.SEATMAP_TYPE to "mini"
                )
            )
            hasRefreshedSeatMap = true
        }
    }

    /**
     * The offer is cleared right after onConfirmSeat starts, so a second call does nothing. A
     * product id that is not in the stored map confirms nothing.
     */
    fun consumeTemporaryOffer(context: Context) {
        temporaryOffer?.let {
            onConfirmSeat(it.productId, context, it.pesaOffer)
        }
        temporaryOffer = null
    }

    /**
     * An id equal to the current one is ignored by the StateFlow. A new id feeds the combine in
     * init, which loads that passenger's map.
     */
    fun onPaxSelected(id: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            headerTitleFlow.emit(id)
        }
    }

    /**
     * The visibility is always written, but the "main" overview event is sent only on the first
     * call.
     */
    fun updateSeatmapVisibility(visible: Boolean) {
        seatmapVisible.value = visible

        if (!hasSeatMapFlag) {
            optimizelyRepository.trackEvent(
                type = OptimizelyEventType.SEATMAP_OVERVIEW_CLICK,
                mapOf(
                    OptimizelyEventProperty.FLOW to input.entryPoint.analyticsName,
                    OptimizelyEventProperty.SEATMAP_TYPE to "main"
                )
            )
            hasSeatMapFlag = true
        }
    }

    /**
     * Reads the cached cart once, and every branch below uses that snapshot.
     */
    fun exitTheSeatmap(context: Context, endEverything: Boolean) {
        val cart = ancillariesPurchaseRepository.getCachedCart(cartId.value)

        // Seat products in the cart are discarded when the whole flow ends and a next step was
        // planned. The cache for input.shopId is cleared, then the cart is cleaned and the screen
        // quits. The function returns before any output is set.
        if (endEverything
            && (input.nextAction == AncillariesInput.NextAction.Summary || input.nextAction == AncillariesInput.NextAction.Checkout ||
                    input.nextAction == AncillariesInput.NextAction.Bag)
            && cart != null && !(cart.productList.isNullOrEmpty())
        ) {
            // Becomes true as soon as any cart product is of SEAT class.
            var removeSeatmaps = false
            cart.productList.forEach {
                if (it.productClass == ProductClass.SEAT.className) {
                    removeSeatmaps = true
                    return@forEach
                }
            }
            if (removeSeatmaps) {
                viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                    // The cache is cleared for input.shopId, which may differ from the current
                    // cartId after a cabin upsell.
                    ancillariesPurchaseRepository.clearCache(input.shopId)
                    cleanCartAndQuit()
                }
                return
            }
        }

        // The seat selection is reported before the exit, on every path that reaches here.
        trackSelection(ProductClass.SEAT)
        // The add-to-cart event is considered only when the cart holds a seat product.
        val shouldTrack = cart?.productList?.any { it.productClass == ProductClass.SEAT.className } == true
        if (shouldTrack) {
            // A total of 25.0 with no miles is tracked once; 0.0 with 3000 miles is tracked once.
            // A total of 0.0 with 0 miles, or a null total, sends nothing.
            seatmapSummary.value?.total?.let { total ->
                when{
                    (total.monetaryAmount ?: 0.0) > 0.0 -> seatMapEventTracking.trackAddToCart(content = "SEA", data = total)
                    (total.milesAmount ?: 0L) > 0L -> seatMapEventTracking.trackAddToCart(content = "SEA", data = total)
                }
            }
        }

        // Leaving (endEverything) ends the flow; otherwise the flow goes on to its next action.
        exitAncillary(context, endEverything)
    }

    /**
     * Stores the index with no range check.
     */
    fun updateSelectedPaxIndex(pos : Int ) {
        selectedPaxIndex.value = pos
    }

    /** A seat can be chosen only once a passenger is being seated. */
    private fun isSeatSelectionNotAllowed(): Boolean = seatmapSummary.value?.selectedPax == null

    /**
     * Runs on the default dispatcher. Before the summary has a selected passenger, every tap gives
     * the not-allowed event.
     */
    fun onSeatSelected(seatCode: String) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            if (isSeatSelectionNotAllowed()) {
                seatSelectionEvents.emit(SeatmapSeatInfo.SeatSelectionNotAllowed)
            } else {
                // Cabins are searched in the order getSeatsByCabin yields them, and the first
                // element whose seat id equals the code wins.
                val cabinElementAndCabinWrapper = seatMapResponse?.getSeatsByCabin()?.asIterable()
                    ?.firstNotNullOfOrNull { (cabin, elements) ->
                        elements.firstOrNull { it.getSeatId() == seatCode }?.let { cabin to it }
                    }
                cabinElementAndCabinWrapper?.let {
                    val (cabin, cabinElement) = cabinElementAndCabinWrapper
                    // A seat product opens the seat sheet. Without one, a cabin offering a cabin
                    // upsell opens the upsell. Otherwise nothing is emitted.
                    if (cabinElement.seatProduct != null) {
                        updateCabinElement(cabinElement, cabin)
                    } else if (cabin.cabinProducts.any { it.productClass == ProductClass.CABIN_UPSELL.className }) {
                        selectCabinElement(cabin, cabinElement)
                    }
                }
            }
        }
    }

    fun trackSeatmapImpression() {
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.SEATMAP_IMPRESSION,
            mapOf(
                OptimizelyEventProperty.FLOW to input.entryPoint.analyticsName
            )
        )
    }

    /**
     * Seat sheets, unavailable notices, selected-seat resets and nulls all arrive on this one
     * flow.
     */
    fun getSeatInfoFlow(): SharedFlow<SeatmapSeatInfo?> = seatInfoFlow

    /**
     * An index outside segments is ignored. A new segment id reloads the map through the combine
     * in init and updates the summary and eventFlow.
     */
    fun selectSegment(index: Int) {
        segments.getOrNull(index)?.let {
            selectedSegmentId.value = it.segmentId
        }
    }

    /**
     * Null while no map is stored; loadLiveSeatMap uses this to choose between the full loader and
     * the waiting state.
     */
    fun getSeatMapResponse(): SeatMapResponse? = seatMapResponse

    /**
     * Replaces any offer kept earlier without confirming it.
     */
    fun setTemporaryOffer(productId: String, pesaOffer: String?) {
        temporaryOffer = TemporaryOffer(productId, pesaOffer)
    }

    /**
     * Returns the live MutableIntState, so writes through it change the selected tab index
     * directly.
     */
    fun getSelectedSegmentIndex(): MutableIntState {
        return selectedTabIndex
    }

    /**
     * Loads the seatmap of the bundle offer of the current passenger on the selected segment.
     *
     * @return The seatmap of the bundle.
     * @throws NoSuchElementException if no matching bundle offer, seatmap body, seatmap link or seatmap is found.
     */
    suspend fun performBundleSeatmap(): SeatMapResponse {
        // The bundle offer is matched by BUNDLE class, the current passenger id and the selected
        // segment, and its href is fetched as the bundle.
        val cart = ancillariesPurchaseRepository.getCachedAvailableAncillaries(cartId.value)
        val productOffer =
            cart?.links?.offerList?.find { it.productClass == ProductClass.BUNDLE.className && it.passengerId == headerTitleFlow.value && it.segmentId == selectedSegmentId.value }?.href
        if (productOffer.isNullOrEmpty()) {
            throw NoSuchElementException()
        }
        val bundle = AncillaryOfferComponent.getBundle(productOffer)
        // Only the first seat offer among the bundle's remaining products is used.
        val seat = bundle?.remainingProductList?.filterIsInstance<ProductOffer.SeatOffer>()?.firstOrNull()
        val body = seat?.bundleSeatmapBody
        val bundlePaving = seat?.bundleSeatmapLink
        if (body == null || bundlePaving == null || !bundlePaving.isNotNullOrEmpty()) {
            throw NoSuchElementException()
        }
        // A null map throws as well, so loadLiveSeatMap turns it into error content.
        return AncillaryOfferComponent.getSeatMap(bundlePaving, body) ?: throw NoSuchElementException()
    }
}
