/*
 * Turns a connection's segments and the fetched offer data into a short, ranked list of ancillary
 * shortcuts. Each return segment whose check-in groups report check-in blocked for its marketing
 * carrier contributes items. These are at most one GoR item, one upgrade item and each product
 * class that hasAnyOffer confirms. The collected list is then ranked, cut to three and dropped
 * unless at least two items remain. hasAnyOffer holds the per-class matching rules, so changing
 * which offers count means editing it rather than the builder.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isCheckinBlockedForCarrier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.getCheckinGroups
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationExcludingReforestation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.util.extensions.findAncillariesPair

/**
 * Builds the ancillaries section for a connection.
 *
 * Items are sorted by product class and only the first three are kept. Returns null when
 * ancillaries are disabled or when fewer than two items remain.
 */
internal fun buildAncillariesList(
    reservation: Reservation,
    connection: ResConnection,
    isAncillaryEnabled: Boolean,
    availableAncillariesData: TripDetailDataHelper.AncillariesData,
    withGorTravel: Int?,
    withUpgrade: Boolean,
    checkinFeatureRepository: ICheckinFeatureRepository,
): ConnectionItem.AncillariesList? {
    // Returning early skips both the check-in lookups and the offer scan.
    if (!isAncillaryEnabled) return null

    val ancillaries = mutableListOf<ConnectionItem.AncillariesList.Ancillary>().apply {
        // Items accumulate across segments in the receiver list, so the none/any checks below see
        // items added for earlier segments.
        connection.returnSegments.forEach { resSegment ->
            val checkinGroups = resSegment.getCheckinGroups(
                reservation.reservationId,
                checkinFeatureRepository
            )
            // The marketing carrier code may be null and is passed through unchanged.
            if (checkinGroups.isCheckinBlockedForCarrier(resSegment.marketingCarrier?.code)) {
                // The segment data is matched by segment number. With no match, helperData is null
                // and both halves of the pair are null, so every offer check for this segment
                // returns false.
                val segmentAncillariesInfos = availableAncillariesData.segments.find {
                    it.segment.segmentNumber == resSegment.segmentNumber
                }.let { segmentData ->
                    val helperData = segmentData?.helperData
                    // The true variant is used only for the seat check and the false variant for
                    // every other product class.
                    helperData?.findAncillariesPair(availableAncillariesData, true)?.second to
                            helperData?.findAncillariesPair(availableAncillariesData, false)?.second
                }

                val availableAncillariesInfosForSeat = segmentAncillariesInfos.first
                val availableAncillariesInfosForOtherItems = segmentAncillariesInfos.second

                // GoR wins on the first qualifying segment and uses withGorTravel as its segment
                // number. Because of the else, an upgrade item is added at once only when
                // withGorTravel is null; otherwise it is added on a later qualifying segment after
                // GoR already exists.
                if (withGorTravel != null && !any { it.isGorTravel }) {
                    this.add(
                        ConnectionItem.AncillariesList.Ancillary(
                            resSegmentNumber = withGorTravel,
                            isGorTravel = true
                        )
                    )
                } else if (withUpgrade && !any { it.isUpgrade }) {
                    this.add(
                        ConnectionItem.AncillariesList.Ancillary(
                            resSegmentNumber = null,
                            isUpgrade = true
                        )
                    )
                }

                // Each product class is added at most once, for the first qualifying segment that
                // has an offer. This order is also the order items are added in.
                listOf(
                    ProductClass.SEAT,
                    ProductClass.LUGGAGE,
                    ProductClass.ENVIRONMENTAL,
                    ProductClass.REFORESTATION,
                    ProductClass.WIFI,
                    ProductClass.LOUNGE,
                    ProductClass.INSURANCE,
                    ProductClass.MEAL
                ).forEach { productClass ->
                    if (none { it.productClass == productClass }) {
                        // Seats are checked against the first half of the pair and every other
                        // class against the second half.
                        if (hasAnyOffer(
                                connection.position,
                                resSegment.segmentNumber,
                                productClass,
                                if (productClass == ProductClass.SEAT) availableAncillariesInfosForSeat else availableAncillariesInfosForOtherItems
                            )
                        ) this.add(
                            ConnectionItem.AncillariesList.Ancillary(
                                resSegmentNumber = resSegment.segmentNumber,
                                productClass = productClass
                            )
                        )
                    }
                }


            }
        }
    }

    // Null ranks first, so entries with no product class sort ahead of all products. Because
    // sortedBy is stable, a GoR item added before an upgrade item stays ahead of it.
    fun ProductClass?.order(): Int = when (this) {
        null -> 0
        ProductClass.SEAT -> 1
        ProductClass.LUGGAGE -> 2
        ProductClass.ENVIRONMENTAL -> 3
        ProductClass.REFORESTATION -> 4
        ProductClass.WIFI -> 5
        ProductClass.LOUNGE -> 6
        ProductClass.INSURANCE -> 7
        ProductClass.MEAL -> 8
        else -> 20
    }
    // Only the three highest-priority items survive. For example, GoR, SEAT, LUGGAGE, WIFI keeps
    // GoR, SEAT, LUGGAGE.
    val ancillariesSorted = ancillaries.sortedBy { it.productClass.order() }.take(3)
    // After take(3) the size is never above 3, so only a size of 0 or 1 returns null. For example,
    // a lone SEAT item yields null.
    if (ancillariesSorted.size !in 2..3) return null
    return ConnectionItem.AncillariesList(
        ancillaries = ancillariesSorted,
    )
}

/**
 * Reports whether the response holds an offer for one product class, with a different match rule
 * per class. A null response, or a null list on the path, gives false.
 */
private fun hasAnyOffer(
    connectionPosition: Int,
    segmentNumber: Int,
    productClass: ProductClass,
    availableAncillaries: AvailableAncillariesResponse?,
): Boolean {
    return when (productClass) {
        // Seat offers are matched on the shop links, comparing the segment number as a string with
        // segmentId.
        ProductClass.SEAT -> availableAncillaries?.shopLinks?.offers?.any {
            it.segmentId == segmentNumber.toString() && it.productClass == productClass.className
        } ?: false

        // Luggage is matched per connection (connectionId against the connection's position), so
        // any segment of the connection can find it.
        ProductClass.LUGGAGE -> availableAncillaries?.offeredProducts?.standardProducts?.any {
            it.productClass == productClass.className && it.connectionId == connectionPosition
        } ?: false

        // Environmental and reforestation offers share one list. Environmental counts any
        // compensation product other than reforestation, while reforestation matches on
        // productType. Neither looks at the segment or connection.
        ProductClass.ENVIRONMENTAL -> availableAncillaries?.offeredProducts?.environmentalProducts?.any {
            it.isCompensationExcludingReforestation()
        } ?: false

        ProductClass.REFORESTATION -> availableAncillaries?.offeredProducts?.environmentalProducts?.any {
            it.productType == productClass.className
        } ?: false

        // Insurance is matched on class alone, so an offer anywhere in the response counts.
        ProductClass.INSURANCE -> availableAncillaries?.offeredProducts?.insuranceProducts?.any {
            it.productClass == productClass.className
        } ?: false

        else -> availableAncillaries?.offeredProducts?.standardProducts?.any {
            // WIFI, LOUNGE, MEAL and any other class are matched on the standard products by
            // reservation segment number.
            it.productClass == productClass.className && it.reservationSegmentId == segmentNumber
        } ?: false
    }
}
