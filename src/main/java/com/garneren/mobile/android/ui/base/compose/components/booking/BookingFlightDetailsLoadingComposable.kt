/*
 * Shows a loading placeholder for booking flight details: one padded, full-width, rounded card
 * whose body comes from flightDetailsLoadingCardContent, with a test tag built from the caller's
 * prefix.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

@Composable
fun BookingFlightDetailsLoadingComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
) {
    // Padding is chained after the caller's modifier, so it sits inside any size or background the
    // caller sets.
    Column(modifier = modifier.padding(AeroPaddings.padding16)) {
        // With prefix "booking" the card's tag becomes "booking_card_shimmer".
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_card_shimmer"),
            shape = RoundedCornerShape(AeroRadius.radius8Alt),
        ) {
            // Passes the card content lambda's receiver on, so the loading content is built within
            // the card's scope.
            ComposableSingletonsBookingFlightDetailsLoadingComposableKt.flightDetailsLoadingCardContent(this)
        }
    }
}
