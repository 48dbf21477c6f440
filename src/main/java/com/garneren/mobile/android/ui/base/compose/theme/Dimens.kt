/*
 * Holds fixed density-independent sizes for spacing, padding, elevation, borders, corners and a
 * few component heights, read directly as Dimens members from Compose code. Many names share one
 * value, so editing one name changes only the places that use that name, not the other names with
 * the same value.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing, padding, elevation and size values shared by the Compose screens (in dp).
 */
object Dimens {
    /**
     * Dp values become pixels by the screen density at draw time; at density 2.0 this 16.dp is 32
     * px.
     */
    val contentPadding = 16.dp
    val itemSpacing = 16.dp
    val cardNoElevation = 0.dp
    val spacingMedium = 16.dp
    val spacingM = 16.dp
    val spacingContent = 16.dp
    val spacingXXL = 48.dp
    val contentSpacing = 16.dp
    val spacingSmall = 8.dp
    val spacingL = 24.dp
    val m = 16.dp
    val textSpacing = 8.dp
    val spacingItem = 16.dp
    val s = 8.dp
    val horizontalPadding = 16.dp
    val dividerThinHeight = 1.dp
    val verticalPadding = 16.dp
    val thumbnailSize = 56.dp
    val spacingLarge = 24.dp
    val spacerHeight = 16.dp
    val defaultSpacing = 16.dp
    val cardPadding = 16.dp
    val selectedElevation = 4.dp
    val marginMedium = 16.dp
    val l = 24.dp
    val iconSize = 24.dp
    val cardElevation = 2.dp
    val buttonStrokeWidth = 1.dp
    /**
     * SPACE_MEDIUM and SPACE_SMALL carry the same 16.dp and 8.dp as spacingMedium and
     * spacingSmall.
     */
    val SPACE_MEDIUM = 16.dp
    val topSpacing = 16.dp
    val spacingXs = 4.dp
    val spacingText = 8.dp
    val spacingSection = 16.dp
    val spacingS = 8.dp
    val smallItemSpacing = 8.dp
    val refreshingOffset = 56.dp
    val paddingLarge = 24.dp
    val groupedCardListCardHeight = 72.dp
    val durationStart = 32.dp
    val cornerRadius = 8.dp
    val contentHorizontalPadding = 16.dp
    val bulletSpacing = 8.dp
    val amenitySpacing = 8.dp
    val timelineBottomSpacing = 16.dp
    val spacingSubtitle = 16.dp
    val spacingHorizontal = 16.dp
    val spacingExtraSmall = 4.dp
    val spacingCardVertical = 16.dp
    /**
     * Half a dp: at density 2.0 it comes to 1 px, at density 3.0 to 1.5 px.
     */
    val smallBorderWidth = 0.5.dp
    val sectionSpacing = 16.dp
    val sectionPadding = 16.dp
    val screenHorizontalPadding = 16.dp
    val radius = 8.dp
    val paddingMedium = 16.dp
    val labelEndPadding = 8.dp
    val inFlightTopPadding = 16.dp
    val imageSpacing = 8.dp
    val iconTopPadding = 16.dp
    val histogramStartPadding = 16.dp
    val histogramHeight = 80.dp
    val footerSpacing = 16.dp
    val dividerBigHeight = 8.dp
    val defaultElevation = 2.dp
    val contentVerticalPadding = 16.dp
    val chipVerticalSpacing = 8.dp
    val cardRadius = 8.dp
    val bottomSpacing = 16.dp
    val borderWidth = 1.dp
    val SPACE_SMALL = 8.dp
}
