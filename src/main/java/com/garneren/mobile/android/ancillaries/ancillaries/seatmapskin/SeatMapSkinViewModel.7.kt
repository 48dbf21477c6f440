package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatMapWaitingStateFlow
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.findPassengerName
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.extensions.getPassengerInitials
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.Pair

@Stable
class SeatMapSkinViewModel : AncillaryViewModel() {

    private var seatMapResponse: SeatMapResponse? = null
    /**
     * Every lateinit property below throws UninitializedPropertyAccessException when read before
     * assignment. The public getters read them directly.
     */
    private lateinit var seatmapManager: SeatmapManager
    private lateinit var seatMapEventTracking: SeatMapEventTracking
    private lateinit var gtmEventTracking: SeatMapGTMEventTracking
    private lateinit var stringProvider: StringProvider


    private lateinit var cabinLegendFlow: SharedFlow<SeatmapCabinLegend>
    private lateinit var cabinLegends: MutableState<ImmutableList<SeatmapCabinLegend>>
    private lateinit var selectedCabinLegendState: State<SeatmapCabinLegend>
    private lateinit var seatmapContent: StateFlow<SeatmapContent>
    private lateinit var seatmapSummary: StateFlow<SeatmapSummary>
    private lateinit var loadingState: MutableState<Boolean>
    private lateinit var isLoading: MutableState<Boolean>
    private lateinit var loadingState2: StateFlow<Pair<Boolean, LoadingType>>
    private lateinit var tabs: MutableState<List<TrinityTabData>>
    private lateinit var errorState: MutableState<String>
    private lateinit var seatmapVisible: MutableState<Boolean>
    private lateinit var waitingStateFlow: SeatMapWaitingStateFlow

    val loadingPairs : StateFlow<Pair<Boolean, LoadingType>>
        get() = loadingState2

    val errorMessage: MutableState<String>
        get() = errorState

    val tabsState: MutableState<List<TrinityTabData>>
        get() = tabs

    val seatmapVisibleState: MutableState<Boolean>
        get() = seatmapVisible

    val cabinLegendEvents: SharedFlow<SeatmapCabinLegend>
        get() = cabinLegendFlow

    val selectedCabinLegend: State<SeatmapCabinLegend>
        get() = selectedCabinLegendState

    val cabinLegendsState: MutableState<ImmutableList<SeatmapCabinLegend>>
        get() = cabinLegends

    val seatmapContentState: StateFlow<SeatmapContent>
        get() = seatmapContent

    val seatmapSummaryState: StateFlow<SeatmapSummary>
        get() = seatmapSummary

    protected val waitingState: SeatMapWaitingStateFlow
        get() = waitingStateFlow

    /**
     * Builds the PESA seat sheet. The details come from the first related content tagged
     * PESA_OFFER, then its first product content coded PESA. If seatMapResponse is null or has no
     * match, every offer text is empty.
     */
    fun buildPesaSeatInfo(cabinName: String?, cabinElement: CabinElement): SeatmapSeatInfo.Pesa {
        val pesaDetails = seatMapResponse?.relatedContents
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA_OFFER.value }
            ?.productContents
            ?.firstOrNull { it.code == RelatedContent.RelatedContentTag.PESA.value }
            ?.details
        val seatProduct = cabinElement.seatProduct
        val currencyPrice = seatProduct?.prices?.firstOrNull { it.type == PriceType.CURRENCY }
        // The primary text is the first detail whose type contains "primary", in any case.
        val primaryText = pesaDetails
            ?.firstOrNull { it.type?.contains("primary", ignoreCase = true) == true }
            ?.text

        // The selected seat itself comes first, followed by one offer per optional seat group
        val primaryOffer = SeatmapSeatInfo.Pesa.Offer(
            "",
            "${cabinElement.rowNumber} ${cabinElement.columnCode}",
            primaryText.orEmpty(),
            currencyPrice == null || currencyPrice.amount == 0.0,
            currencyPrice?.formatPrice(),
            seatProduct?.prices?.firstOrNull { it.type == PriceType.MILES }?.formatMiles(),
            null,
            listOf("${cabinElement.rowNumber}${cabinElement.columnCode}")
        )

        // With no seat product or no optional seats, the sheet holds only the primary offer.
        val optionalOffers = cabinElement.seatProduct?.optionalSeats?.map { optionalSeat ->
            val detail = pesaDetails?.firstOrNull { it.type.equals(optionalSeat.code, ignoreCase = true) }
            val optionalCurrencyPrice = optionalSeat.prices.firstOrNull { it.type == PriceType.CURRENCY }
            val seatsLabel = optionalSeat.seats.joinToString(seatSeparator) { formatSeatNumber(it) }

            SeatmapSeatInfo.Pesa.Offer(
                optionalSeat.code,
                "${cabinElement.rowNumber} ${cabinElement.columnCode}$seatSeparator$seatsLabel",
                detail?.text.orEmpty(),
                optionalCurrencyPrice == null || optionalCurrencyPrice.amount == 0.0,
                optionalCurrencyPrice?.formatPrice(),
                optionalSeat.prices.firstOrNull { it.type == PriceType.MILES }?.formatMiles(),
                detail?.descriptions
                    ?.filterNot { it.contains("{{primarySeatNumber}}") }
                    ?.joinToString(" ") { formatDescriptionLine(it) },
                optionalSeat.seats.map { "${it.rowNumber}${it.columnCode}" }
            )
        }.orEmpty()

