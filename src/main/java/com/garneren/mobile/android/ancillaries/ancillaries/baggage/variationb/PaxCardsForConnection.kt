/*
 * Narrows every passenger card's bag categories to those of one connection, chosen by a fixed
 * index into the connection list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class PaxCardsForConnection(private val index: Int) {
    /**
     * Card count and order stay the same; only bagCategories is replaced through copy, so the
     * other card fields carry over.
     */
    suspend operator fun invoke(connections: List<BagPurchaseViewModel.BagConnection>, paxCards: List<PaxCard>): ImmutableList<PaxCard> {
        // An out-of-range index gives a null connection, so no bag category survives the filter.
        val connection = connections.getOrNull(index)
        // A category is kept when its connectionBtuId equals the chosen connection's arrival; with
        // index 1, only categories matching connections[1].arrival survive.
        return paxCards.map { paxCard ->
            paxCard.copy(
                bagCategories = paxCard.bagCategories.filter { bagCategory -> bagCategory.connectionBtuId == connection?.arrival }.toImmutableList()
            )
        }.toImmutableList()
    }
}
