package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapAction
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.DeckData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.PesaInfoMessage
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ScrollZoom
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.UnavailableSeatData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.exceptions.NoSeatMapLinkException
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.launch

/**
 * View model of the seat map screen ([SeatMapActivity]): the passengers of the segment, the seat
 * map of the selected passenger (asked with the seat offer link of the shop), the seat picked on
 * it, and putting that seat in the cart.
 */
internal class SeatMapViewModel(
    val ancillariesInput: AncillariesInput,
    actionCallbackRepository: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val seatMapEventTracking: SeatMapEventTracking,
    private val featureRepository: IFeatureRepository,
    optimizelyRepository: IOptimizelyRepository,
    commonUseCase: AncillariesCommonEventParamUseCase,
    firebaseRepository: IFirebaseRepository,
    private val waitingLiveData: WaitingLiveData,
    private val dispatcherProvider: DispatcherProvider,
) : AncillaryViewModel(
    ancillariesInput,
    actionCallbackRepository,
    ancillariesPurchaseRepository,
    optimizelyRepository,
    commonUseCase,
    firebaseRepository
) {

    val passengers = MutableLiveData<List<SeatmapPassenger>>()

    val selectedPassenger = MutableLiveData<SeatmapPassenger>()

    val seatMapResponse = MutableLiveData<SeatMapResponse?>()

    /** The seat map as the grid shows it (SeatMapGridFactory's deck); null while none is loaded. */
    val myDeckLiveData = MutableLiveData<DeckData?>()

    val seatSelectedData = MutableLiveData<SeatSelectedData?>()

    val unavailableSeat = MutableLiveData<UnavailableSeatData>()

    /** Grid position of the picked seat; -1 when none is picked for the current passenger. */
    val selectedSeatLiveData = MutableLiveData<Int>()

    val error = MutableLiveData<Exception>()

    /** The legend of the current seat map: one entry per seat type offered, cheapest first. */
    val legendListLiveData = MutableLiveData<List<LegendPresentable>?>()

    /** True when the last seat picked is taken by someone else. */
    val occupiedState = MutableLiveData<Boolean>()

    /** The seat map grid's scroll and zoom; the footers follow it. */
    val scrollZoom = MutableLiveData<ScrollZoom>()

    /** The legend entry the user opened. */
    val selectedLegend = MutableLiveData<LegendPresentable>()

    /** The perks of the products on the current segment. */
    val perksProducts = MutableLiveData<List<ProductPerksProduct>?>()

    /** The PESA information message; it stays until dismissed. */
    val pesaInfoMessage = MutableLiveData<PesaInfoMessage?>()

    /** The PESA detail page's content, when the seat map has one. */
    var pesaDetail: PesaDetail? = null
        private set

    /** The PESA offer chosen in the PESA sheet of the picked seat. */
    var selectedIndex by mutableIntStateOf(0)
        private set

    val loadingState: LiveData<Boolean> = waitingLiveData

    /** True while a deck given to the grid holds a waiting that [showLoading] ends. */
    private var gridLayoutPending = false

    val reservationSegment: LiveData<AncillariesReservation.Segment?> = SeatMapViewModelSegmentFlow(
        ancillariesPurchaseRepository.getReservationFlow(ancillariesInput.shopId), this
    ).asLiveData()

    val cartResponse: LiveData<CartResponse?> =
        ancillariesPurchaseRepository.getCartFlow(ancillariesInput.shopId).asLiveData()

    init {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val list = buildPassengers()
            passengers.value = list
            list.firstOrNull()?.let { selectedPassenger.value = it }
            SeatMapViewModelPassengersRequest(list, this@SeatMapViewModel).request()
        }
    }

    /**
     * The adults and children of the shop (infants sit with their parent) on the input's segment,
     * or the reservation's first segment, each with the seat already held there.
     */
    private fun buildPassengers(): List<SeatmapPassenger> {
        val shopId = ancillariesInput.shopId
        val segmentId = ancillariesInput.segmentId
            ?: ancillariesPurchaseRepository.getReservation(shopId)?.segments?.firstOrNull()?.id
            ?: return emptyList()
        return ancillariesPurchaseRepository.getPassengers(shopId)
            .filter { it.parentId == null }
            .map { passenger ->
                SeatmapPassenger(
                    passengerId = passenger.id,
                    segmentId = segmentId,
                    firstName = passenger.firstName,
                    lastName = passenger.lastName,
                    seat = passenger.products.seats.firstOrNull { it.flightId == segmentId }
                        ?.let { SeatmapPassenger.Seat(it.seatNumber, it.type) },
                    tierLevels = passenger.tierLevel
                )
            }
    }

    /**
     * Asks the seat map of the segment for the passenger, through the shop's seat offer for both.
     * A shop without such an offer gives [NoSeatMapLinkException] in [error].
     */
    suspend fun requestSeatMap(passengerId: String, segmentId: String) {
        waitingLiveData.increment()
        try {
            val shopId = ancillariesInput.shopId
            val shop = ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopId)
                ?: ancillariesPurchaseRepository.getAvailableAncillaries(shopId, ancillariesInput.checkinContext)
            val offer = shop?.links?.offerList?.firstOrNull {
                it.productClass == ProductClass.SEAT.className && it.passengerId == passengerId && it.segmentId == segmentId
            }
            val url = offer?.seatmapUrl ?: throw NoSeatMapLinkException()
            val body = offer.seatmapBody ?: throw NoSeatMapLinkException()
            val response = AncillaryOfferComponent.getSeatMap(url, body)
            seatMapResponse.value = response
            val deck = response?.let { SeatMapViewModelGridDataBuilder(it, this).buildDeckData() }
            if (deck != null && !gridLayoutPending) {
                gridLayoutPending = true
                waitingLiveData.increment()
            }
            myDeckLiveData.value = deck
            legendListLiveData.value = response?.let(::buildLegend)
            perksProducts.value = response?.productPerksSegments
                ?.filter { it.segmentId == segmentId }
                ?.flatMap { it.productList }
        } catch (e: Exception) {
            error.value = e
        } finally {
            waitingLiveData.decrement()
        }
    }

    /** Makes the passenger the current one and loads the seat map for them. */
    fun selectPassenger(passenger: SeatmapPassenger) {
        selectedPassenger.value = passenger
        resetSeat()
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            requestSeatMap(passenger.passengerId, passenger.segmentId)
        }
    }

    fun updatePassenger(passengerId: String) {
        passengers.value?.firstOrNull { it.passengerId == passengerId }?.let(::selectPassenger)
    }

    /**
     * A free seat with a seat product on it becomes the picked seat; any other seat is shown as
     * unavailable. A seat number not in the seat map changes nothing.
     */
    fun selectSeat(position: Int, productId: String, seatNumber: String, seatStatus: String, context: Context) {
        val response = seatMapResponse.value ?: return
        val (row, element) = response.cabins
            .flatMap { cabin -> cabin.rowList.flatMap { row -> row.cabinElements.map { row to it } } }
            .firstOrNull { (row, element) -> "${row.rowNumber}${element.columnCode}" == seatNumber }
            ?: return
        selectedSeatLiveData.value = position
        occupiedState.value = element.status == ElementStatus.OCCUPIED
        if (seatStatus == SeatStatus.FREE.name && element.seatProduct != null) {
            seatSelectedData.value = SeatSelectedData(row, element)
        } else {
            unavailableSeat.value = UnavailableSeatData(seatNumber, element.seatProduct?.name, element.additionalInfo)
        }
    }

    /**
     * One legend entry per seat type (display code) with a free seat product: its name, the
     * lowest cash and miles prices, how many such seats are free and the first of them.
     */
    private fun buildLegend(response: SeatMapResponse): List<LegendPresentable> {
        val seats = response.cabins.flatMap { cabin -> cabin.rowList.flatMap { row -> row.cabinElements.map { row to it } } }
            .filter { (_, element) -> element.status == ElementStatus.FREE && element.seatProduct != null }
        return seats.groupBy { (_, element) -> element.displayCode.orEmpty() }
            .map { (displayCode, group) ->
                val prices = group.mapNotNull { (_, element) -> element.seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY } }
                val cheapest = prices.minByOrNull { it.amount ?: 0.0 }
                val miles = group.mapNotNull { (_, element) -> element.seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.MILES }?.milesAmount }
                val (firstRow, firstSeat) = group.first()
                val item = response.legend.firstOrNull { it.displayCode == displayCode }
                LegendPresentable(
                    seatTitle = item?.label ?: firstSeat.seatProduct?.name.orEmpty(),
                    seatColor = 0,
                    priceCurrency = cheapest?.currencyCode.orEmpty(),
                    priceAmount = cheapest?.amount ?: 0.0,
                    standardPriceAmount = cheapest?.standardAmount,
                    milesAmount = miles.minOrNull() ?: 0L,
                    tag = displayCode,
                    displayCode = displayCode,
                    remainingSeats = group.size,
                    firstAvailableSeatIndex = seats.indexOf(group.first()),
                    firstAvailableSeatCode = "${firstRow.rowNumber}${firstSeat.columnCode.orEmpty()}",
                    hasVariablePrice = prices.mapNotNull { it.amount }.distinct().size > 1,
                    isBundleFlow = false,
                    nonSelectableSeat = false,
                    additionalInfo = item?.helpMessage,
                    additionalInfoTitle = item?.labelHelpMsg,
                    seatIconUrl = item?.icon,
                    seatIconSvg = null
                )
            }
            .sortedBy { it.priceAmount }
    }

    /** The legend entry opened by the user. */
    fun setSelectedLegend(legend: LegendPresentable) {
        selectedLegend.value = legend
    }

    /**
     * Choosing a legend entry picks the first free seat of its type for the current passenger.
     */
    fun setLegend(legend: LegendPresentable?) {
        val response = seatMapResponse.value ?: return
        legend ?: return
        val (row, element) = response.cabins
            .flatMap { cabin -> cabin.rowList.flatMap { row -> row.cabinElements.map { row to it } } }
            .firstOrNull { (_, element) ->
                element.displayCode == legend.displayCode && element.status == ElementStatus.FREE && element.seatProduct != null
            } ?: return
        seatSelectedData.value = SeatSelectedData(row, element)
    }

    fun updateScrollZoom(zoom: ScrollZoom) {
        scrollZoom.value = zoom
    }

    /** Asks the seat map of the current passenger again. */
    fun reloadSeatMap() {
        val passenger = selectedPassenger.value ?: return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            requestSeatMap(passenger.passengerId, passenger.segmentId)
        }
    }

    /** Whether the shop offers a seat map for the current passenger on their segment. */
    fun hasSeatMapUrl(): Boolean {
        val passenger = selectedPassenger.value ?: return false
        return ancillariesPurchaseRepository.getCachedAvailableAncillaries(ancillariesInput.shopId)
            ?.links?.offerList.orEmpty()
            .any {
                it.productClass == ProductClass.SEAT.className && it.passengerId == passenger.passengerId &&
                    it.segmentId == passenger.segmentId && it.seatmapUrl != null
            }
    }

    fun dismissPesaMessage() {
        pesaInfoMessage.value = pesaInfoMessage.value?.copy(isDismissed = true)
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
    }

    /** Closing the PESA sheet forgets the offer chosen in it. */
    fun cancelPesaSelection() {
        selectedIndex = 0
    }

    /**
     * Called by the grid once it has laid out its deck: the waiting the seat map request started
     * ends (a waiting state already over stays over).
     */
    fun showLoading() {
        if (gridLayoutPending) {
            gridLayoutPending = false
            waitingLiveData.decrement()
        }
    }

    /** Sent when the seat map shows, as the given type of seat map. */
    fun trackSeatMapType(type: SeatMapType) {
        seatMapEventTracking.trackSeatMapMenu(ancillariesInput.entryPoint, type)
    }

    fun trackSeatMapOpen() {
        seatMapEventTracking.trackSeatMapMenu(ancillariesInput.entryPoint, SeatMapType.SEATMAP_GRID)
    }

    @Suppress("DEPRECATION")
    fun trackSeatMapAction(action: SeatMapAction, seat: SeatProduct? = null) {
        seatMapEventTracking.trackSeatAction(ancillariesInput.entryPoint, action, SeatMapType.SEATMAP_GRID, seat)
    }

    /** Sent once an error about the seat map was shown. */
    fun trackSeatMapView() {
        seatMapEventTracking.trackSeatError(ancillariesInput.entryPoint, SeatMapType.SEATMAP_GRID)
    }

    /** Sent when the PESA sheet of a picked seat shows. */
    fun trackContinueTapped() {
        seatMapEventTracking.trackPesaSelection(ancillariesInput.entryPoint)
    }

    fun resetSeat() {
        seatSelectedData.value = null
        selectedSeatLiveData.value = -1
    }

    /**
     * Puts the seat product in the cart for the current passenger on its segment; the passenger
     * then holds the picked seat.
     */
    fun confirmSeat(productId: String, context: Context) {
        val passenger = selectedPassenger.value ?: return
        val seatNumber = seatSelectedData.value?.seatNumber
        val product = seatSelectedData.value?.seatProduct
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingLiveData.increment()
            try {
                ancillariesPurchaseRepository.addProductsToCart(
                    ancillariesInput.shopId,
                    listOf(
                        ProductToAdd(
                            productClass = ProductClass.SEAT.className,
                            productId = productId,
                            passengerId = passenger.passengerId,
                            segmentId = passenger.segmentId
                        )
                    )
                )
                if (seatNumber != null) {
                    val price = product?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }
                    val seated = passenger.copy(
                        seat = SeatmapPassenger.Seat(
                            seatNumber, product?.name, price?.amount, price?.currencyCode,
                            miles = product?.priceList?.firstOrNull { it.priceType == PriceType.MILES }?.milesAmount
                        )
                    )
                    passengers.value = passengers.value?.map { if (it.passengerId == seated.passengerId) seated else it }
                    selectedPassenger.value = seated
                }
                resetSeat()
            } catch (e: Exception) {
                error.value = e
            } finally {
                waitingLiveData.decrement()
            }
        }
    }

    /** Back leaves the flow ([exitAncillary] forced); otherwise the flow goes on to its next step. */
    fun proceedToNextStep(context: Context, isBack: Boolean = false) {
        exitAncillary(context, isBack)
    }
}
