/*
 * Groups one passenger's bag offers and purchased bags in immutable lists, marked stable so
 * Compose can skip recomposing unchanged values.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.model

import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList

@Stable
data class PaxOffer(
    val id: String,
    val name: String,
    val fbIcon: Int?,
    val offers: ImmutableList<BagOffer>,
    val fbNotification: String?,
    val bagPurchased: ImmutableList<BagPurchased>
) {
    data class BagPurchased(
        val name: String,
        val connectionId: String,
    )

    /**
     * Holds a current amount beside minimum and maximum bounds, plus optional monetary and miles
     * prices kept as strings.
     */
    data class BagOffer(
        val connectionId: String,
        val code: String,
        val name: String?,
        val currentAmount: Int,
        val minAmount: Int,
        val maxAmount: Int,
        val monetaryPrice: String?,
        val milesPrice: String?
    )
}
