/*
 * Supplies the fixed content for the flight-details loading state and a preview of that state. The
 * card content lambda emits repeated placeholder blocks into the caller's Column. Each block is a
 * padded column holding a tall shimmering box, a gap, a long shimmering text line, a smaller gap
 * and a shorter shimmering text line. The preview renders BookingFlightDetailsLoadingComposable
 * with an empty automation tag prefix.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsBookingFlightDetailsLoadingComposableKt {
    /**
     * The ColumnScope receiver means this can only run inside a Column. Each block it adds is
     * stacked below the previous one in that parent.
     */
    val flightDetailsLoadingCardContent: @Composable ColumnScope.() -> Unit = {
        // Five shimmering placeholder entries
        repeat(5) {
            // Padding on all sides uses padding16, so two adjacent blocks are separated by twice
            // that amount: one bottom padding plus the next top padding.
            Column(
                modifier = Modifier.then(
                        DTFunctionNameModifier(
                            "lambda_555377386\$lambda\$0"
                        )
                    )
                    .padding(all = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Full-width placeholder whose height comes from dimension120. Shimmer is enabled
                // and given a RoundedCornerShape of radius4.
                Box(
                    modifier = Modifier.then(
                            DTFunctionNameModifier(
                                "lambda_555377386\$lambda\$0"
                            )
                        )
                        .shimmer(true, RoundedCornerShape(AeroRadius.radius4))
                        .fillMaxWidth()
                        .height(AeroDimensions.dimension120)
                )
                // The gap between the box and the first text line uses dimension24, wider than the
                // later dimension16 gap between the two lines.
                Spacer(
                    modifier = Modifier.then(
                            DTFunctionNameModifier(
                                "lambda_555377386\$lambda\$0"
                            )
                        )
                        .height(
                            height = AeroDimensions.dimension24
                        )
                )
                // AppText with empty text, whose width is passed to shimmer as dimension240.
                // Unlike the layout nodes around it, this modifier chain has no
                // DTFunctionNameModifier.
                AppText(
                    modifier = Modifier.shimmer(
                        true,
                        RoundedCornerShape(AeroRadius.radius4),
                        width = AeroDimensions.dimension240
                    ),
                    text = ""
                )
                Spacer(
                    modifier = Modifier.then(
                            DTFunctionNameModifier(
                                "lambda_555377386\$lambda\$0"
                            )
                        )
                        .height(
                            height = AeroDimensions.dimension16
                        )
                )
                // The second line uses width dimension160, shorter than the dimension240 line
                // above, so the two lines differ in length.
                AppText(
                    modifier = Modifier.shimmer(
                        true,
                        RoundedCornerShape(AeroRadius.radius4),
                        width = AeroDimensions.dimension160
                    ),
                    text = ""
                )
            }
        }
    }

    /**
     * Renders the whole loading composable rather than just the card content above.
     */
    val flightDetailsLoadingPreview: @Composable () -> Unit = {
        BookingFlightDetailsLoadingComposable(automationTagPrefix = "")
    }
}