        val seatId = cabinElement.getSeatId()
        val description = cabinElement.seatProduct?.description.orEmpty()
        val title = cabinElement.seatProduct?.title.orEmpty()
        val offers = listOf(primaryOffer) + optionalOffers
        // seatmapSummary is lateinit, so this throws if it has not been assigned yet. A null
        // summary value only gives an empty name.
        val paxName = seatmapSummary.value?.currentPax?.displayName.orEmpty()
        return SeatmapSeatInfo.Pesa(title, description, seatId, cabinName, offers, paxName)
    }

    fun updateSeatMapResponse(response: SeatMapResponse?) {
        seatMapResponse = response
    }



    fun setLoadingState(loading: Boolean) {
        // Writes only loadingState. isLoading and loadingState2 are not touched.
        loadingState.value = loading
    }

    fun openLegend(cabinCode: String) {
        val event = input.checkoutFlow
        seatMapEventTracking.trackLegendOpened(event, cabinCode)
    }

    fun selectLegendTab(cabinCode: String) {
        val event = input.checkoutFlow
        seatMapEventTracking.trackLegendTabSelected(event, cabinCode)
    }

    fun showCabinUpgradeScreen() {
        seatMapEventTracking.trackCabinUpgradeScreen(input.checkoutFlow, "", "")
        gtmEventTracking.viewUpgradeCabinOverlay()
    }

    fun showExitRowOverlay() {
        gtmEventTracking.viewExitRowOverlay()
    }

    fun showLegendScreen() {
        seatMapEventTracking.trackLegendScreen(input.checkoutFlow)
        gtmEventTracking.viewLegendOverlay()
    }

    /**
     * Passengers with a parentId are left out of the list. They only appear as the infantName of
     * the passenger they point to.
     */
    fun buildPassengerSummaries(
        passengers: List<AncillariesPassenger>,
        cartResponse: CartResponse?,
        currentSegment: String
    ): List<SeatmapSummary.Pax> = passengers.mapNotNull { passenger ->
        if (passenger.parentId != null) return@mapNotNull null

        // A seat offer in the cart wins over a seat already held by the passenger. The offer must
        // match the passenger, the SEAT product class and the current segment.
        val seatOffer = cartResponse?.productOffers
            ?.filterIsInstance<ProductOffer.SeatOffer>()
            ?.firstOrNull {
                it.passengerId == passenger.id &&
                        it.productClass == ProductClass.SEAT.className &&
                        it.segmentId == currentSegment
            }
        val paxSeat = passenger.products
            .seats
            .firstOrNull { it.flightId == currentSegment }

        val paxSeatInfo = when {
            seatOffer != null -> {
                // Only the first optional seat product counts toward price, label and notice.
                val optionalProduct = seatOffer.optionalSeatProducts.firstOrNull()
                // Uses the optional product's prices if non-empty, else the offer's price list if
                // non-empty, else null.
                val priceList = optionalProduct?.prices
                    ?.takeIf { it.isNotEmpty() } ?: seatOffer.priceList.takeIf { it.isNotEmpty() }
                val price = priceList?.firstOrNull { it.isCurrency() }
                val seatsLabel = optionalProduct?.seats
                    ?.joinToString(", ") { formatSeatLabel(it) }
                    ?.takeIf { it.isNotEmpty() }
                // For row 12, column A with optional seats 12B and 12C, id is "12A" and label is
                // "12A (12B, 12C)". With no optional seats the label is just "12A".
                val seatNumber = "${seatOffer.rowNumber}${seatOffer.columnCode}"

                SeatmapSummary.Pax.Seat(
                    id = seatNumber,
                    label = seatNumber + seatsLabel?.let { " ($it)" }.orEmpty(),
                    labels = buildSeatLabels(seatOffer),
                    type = getSeatNotice(optionalProduct?.code) ?: seatOffer.name ?: "",
                    price = if (price?.amount == 0.0) {
                        stringProvider.getString(R.string.price_free)
                    } else {
                        price?.formatPrice()
                    },
                    isUpgradeCabin = seatOffer.pricingContext?.isCabinUpsellWithSeat() == true
                )
            }

            paxSeat != null -> {
                // An empty pesaSeats list gives null here, so no empty "()" is added to the label.
                val pesaSeat = paxSeat.pesaSeats.joinToString(
                    ", ",
                    transform = { formatPrefixedCode(it) }).takeIf { it.isNotEmpty() }
                SeatmapSummary.Pax.Seat(
                    id = paxSeat.seatNumber,
                    label = paxSeat.seatNumber + (pesaSeat?.let { " ($it)" } ?: ""),
                    labels = paxSeat.pesaSeats,
                    type = paxSeat.type ?: ""
                )
            }

            else -> null
        }

        SeatmapSummary.Pax(
            id = passenger.id,
            name = "${passenger.firstName} ${passenger.lastName}".toTitleCase(),
            initials = getPassengerInitials(passenger),
            infantName = passengers.firstOrNull {
                it.parentId == passenger.id
            }?. let { "${it.firstName} ${it.lastName}".toTitleCase() },
            title = findPassengerName(passenger, passengers),
            tierDrawableId = passenger.tierLevel?.getFlyingBlueTierDrawable(),
            seat = paxSeatInfo,
            haulTypeList = passenger.haulTypeList,
        )
    }

    fun showSeatSelectionOverlay() {
        gtmEventTracking.viewSeatSelectionOverlay()
    }

    fun trackPageView() {
        gtmEventTracking.trackSeatMapPageView(input.checkoutFlow)
    }

    fun hasCheckoutEntry(): Boolean = input.checkoutEntry.isNotNullOrEmpty()

    fun isFlightListEntry(): Boolean {
        val flow = input.checkoutFlow
        // Any flow other than Booking, including a null flow, returns false.
        return (flow as? AnalyticsCheckoutFlow.Booking)?.entryPoint == AnalyticsEntryPoint.FLIGHT_LIST
    }
}
