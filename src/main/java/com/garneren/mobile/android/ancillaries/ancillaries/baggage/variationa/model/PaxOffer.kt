/*
 * Holds one passenger's baggage state as immutable values: bag offers that can be chosen and bags
 * already bought, each tied to a connection by an id string.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList

@Stable
data class PaxOffer(
    val id: String,
    val name: String,
    val fbIcon: Int?,
    val offers: ImmutableList<BagOffer>,
    val fbNotifications: List<String>,
    val bagPurchased: ImmutableList<BagPurchased>

) {
    data class BagOffer(
        val connectionBtuId: String,
        val code: String,
        val name: String?,
        val currentAmount: Int,
        val minAmount: Int,
        val maxAmount: Int,
        val monetaryPrice: String?,
        val milesPrice: String?
    )

    data class BagPurchased(
        val name: String,
        val connectionId: String
    )
}
