/*
 * Draws shimmer placeholders for the passenger details page while its data loads. A taller card
 * stands in for the price details and two shorter cards stand in for passengers. The booking
 * remarks list follows in its own loading state. The cards have empty content, so only their
 * shimmer shape and fixed height are visible. Every element gets an automation tag built from the
 * same prefix so UI tests can locate each placeholder.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSpecificRemarksState
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingSpecificRemarksListComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

/**
 * The default prefix already ends with an underscore and each tag adds another one. With the
 * default, the wrapper tag becomes "passengers_screen__shimmer_wrapper".
 */
@Composable
fun PassengerDetailsLoadingScreen(automationTagPrefix: String = "passengers_screen_") {
    // Fills the width and insets all placeholders by the same horizontal padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_shimmer_wrapper")
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Price details placeholder, 78dp high with rounded corners, and taller than the
            // passenger placeholders.
            AppCard(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_price_details_shimmer")
                    .shimmer(
                        visible = true,
                        shape = RoundedCornerShape(AeroRadius.radius8),
                        width = null,
                        height = 78.dp
                    ),
                type = AppCardType.DEFAULT,
                content = {}
            )

            // Always produces exactly two passenger placeholders, whatever the booking holds.
            // Indexes 0 and 1 yield tags ending in "_passenger_0_details_shimmer" and
            // "_passenger_1_details_shimmer".
            repeat(2) { index ->
                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                // Passenger placeholder, 60dp high. The spacer above it separates it from the card
                // before, and no spacer sits between the last passenger card and the remarks list.
                AppCard(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_passenger_${index}_details_shimmer")
                        .shimmer(
                            visible = true,
                            shape = RoundedCornerShape(AeroRadius.radius8),
                            width = null,
                            height = 60.dp
                        ),
                    type = AppCardType.DEFAULT,
                    content = {}
                )
            }
            
            // Loading state for the booking specific remarks
             BookingSpecificRemarksListComposable(
                state = BookingSpecificRemarksState.Loading,
                automationTagPrefix = automationTagPrefix,
                actionType = {}
            )
        }
    }
}
