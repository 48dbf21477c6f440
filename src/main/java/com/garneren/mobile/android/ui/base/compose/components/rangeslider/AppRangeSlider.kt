package com.garneren.mobile.android.ui.base.compose.components.rangeslider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A composable function that displays a range slider component.
 *
 * The `AppRangeSlider` allows users to select a range of values within a specified range by
 * manipulating two thumbs on the slider. It supports both continuous and stepped values based
 * on the `hasSteps` parameter.
 *
 * @param modifier A [Modifier] to be applied to the layout.
 * @param sliderPosition A [ClosedFloatingPointRange] representing the current selected range of the slider.
 *                       The start and end values of this range determine the positions of the two thumbs.
 * @param minMaxRange A [ClosedFloatingPointRange] representing the minimum and maximum values of the slider.
 * @param hasSteps A [Boolean] indicating whether the slider should use discrete steps.
 *
 * @param onValueChanged A callback invoked when the slider's value changes. It provides two [Float] values
 *                       representing the new start and end values of the selected range.
 */
@Composable
fun AppRangeSlider(
    modifier: Modifier = Modifier,
    sliderPosition: ClosedFloatingPointRange<Float>,
    minMaxRange: ClosedFloatingPointRange<Float>,
    hasSteps: Boolean,
    onValueChanged: (Float, Float) -> Unit
) {
    // State for the start and end positions of the slider, initialized from the provided range
    val startPosition = remember(sliderPosition) { mutableFloatStateOf(sliderPosition.start) }
    // Both states are keyed on sliderPosition, so a new range from the caller discards any dragged
    // positions and restarts them from its start and end together.
    val endPosition = remember(sliderPosition) { mutableFloatStateOf(sliderPosition.endInclusive) }

    // Retrieve colors from the Aero design system
    val thumbColor = TrinityTheme.aeroColors.accent.primary
    // The selected part of the track uses the same accent color as the thumbs.
    val selectedTrackColor = thumbColor
    val inactiveTrackColor = TrinityTheme.aeroColors.neutral.inactive
    // The halo around each thumb is the thumb color at 16% opacity.
    val thumbBorderColor = thumbColor.copy(alpha = AeroOpacities.opacity16Pct)

    // The Box centers the fixed-height canvas inside whatever size the caller's modifier gives.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Draw the slider
        DrawSlider(
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroPaddings.padding32),
            startPosition = startPosition,
            endPosition = endPosition,
            hasSteps = hasSteps,
            minMaxRange = minMaxRange,
            onValueChanged = onValueChanged,
            thumbColor = thumbColor,
            selectedTrackColor = selectedTrackColor,
            inactiveTrackColor = inactiveTrackColor,
            thumbBorderColor = thumbBorderColor
        )
    }
}

/**
 * Draws the slider visual elements, including the track, thumb, and handles user interaction.
 *
 * This composable renders the track, thumb, and any necessary visual elements for the slider.
 * It also handles touch gestures for interacting with the slider.
 *
 * @param modifier The modifier to apply to the slider canvas.
 * @param startPosition The current start position of the range slider.
 * @param endPosition The current end position of the range slider.
 * @param hasSteps Whether the slider has discrete steps.
 * @param minMaxRange The range of values the slider can represent.
 * @param onValueChanged Callback invoked when the slider values change.
 * @param thumbColor The color of the thumb.
 * @param selectedTrackColor The color of the track between the thumbs.
 * @param inactiveTrackColor The color of the inactive trail of the track.
 * @param thumbBorderColor The border color of the thumb.
 */
