/*
 * Holds one shared composable lambda, created once with the object, that renders
 * InspireDealsPromoFareBadge with the fixed label "Promo Fare" and a modifier from Modifier.G().
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard

import androidx.compose.foundation.layout.G
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsInspireDealsPromoFareBadgeKt {
    /** Shows the promo fare badge with a sample label. */
    val promoFareBadgeContent: @Composable () -> Unit = {
        InspireDealsPromoFareBadge(
            modifier = Modifier.G(),
            promoFareLabel = "Promo Fare",
        )
    }
}
