package com.garneren.mobile.android.bookingflow_ui.brandedfares.util

import androidx.annotation.StringRes
import com.garneren.mobile.android.booking.feature.extension.formatMiles
import com.garneren.mobile.android.booking.feature.extension.formatPrice
import com.garneren.mobile.android.booking.feature.extension.formatTaxDetails
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.ConditionItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.brandedfares.model.ConsecutiveScreenInformation
import com.garneren.mobile.android.bookingflow_ui.common.extension.isPartial
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse

/**
 * Index 0 and 1 map to header texts. Any other index yields 0, which is not a valid resource ID,
 * so callers must check before resolving it.
 */
@StringRes
fun FlightListParameters.getBrandedFaresStringRes(): Int {
    val headerDescriptionRes =
        when (connectionIndex) {
            0 -> R.string.branded_fares_header_description_first
            1 -> R.string.branded_fares_header_description_second
            else -> 0
        }
    return headerDescriptionRes
}

/**
 * Maps the upsell offers stored for a connection to the branded fares screen state, and picks
 * where a selected fare leads.
 */
internal object BrandedFaresUtil {

    /**
     * The state of the branded fares screen for [connectionIndex]: Loading until the upsell call
     * of that connection has answered, Error when it failed, Empty when it holds no fare for this
     * connection, else the fares grouped by cabin class in response order.
     *
     * [whatsIncludedKey] and [checkboxVariationKey] are read by the screen from the view model;
     * they do not change the fares listed here.
     */
    @Suppress("UNUSED_PARAMETER", "LongParameterList")
    fun getBrandedFaresState(
        bookingFlowState: BookingFlowState,
        connectionIndex: Int,
        loggedInKey: String,
        whatsIncludedKey: String,
        checkboxVariationKey: String,
        standardFirstKey: String,
    ): BrandedFaresState =
        when (val upsellState = bookingFlowState.connectionStateMap[connectionIndex]?.upsellOffersCallState) {
            is DataState.Error -> BrandedFaresState.Error(upsellState.error)
            is DataState.Empty -> BrandedFaresState.Empty
            is DataState.Success -> {
                val items = upsellState.data.toBrandedFaresItems(connectionIndex, bookingFlowState.flowType)
                if (items.isEmpty()) {
                    BrandedFaresState.Empty
                } else {
                    BrandedFaresState.Success(
                        brandedFaresItems = items,
                        selectedCabinClass = bookingFlowState.selectedCabinClassCode,
                        disclaimersList = upsellState.data.disclaimers.orEmpty().mapNotNull { it.text },
                        customer = bookingFlowState.customer,
                        flyingBlueBenefits = upsellState.data.flyingBlueBenefitsText,
                        xpTypeVariant = loggedInKey,
                        standardFareFirstVariant = standardFirstKey,
                    )
                }
            }
            else -> BrandedFaresState.Loading
        }

    /**
     * Where a selected fare leads: in the miles flow (ABT) a fare without a miles price cannot be
     * paid with the customer's miles, and a partial miles price asks first whether to pay the
     * rest in cash (unless that was just accepted); otherwise the next flight list, or time to
     * think after the last connection.
     */
    fun resolveSelectedTarget(
        selectedFare: UpsellFlightProduct,
        flowType: FlowType,
        isPartialMilesFlow: Boolean,
        consecutiveScreen: ConsecutiveScreenInformation,
    ): OnBrandedFareSelectedTarget {
        if (flowType == FlowType.ABT && !isPartialMilesFlow) {
            val priceInMiles = selectedFare.priceInMiles
                ?: return OnBrandedFareSelectedTarget.NotEnoughMilesDialog
            if (priceInMiles.isPartial()) return OnBrandedFareSelectedTarget.PartialMilesDialog
        }
        return when (consecutiveScreen) {
            is ConsecutiveScreenInformation.FlightList ->
                OnBrandedFareSelectedTarget.NextFlightListScreen(consecutiveScreen.flightListParameters)

            ConsecutiveScreenInformation.PaxDetails -> OnBrandedFareSelectedTarget.TimeToThinkScreen
        }
    }

    private fun UpsellResponse.toBrandedFaresItems(
        connectionIndex: Int,
        flowType: FlowType,
    ): Map<ItineraryAvailableCabinClass, List<BrandedFaresItem>> {
        val items = recommendations
            .flatMap { it.flightProducts }
            .mapNotNull { product ->
                val connection = product.connections.getOrNull(connectionIndex)
                    ?: return@mapNotNull null
                val price = product.toCurrency(flowType) ?: return@mapNotNull null
                val cabin = ItineraryAvailableCabinClass(
                    code = connection.commercialCabin,
                    label = connection.commercialCabinLabel,
                )
                cabin to connection.toBrandedFaresItem(product, price)
            }
        return items.groupBy(keySelector = { it.first }, valueTransform = { it.second })
    }

    private fun UpsellFlightProduct.toCurrency(flowType: FlowType): Currency? =
        if (flowType == FlowType.ABT) {
            priceInMiles?.let { Currency.Miles(it.formatMiles(true), taxDetails?.formatTaxDetails(true, true)) }
        } else {
            price?.let {
                Currency.Regular(
                    amount = it.effectivePrice,
                    currency = it.currency,
                    formattedPrice = it.formatPrice(true, useEffectivePrice = true),
                )
            }
        }

    private fun UpsellConnectionProduct.toBrandedFaresItem(
        product: UpsellFlightProduct,
        price: Currency,
    ): BrandedFaresItem {
        // The conditions shown are those of the primary passenger type, else of the first one.
        val conditions = (conditionsPerPassengerType.firstOrNull { it.primaryPax }
            ?: conditionsPerPassengerType.firstOrNull())
            ?.conditions
            .orEmpty()
        val isNegotiatedFare = negotiatedFare == true
        return BrandedFaresItem(
            fareFamilyCode = fareFamily?.code.orEmpty(),
            fareFamilyName = fareFamily?.commercialLabel.orEmpty(),
            bundleCode = fareFamily?.bundleCode?.takeIf { it.isNotEmpty() },
            price = price,
            isNegotiatedFare = isNegotiatedFare,
            shouldShowNegotiatedFareTag = isNegotiatedFare,
            conditionItems = conditions
                .map { condition ->
                    ConditionItem(
                        code = condition.code.orEmpty(),
                        text = condition.commercialLabel?.text ?: condition.title.orEmpty(),
                        included = condition.included,
                        attributeSource = condition.attributeSource,
                        shortList = condition.shortList,
                        relevance = condition.relevance ?: 0,
                    )
                }
                .sortedBy { it.relevance },
            flightProduct = product,
        )
    }
}
