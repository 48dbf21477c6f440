package com.garneren.mobile.android.ui.base.compose.components.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlin.math.roundToInt

/**
 * Slider component that allow user to select within a range of value.
 *
 * @param automationTagPrefix Prefix used to construct automation tags for UI testing.
 * @param modifier Modifier to be applied to the slider.
 * @param sliderRange The range within which the slider value should fall.
 * @param steps The number of discrete steps in the slider. The default is 0 (continuous slider).
 * @param initialValue The initial value of the slider, representing the currently selected range.
 * @param labels Optional pair of labels to be displayed below the slider.
 * @param onValueChanged Callback invoked when the slider value changes.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AppSlider(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    sliderRange: ClosedRange<Int>,
    steps: Int = 0,
    initialValue: Int,
    labels: Pair<String, String>? = null,
    onValueChanged: (value: Int) -> Unit
) {
    // Keep track of the current slider value, initialized with the initial value
    var sliderValue by remember(initialValue) {
        // Keyed on initialValue, so a new value from the caller resets the local state and drops
        // any position the user had dragged to.
        mutableIntStateOf(initialValue)
    }
    // Compute if the slider value is at the end of the range using derivedStateOf for performance optimization
    val isAtRangeEnd by remember(sliderValue) {
        // True only when the value is exactly the range end. The thumb icon below switches on
        // this.
        derivedStateOf {
            sliderValue == sliderRange.endInclusive
        }
    }

    // Declare slider width as a state to be updated when the slider layout changes
    var sliderWidth by remember { mutableStateOf<Dp?>(null) }
    // Get the current density to handle size changes correctly
    val density = LocalDensity.current

    Column(
        modifier = modifier
            .then(DTFunctionNameModifier("AppSlider"))
            .fillMaxWidth()
            // Capture the width of the slider when its size changes
            .onSizeChanged {
                // Stored in Dp so the track can be given a minimum width equal to the measured
                // column width. It stays null until the first layout pass.
                sliderWidth = with(density) { it.width.toDp() }
            }
            .automationTag("${automationTagPrefix}_wrapper"),
        Arrangement.Top,
        Alignment.CenterHorizontally,
    ) {
        // The Slider works in floats. Each drag update is rounded to the nearest Int (3.6 becomes
        // 4) and kept locally. The caller is told only once the drag finishes, through
        // onValueChangeFinished. steps counts the positions between the two ends, so 0..10 with
        // steps = 9 snaps to all 11 whole numbers.
        Slider(
            value = sliderValue.toFloat(),
            onValueChange = { sliderValue = it.roundToInt() }, // Update slider value when the user drags
            modifier = Modifier
                .then(DTFunctionNameModifier("AppSlider"))
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_slider"),
            valueRange = sliderRange.start.toFloat()..sliderRange.endInclusive.toFloat(), // Set the slider range
            steps = steps, // Set the number of discrete steps if required
            onValueChangeFinished = {
                onValueChanged(sliderValue)
            },
            thumb = { sliderState ->
                Box(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$2"))
                        .background(
                            color = TrinityTheme.aeroColors.background.accent,
                            shape = CircleShape,
                        )
                        .size(AeroDimensions.dimension40),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the end-of-range icon E when the thumb sits on endInclusive, and F
                    // anywhere else.
                    AppIconSquare(
                        resId = if (isAtRangeEnd) R.drawable.E else R.drawable.F,
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$2"))
                            .automationTag("${automationTagPrefix}_thumb_icon"),
                        color = TrinityTheme.aeroColors.content.onAccent,
                        size = AeroDimensions.dimension16,
                    )
                }
            },
            track = { sliderState ->
                SliderDefaults.Track(
                    colors = SliderDefaults.colors(
                        activeTrackColor = TrinityTheme.aeroColors.background.accent,
                        activeTickColor = TrinityTheme.aeroColors.content.onAccent,
                        inactiveTrackColor = TrinityTheme.aeroColors.background.track,
                        inactiveTickColor = TrinityTheme.aeroColors.background.tick,
                    ),
                    sliderState = sliderState,
                    drawStopIndicator = null,
                    modifier = Modifier
                        .then(
                            sliderWidth?.let {
                                // requiredWidthIn ignores the slot's incoming constraints, forcing
                                // the track to be at least as wide as the column. Before the first
                                // measurement it falls back to fillMaxWidth.
                                Modifier
                                    .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$3"))
                                    .requiredWidthIn(min = it)
                            }
                                ?: Modifier
                                    .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$3"))
                                    .fillMaxWidth(),
                        )
                        .height(AeroDimensions.dimension20),
                    thumbTrackGapSize = AeroDimensions.dimension0,
                    trackInsideCornerSize = AeroRadius.radius8,
                )
            },
        )
        // The row is drawn only when labels are given. SpaceBetween pins the start label left and
        // the end label right. FlowRow moves the end label to a new line when the two don't fit
        // side by side.
        if (labels != null) {
            FlowRow(
                modifier = Modifier
                    .then(DTFunctionNameModifier("AppSlider"))
                    .fillMaxWidth(),
                itemVerticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                AppText(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$4\$0"))
                        .automationTag("${automationTagPrefix}_start_label"),
                    text = labels.first,
                    type = AeroTextType.Body.SM.Regular
                )
                AppText(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AppSlider\$lambda\$6\$4\$0"))
                        .automationTag("${automationTagPrefix}_end_label"),
                    text = labels.second,
                    type = AeroTextType.Body.SM.Regular
                )
            }
        }
    }
}