@Composable
private fun DrawSlider(
    modifier: Modifier,
    startPosition: MutableState<Float>,
    endPosition: MutableState<Float>,
    minMaxRange: ClosedFloatingPointRange<Float>,
    hasSteps: Boolean,
    thumbColor: Color,
    thumbBorderColor: Color,
    selectedTrackColor: Color,
    inactiveTrackColor: Color,
    onValueChanged: (Float, Float) -> Unit
) {
    // Determine the number of discrete steps for the slider (if applicable)
    val stepCount = remember(hasSteps) { derivedStateOf { if (hasSteps) 24 else 1 } }
    // Calculate the intervals between steps by dividing the range into 24 steps
    val stepSize = remember(minMaxRange) { derivedStateOf { (minMaxRange.endInclusive - minMaxRange.start) / 24 } }

    // State to track the currently dragged thumb
    val currentThumb = remember { mutableStateOf<Thumb?>(null) }

    // Holders that always point at the latest state objects, range, steps and callback
    val latestStartPosition = rememberUpdatedState(startPosition)
    val latestEndPosition = rememberUpdatedState(endPosition)
    val latestMinMaxRange = rememberUpdatedState(minMaxRange)
    val latestStepCount = rememberUpdatedState(stepCount)
    val latestStepSize = rememberUpdatedState(stepSize)
    val latestOnValueChanged = rememberUpdatedState(onValueChanged)

    // Keyed on Unit, so the gesture detector starts once and reads the latest values through the
    // holders above on every event.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(AeroPaddings.padding32) // Set a fixed height for the slider canvas
            .pointerInput(Unit) {
                // Handle drag gestures for the slider
                detectDragGestures(
                    onDragStart = { startOffset ->
                        val startPosition = latestStartPosition.value
                        val endPosition = latestEndPosition.value
                        val minMaxRange = latestMinMaxRange.value
                        val stepCount = latestStepCount.value
                        val stepSize = latestStepSize.value
                        val onValueChanged = latestOnValueChanged.value
                        // Calculate the value corresponding to the initial drag position
                        val value = (startOffset.x / size.width) * (minMaxRange.endInclusive - minMaxRange.start) + minMaxRange.start
                        // Determine the thumb being dragged based on proximity
                        currentThumb.value = closestThumb(
                            value = value,
                            startPosition = startPosition.value,
                            endPosition = endPosition.value
                        )
                        // Update thumb positions
                        updateThumbs(
                            value = value,
                            startPosition = startPosition,
                            endPosition = endPosition,
                            minMaxRange = minMaxRange,
                            stepCount = stepCount.value,
                            stepSize = stepSize.value,
                            currentThumb = currentThumb.value
                        )
                        // Notify value change if start and end values are different
                        if (startPosition.value != endPosition.value) {
                            // The check compares the full values, so fractional differences
                            // are reported too.
                            onValueChanged(startPosition.value, endPosition.value)
                        }
                    },
                    onDrag = { change, _ ->
                        val startPosition = latestStartPosition.value
                        val endPosition = latestEndPosition.value
                        val minMaxRange = latestMinMaxRange.value
                        val stepCount = latestStepCount.value
                        val stepSize = latestStepSize.value
                        val onValueChanged = latestOnValueChanged.value
                        // Calculate the value corresponding to the current drag position
                        val value = (change.position.x / size.width) * (minMaxRange.endInclusive - minMaxRange.start) + minMaxRange.start
                        // Update thumb positions
                        updateThumbs(
                            value = value,
                            startPosition = startPosition,
                            endPosition = endPosition,
                            minMaxRange = minMaxRange,
                            stepCount = stepCount.value,
                            stepSize = stepSize.value,
                            currentThumb = currentThumb.value
                        )
                        // Notify value change if start and end values are different
                        if (startPosition.value != endPosition.value) {
                            // Same full-value check as at drag start: positions that differ only
                            // in their fractional parts are reported.
                            onValueChanged(startPosition.value, endPosition.value)
                        }
                    }
                )
            }
    ) {
        // Draw the track and the thumbs on the canvas
        drawTrackAndThumbs(
            selectedTrackColor = selectedTrackColor,
            inactiveTrackColor = inactiveTrackColor,
            thumbColor = thumbColor,
            thumbBorderColor = thumbBorderColor,
            startPosition = startPosition,
            endPosition = endPosition,
            minMaxRange = minMaxRange
        )
    }
}

/**
 * Draws the track and thumbs on the canvas.
 *
 * This function draws the track line and the thumbs (start and end) on the canvas,
 * providing visual feedback for the current range of the slider.
 *
 * @param selectedTrackColor The color of the selected track (between the thumbs).
 * @param inactiveTrackColor The color of the inactive trail of the track.
 * @param thumbColor The color of the thumbs.
 * @param thumbBorderColor The border color of the thumbs.
 * @param startPosition The current start position of the range slider.
 * @param endPosition The current end position of the range slider.
 * @param minMaxRange The range of values the slider can represent.
 */
