package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.toSeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.filterByConstantProducts
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getCabinLegends
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getPesaBlockedElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSelectableSeats
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSegment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.model.Airline
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel : AncillaryViewModel() {
    private val dispatcherProvider: DispatcherProvider
    private val stringProvider: StringProvider

    private val seatmapManager: SeatmapManager
    private var cartId: MutableStateFlow<String>
    private var seatMapResponse: SeatMapResponse? = null
    private val seatMapEventTracking: SeatMapEventTracking
    private val featureRepository: IFeatureRepository

    private var segments: List<SeatmapSegment>
    private val tabs: MutableState<List<TrinityTabData>>
    private val selectedTabIndex: MutableIntState
    private val selectedSegmentId: MutableStateFlow<String>
    private val contentFlow: MutableStateFlow<SeatmapContent>
    private var errorState: MutableState<String>
    private var cabinLegends: MutableState<ImmutableList<SeatmapCabinLegend>>

    // METHODS
    private fun selectCabinElement(
        cabin: Cabin,
        element: CabinElement
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The waiting state brackets the upsell lookup. Release runs whether or not an upsell
            // is found, so nothing is emitted or tracked when the lookup returns null.
            waitingStateFlow.acquire()
            findCabinUpsellFromElement(cabin, element)?.let {
                seatSelectionEvents.emit(it)
                trackSeatSelection(cabin.cabinName.orEmpty())
            }
            waitingStateFlow.release()
        }
    }

    private suspend fun emitSkinmapContent(response: SeatMapResponse) {
        seatMapResponse = response
        errorState.value = response.errorMessage
        // A null SVG throws here, after the response and error message are already stored, so no
        // content or legends are emitted for this response.
        val seatMapSvg = checkNotNull(
            seatmapManager.getSeatMapSvg(response, featureRepository.getSeatMapSkinConfiguration(), isMiniSeatmapEnabled())
        )
        // Legends are built for whichever segment is selected when this runs, not for the
        // response's own segment.
        cabinLegends.value = response.getCabinLegends(
            selectedSegmentId.value,
            seatMapSvg,
            stringProvider,
            featureRepository.getSeatMapSkinOptions()
        )
        // The bar chart shows only for the VARIATION_A variant, and the remember-seat
        // transformation only for Air France responses.
        contentFlow.emit(
            SeatmapContent.Skin(
                svg = seatMapSvg,
                selectableSeats = response.getSelectableSeats(featureRepository.getSeatMapSkinOptions()),
                pesaBlockedElements = response.getPesaBlockedElements(),
                constantProducts = response.filterByConstantProducts(),
                barChartEnabled = optimizelyVariant == OptimizelyVariationType.VARIATION_A.key,
                isRememberSeatTransformation = response.airlineCode == Airline.AIR_FRANCE.code
            )
        )
    }

    private fun trackSeatMapSkinMenu() {
        seatMapEventTracking.trackSeatMapMenu(input.trackingInfo, SeatMapType.SEATMAP_SKIN)
    }

    private fun filterPassengersByProduct(list: List<AncillariesPassenger>): List<AncillariesPassenger> {
        return if (isPassengerFilterEnabled()) {
            val passengersWithProduct = purchaseRepository.getAvailableAncillaries(cartId.value)
                ?.offeredProducts
                ?.productDetails
                ?.firstOrNull { it.productId == input.productId }
                ?.passengersIds ?: emptyList()
            // When the product lists no passengers, or the cart lookup yields nothing, only the
            // input passenger remains. For example, passengersIds [p1, p3] over p1, p2, p3 keeps
            // p1 and p3, while an empty list keeps just input.passengerId.
            if (passengersWithProduct.isEmpty()) {
                list.filter { it.id == input.passengerId }
            } else {
                list.filter { it.id in passengersWithProduct }
            }
        } else {
            list
        }
    }

    private fun updateCabinElement(
        element: CabinElement,
        cabin: Cabin
    ) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            // This tracks the seat's stock keeping unit, falling back to an empty string, whereas
            // selecting a cabin upsell tracks the cabin name.
            trackSeatSelection(element.seatProduct?.stockKeepingUnit.orEmpty())
            val selectedSeatInfo = when (element.status.toSeatStatus()) {
                SeatStatus.FREE -> {
                    // PESA seat info needs both optional seats on the product and the feature
                    // flag. Otherwise a free seat gets the standard info.
                    if (element.seatProduct?.optionalSeats.isNotEmptyCollection() && featureRepository.isPesaSeatEnabled()) {
                        getPesaSeatInfo(cabin.cabinName, element)
                    } else {
                        getSeatInfo(cabin.cabinName, element)
                    }
                }

                SeatStatus.BLOCKED, SeatStatus.UNAVAILABLE, SeatStatus.OCCUPIED, SeatStatus.NOSEAT -> {
                    // Only the first listed reason is shown. It is null when there is no
                    // additional info or no reasons.
                    SeatmapSeatInfo.Unavailable(
                        seatNumber = element.getSeatId(),
                        unavailabilityReason = element.additionalInfo?.reasons?.firstOrNull()
                    )
                }

                // Null is still emitted for PESA-blocked seats, so collectors of
                // seatSelectionEvents must accept a null selection.
                SeatStatus.PESA_BLOCKED -> null
            }

            seatSelectionEvents.emit(selectedSeatInfo)
        }
    }
}
