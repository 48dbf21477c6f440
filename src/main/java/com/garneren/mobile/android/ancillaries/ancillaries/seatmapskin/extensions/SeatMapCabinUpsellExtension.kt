/*
 * Converts a cabin-upsell offer response into the SeatmapSeatInfo.CabinUpsell model for a tapped
 * seat. buildCabinUpsell reads only the first product, related content item and matching
 * connection. It gathers perks from every fare condition and splits them into included and
 * not-included lists. It also picks currency and miles prices and passes the upgrade price text
 * through extractUpgradeDescription. Absent parts of the response become null fields or empty
 * lists.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapCabinUpsellPerkImage
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.NewFare
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import kotlinx.collections.immutable.toImmutableList

/**
 * Matches a colon followed by a bold-marked segment, such as ": **€120**", which is stripped from
 * the text.
 */
private val boldSuffixRegex = Regex(": \\*\\*.*?\\*\\*")
/**
 * Matches an opening parenthesis with any whitespace before it, so the bracketed part can be moved
 * onto its own line.
 */
private val parenthesisRegex = Regex("\\s*\\(")

/**
 * Extract the upgrade description from the upgradePriceInfoText
 * @param upgradePriceInfoText The upgradePriceInfoText from the product
 * @return The extracted description or null if extraction fails
 */
fun extractUpgradeDescription(upgradePriceInfoText: String): String? {
    // Example: "Upgrade to Business: **€120** (one way)" becomes "Upgrade to Business" and "(one
    // way)" on two lines. Any exception returns null instead.
    return try {
        upgradePriceInfoText
            .replace(boldSuffixRegex, "")
            .replace(parenthesisRegex, "\n(")
            .trim()
    } catch (_: Exception) {
        null
    }
}

fun OfferResponse.buildCabinUpsell(
    cabin: Cabin,
    cabinElement: CabinElement,
    connections: List<AncillariesReservation.Connection>
): SeatmapSeatInfo.CabinUpsell {
    val upsell = productList.firstOrNull()
    val perks = mutableListOf<Pair<String?, NewFare?>>()
    fareConditions.forEach {
        it.attributes.forEach { attribute ->
            val perk = attribute.code to attribute.newFare.firstOrNull()
            // A perk is kept only when its first new fare has non-empty text and a non-null
            // included flag. The lists below therefore split strictly on included being true or
            // false.
            if (perk.second?.text.isNotNullOrEmpty() && perk.second?.included != null) {
                perks.add(perk)
            }
        }
    }
    val productVersionedContent = relatedContent.firstOrNull()
        ?.relatedVersionedContentList?.firstOrNull()
        ?.productVersionedContentList?.firstOrNull()
    // When the first product is not a CabinUpsellOffer, offerId, previousShopId and connectionId
    // stay null. Link, code, name and prices are still read from that product.
    val currentCabinUpsell = upsell as? ProductOffer.CabinUpsellOffer
    val connection = connections.firstOrNull { it.id == currentCabinUpsell?.connectionId }
    // For example, "Paris → Oslo" is built from the matched connection's origin and destination
    // cities. It is null when no connection matches.
    val flightRoute = connection?.let { "${it.originCity} → ${it.destinationCity}" }
    return SeatmapSeatInfo.CabinUpsell(
        offerId = currentCabinUpsell?.offerId,
        link = upsell?.cartLinks?.seatmapLink,
        cabinName = cabin.cabinName,
        cabinCode = upsell?.code,
        label = upsell?.name,
        subTitle = flightRoute,
        imageUrl = productVersionedContent?.contentImage?.href,
        includedPerks = perks.filter { it.second?.included == true }.map { perk ->
            SeatmapSeatInfo.CabinUpsell.CabinUpsellPerk(
                SeatmapCabinUpsellPerkImage.findDrawableResId(perk.first),
                perk.second?.text
            )
        }.toImmutableList(),
        notIncludedPerks = perks.filterNot { it.second?.included == true }.map { perk ->
            SeatmapSeatInfo.CabinUpsell.CabinUpsellPerk(
                SeatmapCabinUpsellPerkImage.findDrawableResId(perk.first),
                perk.second?.text
            )
        }.toImmutableList(),
        priceAmount = upsell?.priceList?.firstOrNull { it.isCurrency() }
            ?.let { it.formatPrice() },
        milesAmount = upsell?.priceList?.firstOrNull { it.isMiles() }?.let {
            // A null or empty formatted miles value becomes null, so no miles price is shown.
            val milesPrice = it.formatMiles()
            if (milesPrice.isNotNullOrEmpty()) milesPrice else null
        },
        details = productVersionedContent?.details?.mapNotNull {
            // Details with null or empty text are dropped, and missing content gives an empty
            // list.
            if (it.text.isNotNullOrEmpty()) {
                it.text
            } else {
                null
            }
        }.orEmpty(),
        disclaimers = disclaimerMessages.filter { it.isNotNullOrEmpty() },
        previousShopId = currentCabinUpsell?.previousShopId,
        connectionId = currentCabinUpsell?.connectionId,
        columnCode = cabinElement.columnCode,
        rowNumber = cabinElement.rowNumber,
        upgradePriceInfoText = upsell?.priceList?.firstOrNull {
            it.upgradePriceInfoText.isNotNullOrEmpty()
        }?.upgradePriceInfoText?.let { extractUpgradeDescription(it) }
    )
}