private fun DrawScope.drawTrackAndThumbs(
    selectedTrackColor: Color,
    inactiveTrackColor: Color,
    thumbColor: Color,
    thumbBorderColor: Color,
    startPosition: MutableState<Float>,
    endPosition: MutableState<Float>,
    minMaxRange: ClosedFloatingPointRange<Float>
) {
    // Calculate the stroke width for the track lines
    val strokeWidthPx = AeroPaddings.padding4.toPx()

    // Calculate the width of the canvas
    val canvasWidth = size.width
    // Calculate the X positions of the start and end thumbs based on their values
    val startX = (startPosition.value - minMaxRange.start) / (minMaxRange.endInclusive - minMaxRange.start) * canvasWidth
    // Linear value-to-pixel mapping: value 50 in 0..100 on a 300 px canvas gives x = 150.
    val endX = (endPosition.value - minMaxRange.start) / (minMaxRange.endInclusive - minMaxRange.start) * canvasWidth

    // Calculate the Y position of the center of the canvas
    val centerY = center.y

    // Draw the selected track (between start and end thumbs)
    drawLine(
        color = selectedTrackColor,
        start = Offset(startX, centerY),
        end = Offset(endX, centerY),
        strokeWidth = strokeWidthPx
    )

    // Draw the inactive trail from the start of the canvas to the start thumb
    drawLine(
        color = inactiveTrackColor,
        start = Offset(0f, centerY),
        end = Offset(startX, centerY),
        strokeWidth = strokeWidthPx
    )

    // Draw the inactive trail from the end thumb to the end of the canvas
    drawLine(
        color = inactiveTrackColor,
        start = Offset(endX, centerY),
        end = Offset(canvasWidth, centerY),
        strokeWidth = strokeWidthPx
    )

    // Draw the start thumb
    drawThumb(
        centerX = startX,
        centerY = centerY,
        borderColor = thumbBorderColor,
        thumbColor = thumbColor
    )

    // Draw the end thumb
    drawThumb(
        centerX = endX,
        centerY = centerY,
        borderColor = thumbBorderColor,
        thumbColor = thumbColor
    )
}

/**
 * Draws a single thumb on the canvas.
 *
 * This function draws a circular thumb with a border on the canvas at a specified position.
 *
 * @param centerX The X coordinate of the thumb's center.
 * @param centerY The Y coordinate of the thumb's center.
 * @param borderColor The color of the thumb's border.
 * @param thumbColor The color of the thumb's fill.
 */
private fun DrawScope.drawThumb(
    centerX: Float,
    centerY: Float,
    borderColor: Color,
    thumbColor: Color
) {
    // Border width equals the fill radius, so the halo circle has twice the radius of the fill.
    val borderWidth = AeroPaddings.padding8.toPx()
    val thumbRadius = AeroPaddings.padding8.toPx()

    // Draw the border of the thumb (larger than the fill)
    drawCircle(
        color = borderColor,
        center = Offset(centerX, centerY),
        radius = thumbRadius + borderWidth
    )

    // Draw the fill of the thumb
    drawCircle(
        color = thumbColor,
        center = Offset(centerX, centerY),
        radius = thumbRadius
    )
}

/**
 * Determines which thumb (start or end) is closest to the given dragging value.
 *
 * This helper function helps decide which thumb should be moved during a drag gesture.
 *
 * @param value The value corresponding to the drag position.
 * @param startPosition The current start thumb value.
 * @param endPosition The current end thumb value.
 *
 * @return The [Thumb] that is closest to the given value.
 */
private fun closestThumb(value: Float, startPosition: Float, endPosition: Float): Thumb {
    // The comparison is strict, so a tie, including both thumbs at the same value, selects END.
    return if (abs(value - startPosition) < abs(value - endPosition)) {
        Thumb.START
    } else {
        Thumb.END
    }
}

