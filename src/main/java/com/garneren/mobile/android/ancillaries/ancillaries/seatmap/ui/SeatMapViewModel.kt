package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.UnavailableSeatData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.exceptions.NoSeatMapLinkException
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

    val seatSelectedData = MutableLiveData<SeatSelectedData?>()

    val unavailableSeat = MutableLiveData<UnavailableSeatData>()

    /** Grid position of the picked seat; -1 when none is picked for the current passenger. */
    val selectedSeatLiveData = MutableLiveData<Int>()

    val error = MutableLiveData<Exception>()

    val loadingState: LiveData<Boolean> = waitingLiveData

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
            seatMapResponse.value = AncillaryOfferComponent.getSeatMap(url, body)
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
        if (seatStatus == SeatStatus.FREE.name && element.seatProduct != null) {
            seatSelectedData.value = SeatSelectedData(row, element)
        } else {
            unavailableSeat.value = UnavailableSeatData(seatNumber, element.seatProduct?.name, element.additionalInfo)
        }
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
                    val seated = passenger.copy(seat = SeatmapPassenger.Seat(seatNumber, seatSelectedData.value?.seatProduct?.name))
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
