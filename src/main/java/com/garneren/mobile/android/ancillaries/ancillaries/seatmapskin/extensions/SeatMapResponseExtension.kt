/*
 * Turns a SeatMapResponse into the seat lists, SVG snippets, legends and perk lines used around a
 * seat map. getSeatsByCabin is the base: it keeps only SEAT elements per cabin, and the flat seat
 * lists are built from it. getSeatId gives the row-plus-column key that links an element to its
 * fragment in the map SVG. getCabinLegends combines the response legend, the product-perks segment
 * and that SVG into one legend per cabin, then merges cabins that share a name and class.
 * getSeatPerks builds the perk lines for one seat from the same perks segments.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AbstractPerk
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegendSeatType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SvgSeatTool
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.constant.Constant
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.model.Airline
import com.garneren.mobile.android.ui.base.model.TravelClass
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * The product type is uppercased before the lookup, so its case in the response does not matter;
 * seats without a seatProduct are already excluded.
 */
internal fun SeatMapResponse.filterByConstantProducts(): List<CabinElement> {
    return getElementsWithProduct().filter {
        Constant.paidUpgradeCodes.contains(it.seatProduct?.productType?.uppercase())
    }
}

/**
 * Row 12 with column "c" gives "12C". The uppercase uses the device default locale, and
 * seatSvgForCode and SvgSeatTool both rely on this key.
 */
internal fun CabinElement.getSeatId(): String {
    return "${rowNumber}${columnCode}".uppercase(Locale.getDefault())
}

internal fun SeatMapResponse.getElementsWithProduct(): List<CabinElement> {
    return getAllSeatElements().filter { it.seatProduct != null }
}

/**
 * A cabin counts as upsell when any of its products has the CABIN_UPSELL class. Its seats are
 * dropped when excludeUpsell is false and kept when it is true. The remaining seats pass only if
 * FREE or already occupied by a passenger id, so a seat already assigned to a passenger stays in
 * the list.
 */
internal fun SeatMapResponse.getSelectableSeats(excludeUpsell: Boolean): List<CabinElement> {
    return getSeatsByCabin()
        .flatMap { (cabin, seats) ->
            val isUpsell = cabin.cabinProducts.any { it.productClass == ProductClass.CABIN_UPSELL.className }
            if (isUpsell && !excludeUpsell) {
                emptyList()
            } else {
                seats
            }
        }
        .filter { it.status == ElementStatus.FREE || it.occupiedByPassengerId.isNotNullOrEmpty() }
}

internal fun SeatMapResponse.getAllSeatElements(): List<CabinElement> = getSeatsByCabin().values.flatten()

/**
 * Each cabin maps to its SEAT elements only, taken across all its rows in row order.
 */
internal fun SeatMapResponse.getSeatsByCabin(): Map<Cabin, List<CabinElement>> = cabins.associateWith { cabin ->
    cabin.rowList.flatMap { it.cabinElements }.filter { it.type == ElementType.SEAT }
}

/**
 * Searches every cabin for the first element with this display code whose id is in seatCodes. That
 * element's fragment is cut from the full svg, marked free or not from its status. Returns null
 * when nothing matches.
 */
internal fun SeatMapResponse.seatSvgForCode(svg: String, displayCode: String, seatCodes: List<String>): String? {
    val seat = cabins.flatMap { it.rowList }
        .flatMap { it.cabinElements }
        .firstOrNull { it.displayCode == displayCode && seatCodes.contains(it.getSeatId()) }
    return seat?.let { SvgSeatTool().extractSeatSvg(svg, it.getSeatId(), it.status == ElementStatus.FREE) }
}

