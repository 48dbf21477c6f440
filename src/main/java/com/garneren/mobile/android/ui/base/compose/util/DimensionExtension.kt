package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Converts a value in density-independent pixels (dp) to an integer pixel value.
 * @param dp The value in density-independent pixels to be converted.
 * @return The integer pixel value, rounded to the nearest pixel.
 */
@Composable
fun dpToRoundedPx(dp: Dp) = with(LocalDensity.current) { dp.roundToPx() }

/**
 * Converts a value in pixels to a value in density-independent pixels (dp).
 * @param px The value in pixels to be converted.
 * @return The value in density-independent pixels (dp).
 */
@Composable
fun pxToDp(px: Float) = with(LocalDensity.current) { px.toDp().value }

/**
 * Converts a value in pixels (as an integer) to a value in density-independent pixels (dp).
 * @param px The value in pixels (as an integer) to be converted.
 * @return The value in density-independent pixels (dp).
 */
@Composable
fun pxIntToDp(px: Int) = with(LocalDensity.current) { px.toDp().value }

/**
 * Converts a value in density-independent pixels (dp) to a value in pixels.
 * @param dp The value in density-independent pixels to be converted.
 * @return The value in pixels.
 */
@Composable
fun dpToPx(dp: Dp) = with(LocalDensity.current) { dp.toPx() }
