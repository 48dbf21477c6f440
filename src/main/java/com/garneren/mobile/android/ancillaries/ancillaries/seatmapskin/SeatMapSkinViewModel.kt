package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSegment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatMapWaitingStateFlow
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData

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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel(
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
    private var hasSeatMapFlag: Boolean = false

    private var hasRefreshedSeatMap = false

    private var seatMapResponse: SeatMapResponse? = null

    private var temporaryOffer: TemporaryOffer? = null

    private val ancillaryOfferRepository = ancillaryOfferRepository
    private val seatMapEventTracking = seatMapEventTracking
    private val gtmEventTracking = seatmapGtmEventTracking
    private val featureRepository = featureRepository
    private val seatmapManager = seatmapManager
    private val inspireRepository = inspireRepository
    private val dispatcherProvider = dispatcher
    private val stringProvider = stringProvider
    private val waitingStateFlow = SeatMapWaitingStateFlow()

    val loadingState2: StateFlow<Pair<Boolean, LoadingType>> = waitingStateFlow.loadingState

    private var cartId: MutableStateFlow<String> = MutableStateFlow(input.cartId)
    private val isLoading = mutableStateOf(false)

    /**
     * These shared flows have no replay and no buffer, so an event emitted while nothing collects
     * is dropped.
     */
    private val cabinUpsellConfirmationEvents = MutableSharedFlow<CabinUpsellConfirmationInfo>()
    val cabinUpsellConfirmationFlow: SharedFlow<CabinUpsellConfirmationInfo> =
        cabinUpsellConfirmationEvents.asSharedFlow()

    /**
     * Each lazy value is computed on first read and reused for the life of this view model.
     */
    private val lazySingleUnassignedPassenger =
        lazy { hasSingleUnassignedPassenger(ancillariesPurchaseRepository) }
    private val lazyOptimizelyVariant =
        lazy { getMiniSeatmapFlag(input, optimizelyRepository) }

    val loadingState = mutableStateOf(false)

    /**
     * Read on every cart id change, but the flag is worked out only once.
     */
    private val lazyCartIdFlow: Lazy<String> =
        lazy { getFullFlightFlag(input, optimizelyRepository) }
    private var segments: List<SeatmapSegment> = emptyList()
    val tabs = mutableStateOf<List<TrinityTabData>>(emptyList())
    val selectedTabIndex = mutableIntStateOf(0)

    // Falls back to the first segment of the reservation when the input has none.
    private val selectedSegmentId: MutableStateFlow<String> = MutableStateFlow(
        input.segmentId
            ?: ancillariesPurchaseRepository.getReservation(cartId.value)
                ?.segments?.firstOrNull()?.id
            ?: ""
    )

    /**
     * Cold flow: every collector runs segmentEvent again. Equal consecutive segment ids are
     * skipped by the StateFlow.
     */
    val eventFlow: Flow<Pair<String, String>> = selectedSegmentId.map { segmentId ->
        segmentEvent(segmentId, ancillariesPurchaseRepository)
    }

    private val contentFlow = MutableStateFlow<SeatmapContent?>(null)
    val seatmapContent = contentFlow.asStateFlow()
    val headerTitleFlow = MutableStateFlow("")

    /**
     * flatMapLatest cancels the summary flow of the previous cart when the id changes. Eagerly
     * starts collecting at creation, so the value is null until the first summary arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val seatmapSummary: StateFlow<SeatmapSummary?> = cartId.flatMapLatest { cartId ->
        seatmapSummaryFlow(cartId, ancillariesPurchaseRepository, lazyCartIdFlow.value)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val seatSelectionEvents = MutableSharedFlow<SeatmapSeatInfo>()
    val seatInfoFlow: SharedFlow<SeatmapSeatInfo> = seatSelectionEvents.asSharedFlow()

    private val offerResponseCache = HashMap<String, OfferResponse>()
    private val lazyErrorCodeSequence = lazy { mapErrorCodeNames() }
    var errorState = mutableStateOf<String?>(null)
    private var cabinLegends = mutableStateOf<ImmutableList<SeatmapCabinLegend>?>(null)
    private val cabinLegendEvents = MutableSharedFlow<SeatmapCabinLegend>()
    val cabinLegendFlow = cabinLegendEvents.asSharedFlow()
    var seatmapVisible = mutableStateOf(false)
    val selectedPaxIndex = mutableStateOf<Int?>(null)
    /**
     * Read lazily, and recomputed only when Compose state read by findSelectedCabinLegend changes.
     */
    private val selectedCabinLegendState = derivedStateOf {
        findSelectedCabinLegend()
    }

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            if (shouldResetSeatMap()) {
                resetSeatMap()
            } else {
                // All three sources are StateFlows, so combine emits at once and again on any
                // change to segment, header title or cart. collect suspends for the life of
                // viewModelScope. On the reset branch this pipeline never runs.
                combine(
                    selectedSegmentId,
                    headerTitleFlow,
                    cartId
                ) { segmentId, headerTitle, currentCartId ->
                    seatmapChangeTransform(ancillariesPurchaseRepository, segmentId, headerTitle, currentCartId)
                }.onEach { seatmapChange ->
                    seatmapChangeLatest(seatmapChange)
                }.collect()
            }
        }
        // The first emission is always the cart id from the input, so seatmapsCollector gets
        // firstRun true only for that value and false for every later cart id. MutableStateFlow
        // skips a value equal to the current one, so setting the same id again does not run it.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            var firstRun = true
            cartId.collect {
                seatmapsCollector(
                    it,
                    ancillariesPurchaseRepository,
                    firstRun,
                    input
                )
                firstRun = false
            }
        }
    }

    /**
     * Perform the request to get [seat map response][SeatMapResponse] to generate the seat map, using [IAncillaryOfferRepository].
     */
    private fun performLiveOperationalSeatMap() {
        // Without operational seat map data this throws before any load starts.
        val operationalSeatmapData = input.operationalSeatMapData ?: throw NoSuchElementException()
        loadLiveSeatMap {
            // A null response is thrown as NoSuchElementException inside the block, so
            // loadLiveSeatMap never gets a null map. A missing reference or segment id is sent as
            // an empty string.
            ancillaryOfferRepository.getSeatMap(
                operationalSeatmapData,
                input.reference.orEmpty(),
                input.segmentId.orEmpty()
            ) ?: throw NoSuchElementException()
        }
    }

    /**
     * Perform the request to get [seat map response][SeatMapResponse] to generate the seat map, using [AncillaryOfferComponent].
     */
    private fun performLiveSeatMap(
        url: String,
        body: SeatmapBody?
    ) {
        loadLiveSeatMap {
            // The bundle flag is read on each load. When it is on, url and body are ignored, so a
            // null body throws only on the direct path.
            if (isBundleSeatMapEnabled()) {
                performBundleSeatmap()
            } else {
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
    private fun getOptimizelyVariant(): String = lazyOptimizelyVariant.value
}
