package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.DeckData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getEffectivePrice
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.isSeatAvailable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SvgSeatTool
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

/**
 * Converts the raw [SeatMapResponse] legend items into a sorted list of [LegendPresentable]
 * for the legend screen. Sorted by:
 * 1. occupied (not occupied first, occupied last)
 * 2. not available (available first, not available last)
 * 3. priceAmount (cheapest first)
 */
class LegendFactory(private val svgSeatTool: SvgSeatTool) {

    /**
     * Extracts the SVG of a seat from the raw [skinmap]:
     * finds the FREE seat in [deckData] whose seat number equals [seatNumber]
     * and extracts that seat's SVG from the skinmap.
     *
     * @param skinmap Raw skinmap string
     * @param seatNumber The seat number from the legend item (e.g. "22B")
     * @param deckData The deck data containing the seats
     * @return The SVG string for the matching free seat, or null if not found
     */
    private fun extractSeatSvgFromSkinmap(
        skinmap: String?,
        seatNumber: String?,
        deckData: DeckData
    ): String? {
        // Without a skinmap there is nothing to extract, so the deck is not searched at all.
        val raw = skinmap ?: return null

        // Find the free seat with the same seat number
        val freeSeat = deckData.elements
            .asSequence()
            .filterIsInstance<ElementData.WingData.SeatData>()
            .firstOrNull { it.seatNumber == seatNumber && it.status == SeatStatus.FREE }
            ?: return null

        // This key is built the same way as globalData in buildLegend, so the two must change
        // together.
        return svgSeatTool.extractSeatSvg(raw, freeSeat.seatIndex + freeSeat.column)
    }

    fun buildLegend(
        seatMapResponse: SeatMapResponse,
        deckData: DeckData,
        isExponifyIncluded: Boolean,
        skinmap: String? = null
    ): List<LegendPresentable> {
        // Booleans sort false before true, so occupied and not-available items go last. Items
        // without a currency price have priceAmount 0.0 and come first in their group. sortedWith
        // is stable, so ties keep the legend order.
        return seatMapResponse.legendItems.map { legendItem ->
            val currencyPrice = legendItem.prices.find {
                it.priceType == PriceType.CURRENCY
            }
            val milesPrice = legendItem.prices.find {
                it.priceType == PriceType.MILES
            }

            // Match the available seat on the map with the legend item's seat number
            // and no subtitle, to retrieve its index and skinmap identifier.
            val matchedSeat = deckData.elements
                .filterIsInstance<ElementData.WingData.SeatData>()
                .firstOrNull {
                    // This match (available, no subtitle) differs from the FREE-status match used
                    // for the SVG. The index and the SVG may therefore come from different seats,
                    // or only one of them may be found.
                    it.seatNumber == legendItem.seatNumber &&
                    it.isSeatAvailable() &&
                    it.subtitle.isNullOrEmpty()
                }
            // This is the index in the full element list, not among seats only. It is -1 when no
            // seat matched.
            val matchedSeatGlobalIndex = matchedSeat?.let { deckData.elements.indexOf(it) } ?: -1
            val matchedSkinmapSeatLetter = matchedSeat?.let { it.seatIndex + it.column }

            // Extract the per-seat SVG of the free seat with the legend item's seat number.
            val seatSvgFromSkinmap = extractSeatSvgFromSkinmap(
                skinmap = skinmap,
                seatNumber = legendItem.seatNumber,
                deckData = deckData
            )

            // seatNumber falls back to "UNKNOWN" but displayCode falls back to an empty string.
            // The sort below reads displayCode.
            LegendPresentable(
                displayName = legendItem.label.orEmpty(),
                status = SeatMapUtil.getSeatStatus(
                    legendItem.seatNumber,
                    seatMapResponse.aircraftCode,
                    legendItem.cabinCode
                ),
                currency = currencyPrice?.currencyCode.orEmpty(),
                priceAmount = currencyPrice?.amount ?: 0.0,
                effectivePrice = currencyPrice?.let {
                    it.getEffectivePrice()
                },
                miles = milesPrice?.milesAmount ?: 0L,
                seatNumber = legendItem.seatNumber ?: "UNKNOWN",
                displayCode = legendItem.seatNumber.orEmpty(),
                remainingSeats = legendItem.remainingSeats,
                seatIndex = matchedSeatGlobalIndex,
                globalData = matchedSkinmapSeatLetter,
                variablePrice = legendItem.isVariablePrice,
                isExponifyIncluded = isExponifyIncluded,
                nonSelectable = legendItem.isNonSelectable,
                additionalInfo = legendItem.additionalInfo,
                additionalInfoTitle = legendItem.additionalInfoTitle,
                iconUrl = legendItem.iconUrl,
                skinmapSeatSvg = seatSvgFromSkinmap
            )
        }.sortedWith(
            compareBy(
                { it.displayCode.equals("SEAT_OCCUPIED", ignoreCase = true) },
                { it.displayCode.equals("SEAT_NOT_AVAILABLE", ignoreCase = true) },
                { it.priceAmount }
            )
        )
    }
}
