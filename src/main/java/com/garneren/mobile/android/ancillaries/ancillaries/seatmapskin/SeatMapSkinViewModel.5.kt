package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.buildCabinUpsell
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatPerks
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatCartPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Builds seat details, cabin upsell and inspirational content from the most recently loaded seat
 * map response.
 */
@Stable
internal class SeatMapSkinViewModel(
    application: Application,
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val seatmapManager: SeatmapManager,
    private val inspireRepository: IInspireRepository
) : AncillaryViewModel(application) {

    private var seatMapResponse: SeatMapResponse? = null

    private var _cartId: MutableStateFlow<String?> = MutableStateFlow(null)

    private val loadingState: MutableState<Boolean> = mutableStateOf(false)
    private val _selectedSegmentId: MutableStateFlow<String?> = MutableStateFlow(null)
    private val eventFlow = seatmapManager.eventFlow
    private val _seatmapSummary: MutableStateFlow<SeatmapSummary?> = MutableStateFlow(null)
    val seatmapSummary: StateFlow<SeatmapSummary?> = _seatmapSummary

    private var _cabinLegends: MutableState<ImmutableList<SeatmapCabinLegend>?> =
        mutableStateOf<ImmutableList<SeatmapCabinLegend>?>(persistentListOf())
    /**
     * Keyed by cabin-upsell product id. A null offer is not stored, so a later call asks the
     * repository again.
     */
    private val offerResponseCache: HashMap<String, OfferResponse> = hashMapOf()

    private suspend fun getCabinUpsell(
        cabin: Cabin,
        element: CabinElement
    ): SeatmapSeatInfo.CabinUpsell? {
        try {
            // Returns null when no seat map is loaded, the cabin is not among its cabins (matched
            // by equality) or the cabin has no cabin-upsell product.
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

            // An unknown cart or reservation gives an empty itinerary rather than failing.
            val itinerary =
                purchaseRepository.getReservation(_cartId.value)?.connections.orEmpty()

            return buildCabinUpsell(offerResponse, cabin, element, itinerary)
        } catch (exception: Exception) {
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

    suspend fun getInspirationalSeatContent(flightSegment: String, product: String?): SeatContent? {
        // A non-empty product key takes precedence; otherwise the key comes from the legend whose
        // code equals the flight segment.
        val inspireContentKey =
            product.takeIf { it.isNotNullOrEmpty() }
                ?: seatMapResponse?.legends?.find { it.code == flightSegment }?.inspireContentKey
        // Without a key or a cloud page URI, no content request is made.
        if (!inspireContentKey.isNotNullOrEmpty()) return null

        val cloudPageUri = seatMapResponse?.cloudPageUri ?: return null
        return inspireRepository.getSeatContents(cloudPageUri)?.find {
            it.productDisplay == inspireContentKey
        }
    }

    fun getSeatInfo(cabin: String?, cabinElement: CabinElement): SeatmapSeatInfo.Default {
        val product = cabinElement.seatProduct
        val prices = product?.priceList.orEmpty()
        val price = prices.find { it.priceType == PriceType.CURRENCY }
        val miles = prices.find { it.priceType == PriceType.MILES }
        val perks = getSeatPerks(
            cabinElement, seatMapResponse,
            _selectedSegmentId.value
        )
        val refundNotification = product?.refundNotification
            ?.takeIf { it.isNotBlank() }
        val specialMealWarning = product?.specialMealWarning
            ?.takeIf { it.isNotBlank() }

        // Available perks become success labels; the unavailable ones are passed separately as
        // inclusion.
        val availablePerks = perks
            .filter { it.isAvailable }
            .map { Severity.Success to it.label }

        // Blank texts are dropped; the meal warning is listed before the refund notification.
        val seatExceptions = listOfNotNull(
            specialMealWarning?.let { Severity.Warning to it },
            refundNotification?.let { Severity.Success to it }
        )

        // Remaining seats are only shown for variation A; the first seat type across all legends
        // with the same display code wins.
        val seatLeft =
            if (seatmapSummary.value?.showFlightExpectedToBeFullVariation == OptimizelyVariationType.VARIATION_A.key) {
                _cabinLegends.value
                    ?.flatMap { it.seatTypes }
                    ?.find { it.displayCode == cabinElement.displayCode }
                    ?.remainingSeats
            } else null

        // Missing seat product fields fall back to empty strings, and a missing currency price or
        // an amount of exactly 0.0 marks the seat free, whatever the miles price.
        return SeatmapSeatInfo.Default(
            id = product?.productId.orEmpty(),
            cabinId = seatmapSummary.value?.selectedPax?.name.orEmpty(),
            seatGroup = product?.name.orEmpty(),
            row = cabinElement.displayCode,
            column = cabinElement.productDisplay,
            code = getSeatId(cabinElement),
            cabinType = cabin,
            exitRow = cabinElement.isExitRowConditionsApply,
            free = price == null || price.amount == 0.0,
            localPrice = price?.let(::formatPrice),
            eurosPrice = price?.let(::formatCartPrice),
            milesPrice = miles?.let(::formatMiles),
            inclusion = perks.filter { !it.isAvailable },
            labels = (availablePerks + seatExceptions),
            seatAvailable = seatLeft,
            cabinUpsell = product?.pricingContext
                ?.takeIf { it.isCabinUpsellWithSeat() } != null
        )
    }

    fun getSeatSelectionFlow(): Flow<Pair<String, String>> {
        return eventFlow
    }
}