internal fun SeatMapResponse.getCabinLegends(
    segmentId: String,
    svg: String,
    stringProvider: StringProvider,
    excludeUpsell: Boolean
): ImmutableList<SeatmapCabinLegend> {
    // Products come from the first perks segment with this id. With no such segment they are null,
    // and every seat type gets an empty perk list.
    val segment = productPerksSegments.firstOrNull { it.segmentId == segmentId }
    val products: List<ProductPerksProduct>? = segment?.productList
    // The upsell filter below ignores the element itself, so an upsell cabin yields no codes at
    // all unless excludeUpsell is true. Elements without a display code are dropped after
    // grouping, giving (code, seat ids) pairs for this cabin.
    return cabins.map { cabin ->
        // Seat ids of the cabin grouped by their display code
        val seatIdsByCode = cabin.rowList
            .flatMap { it.cabinElements }
            .mapNotNull { if (it.type == ElementType.SEAT) Pair(it.displayCode, it.getSeatId()) else null }
            .filter { excludeUpsell || !cabin.cabinProducts.any { mp -> mp.productClass == ProductClass.CABIN_UPSELL.className } }
            .groupBy({ it.first }, { it.second })
            .mapNotNull { (code, ids) -> code?.let { Pair(it, ids) } }

        // Follows the order of the response legend. An item appears for this cabin only when its
        // code has seats here and a sample seat SVG is found.
        val seatTypes: List<SeatmapCabinLegendSeatType> = legend
            .mapNotNull { legendItem ->
                seatIdsByCode.firstOrNull { it.first == legendItem.displayCode }?.let { (code, ids) ->
                    val seatSvg = this.seatSvgForCode(svg, code, ids)
                    if (seatSvg == null) {
                        null
                    } else {
                        // Both the cheapest currency price and the smallest miles amount are
                        // chosen only among entries that carry an amount.
                        val price = legendItem.prices.filter { it.isCurrency() && it.amount != null }.minByOrNull { it.amount ?: 0.0 }
                        val milesString = legendItem.prices.filter { it.isMiles() && it.milesAmount != null }
                            .minByOrNull { it.milesAmount ?: 0L }
                            ?.formatMiles()
                        // Built only when a currency price exists: the formatted price, then a
                        // space and the miles resource string if a miles price exists. A
                        // miles-only item gets a null priceString.
                        val priceString = price?.formatPrice()?.let { formattedPrice ->
                            formattedPrice +
                                (milesString?.let { miles -> " ${stringProvider.getString(R.string.seatmap_legend_miles_price, miles)}" }
                                    ?: "")
                        }
                        val product = products?.find {
                            legendItem.displayCode == it.displayCode
                        }
                        // Each matching perk's description list is flattened into one list of
                        // strings.
                        val perks = product?.perks?.flatMap { x -> x.description.orEmpty() } ?: emptyList()
                        val isSeatWithUpsell = legendItem.pricingContext?.isCabinUpsellWithSeat() ?: false
                        SeatmapCabinLegendSeatType(
                            legendItem.label ?: "",
                            legendItem.displayCode,
                            legendItem.productDisplay,
                            seatSvg,
                            price,
                            priceString,
                            perks,
                            legendItem.availableSeats,
                            isSeatWithUpsell
                        )
                    }
                }
            }

        // The cabin's cheapest currency price across its shown seat types.
        val lowestPrice = seatTypes.mapNotNull { it.lowestPrice }
            .filter { it.isCurrency() && it.amount != null }
            .minByOrNull {
                it.amount ?: 0.0
            }

        // The cheapest currency price over the cabin's upsell products. It is used only as a
        // fallback below.
        val upsellPrice = cabin.cabinProducts
            .filter { it.productClass == ProductClass.CABIN_UPSELL.className }
            .flatMap { it.prices }
            .filter { it.isCurrency() && it.amount != null }
            .minByOrNull {
                it.amount ?: 0.0
            }

        // A logo is set only for Air France cabins whose cabinClass resolves to AF_LA_PREMIERE.
        // Every other cabin gets null.
        val logoRes = if (carrierCode == Airline.AIR_FRANCE.code) {
            val officeId = cabin.cabinClass ?: ""
            TravelClass.fromAirlineAndCode(Airline.AIR_FRANCE, officeId)
                ?.takeIf { it == TravelClass.AF_LA_PREMIERE }
                ?.logoResId
        } else {
            null
        }

        // When no seat type has a currency price, the upsell price is used only if excludeUpsell
        // is true.
        SeatmapCabinLegend(
            logoRes,
            cabin.cabinName ?: "",
            cabin.cabinClass ?: "",
            lowestPrice ?: if (excludeUpsell) upsellPrice else null,
            cabin.rowList.mapNotNull { it.rowNumber }.distinct(),
            seatTypes
        )
    }.groupBy { Pair(it.cabinName, it.cabinCode) }
        .map { group ->
            val cabinLegend = group.value.filter { l -> l.lowestPrice?.amount != null }.minByOrNull { l -> l.lowestPrice?.amount ?: 0.0 }

            // Cabins sharing a name and class code are merged. For example, two "Economy"/"Y"
            // cabins priced 30 and 20 give one legend priced 20. It takes the logo from the first
            // cabin and the rows of both without repeats. When seat types share a display code,
            // the first one is kept.
            SeatmapCabinLegend(
                group.value.first().cabinClassLogoRes,
                group.key.first,
                group.key.second,
                cabinLegend?.lowestPrice,
                group.value.flatMap { it.rowList }.distinct(),
                group.value.flatMap { it.seatTypes }.distinctBy { it.displayCode }
            )
        }.toImmutableList()
}

/**
 * Seats that have a product and the PESA_BLOCKED status.
 */
internal fun SeatMapResponse.getPesaBlockedElements(): List<CabinElement> {
    return getElementsWithProduct().filter { it.status == ElementStatus.PESA_BLOCKED }
}

internal fun CabinElement.getSeatPerks(
    response: SeatMapResponse?,
    segmentId: String
): List<AbstractPerk> {
    // A product matches by productDisplay when it has one, and otherwise by displayCode. With a
    // null response every perk list below is empty.
    val getProducts = response?.productPerksSegments?.filter { perksSeg ->
        perksSeg.segmentId == segmentId
    }?.flatMap { perksSegment ->
        perksSegment.productList.filter {
            if (it.productDisplay.isNotNullOrEmpty()) {
                it.productDisplay == this@getSeatPerks.productDisplay
            } else {
                it.displayCode == this@getSeatPerks.displayCode
            }
        }
    }

    // Discounts with the code "FB" are listed last
    val perks = getProducts
        ?.flatMap { product -> product.prices }
        ?.flatMap { price -> price.discountList }
        ?.sortedBy { it.discountType == "FB" }
        ?.flatMap { discount -> discount.displayTextList.orEmpty() }
        ?.map { AbstractPerk.Perk(it, true) } ?: emptyList()

    // Each description line of a product perk becomes its own RelatedPerk tagged with that perk's
    // code.
    val relatedPerks = getProducts
        ?.flatMap { product ->
            product.perks.flatMap { perk ->
                perk.description.orEmpty().map {
                    AbstractPerk.RelatedPerk(perk.code, it, false)
                }
            }
        } ?: emptyList()

    // The result lists discount texts first, then related perks, then the seat's own commercial
    // descriptions. Only the discount texts carry true.
    return perks + relatedPerks + commercialDescriptionList.map { AbstractPerk.Perk(it, false) }
}
