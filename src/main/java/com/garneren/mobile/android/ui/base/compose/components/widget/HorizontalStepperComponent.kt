package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A horizontal segmented stepper component made of colored rounded segments.
 *
 * Each segment represents a step in a progression. Completed steps are displayed
 * with the completed color, while remaining steps are displayed with the remaining
 * color. The component evenly distributes the segments across the available width.
 *
 * @param modifier The modifier applied to the row of segments.
 * @param segments The total number of steps (segments) in the progression. Nothing is drawn when it is not positive.
 * @param completed The number of currently completed steps. These segments are shown with the completed color.
 * @param spacing The vertical spacing between the stepper and any content placed beneath it.
 */
@Composable
fun HorizontalStepperComponent(
    modifier: Modifier = Modifier,
    segments: Int,
    completed: Int,
    spacing: Dp = AeroSpacings.spacing24
) {
    // A non-positive count returns before anything is emitted, so neither the segments nor the
    // trailing spacer take up any space.
    if (segments <= 0) return

    // The caller's modifier is applied to the inner Row, not to this Column, so it does not affect
    // the spacer below.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .automationTag("horizontal_stepper_wrapper")
        ) {
            for (i in 0 until segments) {
                // completed is not clamped. Any value at or above segments fills every segment,
                // and zero or less fills none. With segments = 4 and completed = 2, indices 0 and
                // 1 are completed and 2 and 3 remain.
                val color = if (i < completed) {
                    TrinityTheme.aeroColors.background.progressCompleted
                } else {
                    TrinityTheme.aeroColors.background.progressRemaining
                }

                // Equal weights split the width left after the horizontal padding and the gaps, so
                // every segment is the same length. For example, five segments share that width
                // across four spacing8 gaps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(AeroDimensions.dimension4)
                        .background(
                            color = color,
                            shape = RoundedCornerShape(AeroPaddings.padding4)
                        )
                        .automationTag("horizontal_stepper_segment_$i")
                )
            }
        }

        Spacer(modifier = Modifier.height(spacing))
    }
}
