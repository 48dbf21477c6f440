package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSegment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.toTrackingValue
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapAggregatedBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SelectedSeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

@Stable
class SeatMapSkinViewModel(
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val seatMapEventTracking: SeatMapEventTracking,
    private val gtmEventTracking: SeatMapGTMEventTracking,
    private val featureRepository: IFeatureRepository,
    private val inspireRepository: IInspireRepository,
) : AncillaryViewModel() {

    private var hasRefreshedSeatMap: Boolean = false

    /* Seatmap data */
    private var seatMapResponse: SeatMapResponse? = null
    private var cartId: MutableStateFlow<String> = MutableStateFlow("")
    private val cabinUpsellConfirmationEvents = MutableSharedFlow<CabinUpsellConfirmationInfo>()

    // Legend of the selected passenger, else the legend whose last passenger index is the lowest
    private val selectedCabinLegend: SeatmapCabinLegend? by lazy {
        // Evaluated once on first access and never recomputed, so later changes to the selected
        // passenger or to the legends do not update it. If legends are still null at that point,
        // it stays null. Each legend needs at least one passenger index, since last() is called on
        // it.
        seatmapCabinLegends.value?.let { legends ->
            legends.firstOrNull { selectedPaxIndex.value in it.passengerIndexes }
                ?: legends.minByOrNull { it.passengerIndexes.last() }
        }
    }
    private val flightExpectedToBeFullVariation: String? by lazy {
        // Evaluated once, from the checkout flow of input at first access.
        getFullFlightFlag(input, optimizelyRepository)
    }
    private var segments: List<SeatmapSegment> = emptyList()
    /** @property tabs List of segment tabs to display */
    private val tabs: MutableState<List<TrinityTabData>> = mutableStateOf(emptyList())
    /** @property selectedTabIndex Index of the currently selected tab.*/
    private val selectedTabIndex: MutableIntState = mutableIntStateOf(0)
    /** @property selectedSegmentId Identifier of the selected segment.*/
    private val selectedSegmentId = MutableStateFlow("")
    /**
     * @property contentFlow Flow representing the UI state of the seatmap.
     * Initialized to [SeatmapContent.Initial].
     */
    private val contentFlow = MutableStateFlow<SeatmapContent>(SeatmapContent.Initial)
    private val headerTitleFlow = MutableStateFlow("")
    /**
     * Only Seatmap content updates this, so Error or Initial content leaves the previous summary
     * in place. With WhileSubscribed, the value is only kept current while something collects it.
     * A read of value with no collector can be null or stale.
     */
    private val seatmapSummary: StateFlow<SeatmapSummary?> = contentFlow.transform {
        if (it is SeatmapContent.Seatmap) emit( it.summary)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )
    /** @property seatSelectionEvents Events emitted when a seat is selected.*/
    private val seatSelectionEvents = MutableSharedFlow<SeatmapSeatInfo>()
    /**
     * Each contains() walks the full code list again.
     */
    private val errorCodeSequence: Sequence<String> by lazy {
        AncillaryErrorCode.errorCodes().asSequence().map { it.value }
    }

    /** @property seatmapCabinLegends List of cabin legends for the current flight.*/
    private var seatmapCabinLegends: MutableState<ImmutableList<SeatmapCabinLegend>?> = mutableStateOf(null)
    /** @property cabinLegendEvents Emits when a specific cabin legend is selected.*/
    private val cabinLegendEvents = MutableSharedFlow<SeatmapCabinLegend>()
    private val selectedPaxIndex: MutableState<Int> = mutableStateOf(0)

    private suspend fun emitSeatmapError(
        cartId: String?,
        body: SeatmapBody?,
        errors: List<Error> = emptyList(),
    ) {
        // A non-empty link means the live seatmap is tried instead of showing an error. A null or
        // "" link falls through to the error state.
        if (!cartId.isNullOrEmpty()) performLiveSeatMap(cartId, body)
        else {
            seatMapResponse = null
            // The error text comes from the first error whose code is a known AncillaryErrorCode,
            // and only if its message is not blank. Otherwise errors is null and the generic
            // message resource is set. Exactly one of the two is non-null. For example, a known
            // code with message "x" gives errors = "x" and seatmapErrorMessage = null.
            contentFlow.emit(
                SeatmapContent.Error(
                    errors = errors.firstOrNull { errorCodeSequence.contains(it.code) }
                        ?.message.takeIf { !it.isNullOrBlank() },
                    seatmapErrorTitle = R.string.error_title,
                    seatmapErrorMessage = if (errors.firstOrNull { errorCodeSequence.contains(it.code) }
                            ?.message.isNullOrBlank()
                    ) R.string.error_message else null
                )
            )
        }
    }

    /**
     * Only the first optional seat product is used. A seat at row 12, column C gives "12C". No
     * product gives an empty list.
     */
    private fun buildSeatLabels(offer: ProductOffer.SeatOffer): List<String> =
        offer.optionalSeatProducts.firstOrNull()
            ?.seats
            ?.map { "${it.rowNumber}${it.columnCode}" }
            .orEmpty()

    /**
     * Tracks seat selection in Optimizely.
     * @param productList the product list value to report
     */
    private fun trackSeatSelection(
        productList: String,
    ) {
        // The entry point is "UPG" for last-minute paid upgrade and "SEA" for every other flow.
        optimizelyRepository.trackEvent(
            eventType = OptimizelyEventType.SEATMAP_SEAT_SELECTION,
            properties = mapOf(
                OptimizelyEventProperty.FLOW to input.checkoutFlow.flowName,
                OptimizelyEventProperty.PRODUCT_LIST to productList.toTrackingValue(),
                OptimizelyEventProperty.ENTRY_POINT to if (input.checkoutFlow.entryPoint == AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE) "UPG" else "SEA"
            )
        )
    }

    // Selects the first passenger without a seat who has an offer on the selected segment,
    // otherwise loads the seatmap of the current passenger's offer.
    private suspend fun selectDefaultPassenger() {
        // Reads the cached ancillaries for the current cartId and does not fetch them again.
        val currentCart = purchaseRepository.getCachedAvailableAncillaries(cartId.value)
        val selectedSegmentId = this.selectedSegmentId.value

        // A null summary means no passenger is picked, so the code falls through to the current
        // passenger's seatmap link.
        val paxWithoutSeat = seatmapSummary.value?.paxList?.firstOrNull {
            it.seat == null && currentCart?.shopLinks?.offers?.any { product ->
                product.passengerId == it.id && product.segmentId == selectedSegmentId
            } == true
        }
        // headerTitleFlow holds a passenger id. It is matched against passengerId here and sent as
        // passengerId and productId in requestSeatMap.
        if (paxWithoutSeat != null) headerTitleFlow.emit(paxWithoutSeat.id)
        else {
            val currentProduct = headerTitleFlow.value
            // When no offer matches the current passenger and segment, the link is "" and the
            // error state is shown.
            emitSeatmapError(
                cartId = currentCart?.shopLinks?.offers?.find {
                    it.passengerId == currentProduct && it.segmentId == selectedSegmentId
                }?.seatmapLink ?: "",
                body = currentCart?.shopLinks?.offers?.find {
                    it.passengerId == currentProduct && it.segmentId == selectedSegmentId
                }?.seatmapBody
            )
        }
    }

    /**
     * Sends one selected seat for the current passenger on the selected segment. Both values are
     * read when the request is built, so they must already point at the upsell's passenger and
     * segment.
     */
    private suspend fun requestSeatMap(cartId: String, upsell: SeatmapSeatInfo.CabinUpsell): SeatMapResponse = AncillaryOfferComponent
        .getAggregatedSeatMap(
            cartId,
            SeatmapAggregatedBody(
                previousShopId = upsell.previousShopId,
                passengerId = headerTitleFlow.value,
                segmentId = selectedSegmentId.value,
                offerId = upsell.offerId,
                selectedSeatProducts = listOf(
                    SelectedSeatProduct(
                        cabinCode = upsell.cabinCode,
                        connectionId = upsell.connectionId,
                        productId = headerTitleFlow.value,
                        listOf(
                            SelectedSeatProduct.SelectedSeats(
                                segmentId = selectedSegmentId.value,
                                columnCode = upsell.columnCode,
                                rowNumber = upsell.rowNumber
                            )
                        )
                    )
                )
            ))

    // Segments whose seat offers are all available; empty unless there is more than one.
    private fun buildSegments(cartId: String): List<SeatmapSegment> {
        val reservation = purchaseRepository.getReservation(cartId)
        val segments = reservation?.let { reservation ->
            val cachedAncillaries = purchaseRepository.getCachedAvailableAncillaries(cartId)
            // In a last-minute paid upgrade, only segments sharing the connection of input.legId
            // are kept. If no segment has that id, the target is null and only segments with a
            // null connectionId match. In all flows, a segment needs at least one seat offer and
            // every such offer available. One unavailable offer drops the whole segment.
            reservation.segments.filter { segment ->
                (!input.isLastMinutePaidUpgrade || segment.connectionId == reservation.segments.find { it.id == input.legId }?.connectionId) &&
                        cachedAncillaries?.shopLinks?.offers
                            ?.filter { it.productClass == ProductClass.SEAT.className && it.segmentId == segment.id }
                            ?.let { it.isNotEmptyCollection() && it.all { it.isAvailable } } == true

            }.map {
                SeatmapSegment(
                    id = it.id,
                    displayName = "${it.originCity} - ${it.destinationCity}"
                )
            }

        }
       // A single matching segment yields an empty list, the same as none or a missing
       // reservation.
       return segments?.takeIf { it.size > 1 } ?: emptyList()
    }

    private companion object {
        fun getFullFlightFlag(
            input: AncillariesInput,
            optimizelyRepository: IOptimizelyRepository
        ): String? {
            // Flows other than Booking, Trip and CheckIn have no full-flight experiment and return
            // null.
            return when (val flow = input.checkoutFlow) {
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
    }
}