/**
 * Updates the start and end thumb positions based on the given value.
 *
 * This function is called during drag gestures to adjust the thumb positions according to the user's input.
 * It takes into account the selected thumb, step size, and range constraints.
 *
 * @param value The value corresponding to the drag position.
 * @param startPosition The state holding the current start thumb value.
 * @param endPosition The state holding the current end thumb value.
 * @param minMaxRange The range of values the slider can represent.
 * @param stepCount The number of discrete steps for the slider.
 * @param stepSize The interval between steps.
 * @param currentThumb The currently selected thumb.
 */
private fun updateThumbs(
    value: Float,
    startPosition: MutableState<Float>,
    endPosition: MutableState<Float>,
    minMaxRange: ClosedFloatingPointRange<Float>,
    stepCount: Int,
    stepSize: Float,
    currentThumb: Thumb?
) {
    // If the slider has steps, round the value to the nearest step
    val newValue = if (stepCount > 1) {
        // Snaps to the nearest multiple of stepSize from start. With 0..100, stepSize is 100 / 24,
        // about 4.17, and a value of 37 gives about 8.9, which rounds to 9, giving 37.5. stepSize must be
        // nonzero: a zero-width range gives 0, and roundToInt throws on the resulting NaN.
        val roundedValue = (value - minMaxRange.start) / stepSize
        roundedValue.roundToInt() * stepSize + minMaxRange.start
    } else {
        // Continuous values are taken unrounded and may lie outside the range when the pointer
        // leaves the canvas. The coerceIn calls below bound them.
        value
    }

    // Check if the selected value is in the last step
    val isLastStep = newValue >= (minMaxRange.start + (23 * stepSize)) && currentThumb == Thumb.START

    // If the start thumb is the last step, move the start thumb to that last step
    if (isLastStep) {
        // isLastStep already means newValue is at or above the threshold, so this max always
        // yields newValue. The start thumb is set without coerceIn, and the crossing check below
        // pulls it back under the end thumb. This also runs in continuous mode, because stepSize
        // is computed regardless of hasSteps.
        startPosition.value = max(newValue, (minMaxRange.start + (23 * stepSize)))
    }

    // If the slider has steps, check which handle is the closest
    if (stepCount == 24) {
        // Update the start or end thumb based on the proximity to the new value
        if (currentThumb == Thumb.START) {
            // If the start thumb reached last step, don't move it
            if (!isLastStep) {
                // In stepped mode, the thumb chosen at drag start is kept for the whole gesture.
                // The start thumb is bounded by the minimum and the current end.
                startPosition.value = newValue.coerceIn(minMaxRange.start, endPosition.value)
            }
        } else {
            // The end thumb cannot go below the current start or above the maximum.
            endPosition.value = newValue.coerceIn(startPosition.value, minMaxRange.endInclusive)
        }
    } else {
        // Continuous mode, check closest thumb
        if (abs(newValue - startPosition.value) < abs(newValue - endPosition.value)) {
            // In continuous mode, the thumb is chosen again on every event by distance to
            // newValue, with ties going to END, rather than using currentThumb.
            startPosition.value = newValue.coerceIn(minMaxRange.start, endPosition.value)
        } else {
            endPosition.value = newValue.coerceIn(startPosition.value, minMaxRange.endInclusive)
        }
    }

    // Prevent the start and end thumbs from crossing each other
    if (startPosition.value >= endPosition.value) {
        // If the user is dragging the start thumb
        if (newValue == startPosition.value || (stepCount == 24 && currentThumb == Thumb.START)) {
            // The start thumb was just set to newValue, so equality identifies it as the one that
            // moved. It is then kept one stepSize below the end, so with end at 100 and stepSize
            // 10, start becomes 90. In stepped mode a clamped start thumb is also recognised
            // through currentThumb, so the end thumb is not pushed while the start thumb is
            // dragged.
            startPosition.value = (endPosition.value - stepSize).coerceIn(minMaxRange.start, minMaxRange.endInclusive)
        } else {
            // User is dragging the end thumb
            endPosition.value = (startPosition.value + stepSize).coerceIn(minMaxRange.start, minMaxRange.endInclusive)
        }
    }
}
