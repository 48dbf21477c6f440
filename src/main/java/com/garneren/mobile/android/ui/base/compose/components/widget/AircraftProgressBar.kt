/*
 * Draws a flight progress bar as a grey full-width track, a coloured filled segment with a dot at
 * its start, and an aircraft icon placed along the track by a 0–100 progress value. The container
 * width and the icon width are measured after layout and kept in remembered float state. The first
 * composition therefore places everything as if both widths were zero, and the next recomposition
 * uses the measured sizes. A cancelled status type forces the progress to zero and hides the
 * coloured segment and dot.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.compose.util.pxToDp

@Composable
fun AircraftProgressBar(
    progress: Int = 0,
    type: FsUiType?,
    backgroundColor: Color = TrinityTheme.aeroColors.neutral.white
) {
    // Bar height and line thickness are multiplied by the user's font scale, so the bar grows with
    // their text size setting.
    val scale = LocalConfiguration.current.fontScale
    val barHeight = AeroDimensions.dimension24 * scale
    // Both widths are in pixels and stay 0 until their first onGloballyPositioned callback fires.
    val containerWidth = remember { mutableFloatStateOf(0f) }
    val aircraftIconWidth = remember { mutableFloatStateOf(0f) }

    // A cancelled type pins the icon to the start; a null type keeps the given progress.
    val value = if (type?.isCancelled() == true) 0 else progress
    val progressBarFullWidth = containerWidth.floatValue
    // For example, with a 1000 px container, a 60 px icon and progress 50, this gives 500 px, and
    // the next line subtracts 30 px to get 470 px, converted to dp.
    val progressBarProgress = progressBarFullWidth * (value.toFloat() / 100)
    // The icon's own width is taken off so it stays inside the bar at 100 %
    var progressBarWidth =
        (pxToDp(progressBarProgress) - pxToDp((value.toFloat() / 100) * aircraftIconWidth.floatValue)).dp
    // The first value colours both the start dot and the icon; the second colours the filled
    // segment.
    val (aircraftIcon, progressBarColor) = FlightStatusUtil.getFlightStatusIconAndLineColor(
        type
    )
    Row(
        modifier = Modifier
            .automationTag("flight_status_progress_bar_line")
            .height(barHeight)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .height(barHeight)
                .fillMaxWidth()
                .onGloballyPositioned {
                    // Writing this state triggers a recomposition that uses the real width.
                    containerWidth.floatValue = it.size.width.toFloat()
                },
            contentAlignment = Alignment.CenterStart
        ) {
            AppDivider(
                thickness = AeroBorders.borderMedium * scale,
                color = TrinityTheme.aeroColors.neutral.grey
            )

            // The grey track above is always drawn, while the coloured segment and dot appear only
            // for a known, non-cancelled status.
            if (type != null && !type.isCancelled()) {
                AppDivider(
                    modifier = Modifier
                        .width(progressBarWidth),
                    thickness = AeroBorders.borderMedium * scale,
                    color = progressBarColor
                )


                Box(
                    modifier = Modifier
                        .size(AeroDimensions.dimension8 * scale)
                        .clip(CircleShape)
                        .background(aircraftIcon, CircleShape)
                )
            }

            // Space behind the aircraft icon
            Box(
                modifier = Modifier
                    .offset(x = progressBarWidth - 1.dp)
                    .size(AeroDimensions.dimension24 * scale)
                    .background(backgroundColor)
            )

            // The icon shares the backing square's offset plus 1.dp, and its measured width feeds
            // back into progressBarWidth on the next pass.
            AppIconSquare(
                R.drawable.T,
                Modifier
                    .automationTag("flight_status_progress_bar_aircraft_icon")
                    .offset(x = progressBarWidth)
                    .onGloballyPositioned { coordinates ->
                        aircraftIconWidth.floatValue = coordinates.size.width.toFloat()
                    },
                aircraftIcon,
                AeroDimensions.dimension32
            )


        }
    }
}
