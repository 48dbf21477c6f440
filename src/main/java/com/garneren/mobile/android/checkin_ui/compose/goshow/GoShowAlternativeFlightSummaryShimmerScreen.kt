package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Loading placeholder for the alternative flight summary. It takes no input: every element
 * shimmers with visible = true and empty text, and the buttons' clicks do nothing.
 */
@Composable
internal fun AlternativeFlightSummaryShimmerScreen() {
    // The bottom padding (24) is larger than the sides and top (16), so there is more space below
    // the last button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(
                start = AeroPaddings.padding16,
                top = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding24,
            ),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column all the height the two buttons don't use. That pushes the
        // buttons to the bottom of the screen whatever the card content height is.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding24),
            horizontalAlignment = Alignment.Start,
        ) {
            // Displays a text placeholder
            AppText(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .shimmer(
                            visible = true,
                            width = AeroDimensions.dimension64,
                        ),
                text = "",
            )

            // Displays shimmering view when flight list card content is being loaded
            FlightListShimmerCard()

            // Displays a placeholder row between the two flight cards.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier =
                    Modifier
                        .fillMaxWidth(),
            ) {
                // align(Alignment.Center) overrides the Box's TopStart for this row only, so the
                // row is centred horizontally between the two shimmer cards.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Displays a text placeholder.
                    AppText(
                        modifier =
                            Modifier.shimmer(
                                visible = true,
                                width = AeroDimensions.dimension80,
                                height = AeroDimensions.dimension24,
                            ),
                        text = "",
                        textAlign = TextAlign.Center,
                    )

                    // Displays a placeholder for the icon.
                    AppIconSquare(
                        resId = R.drawable.f,
                        modifier =
                            Modifier.shimmer(
                                visible = true,
                                width = AeroDimensions.dimension24,
                                height = AeroDimensions.dimension24,
                            ),
                        color = TrinityTheme.aeroColors.icon.primary,
                    )
                }
            }

            // Displays shimmering view when flight list card content is being loaded
            FlightListShimmerCard()
        }

        // Displays a shimmering button on the bottom of the screen when loading
        AppButton(
            modifier =
                Modifier.shimmer(
                    visible = true,
                ),
            text = "",
            onClick = {},
        )

        // Displays a shimmering button on the bottom of the screen when loading
        AppButton(
            modifier =
                Modifier.shimmer(
                    visible = true,
                ),
            text = "",
            onClick = {},
        )
    }
}
