package com.garneren.mobile.android.bookingflow_ui.search.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Utility object for managing layout sizes and content formatting in the search cards.
 *
 * Provides:
 * - Preset card sizes for different layout types (compact, medium, large)
 * - A helper function to combine two optional texts with a separator, ignoring nulls and empty values
 */
object SearchCardHelper {
    // Predefined card dimensions
    val cardWidth: Dp = 368.dp
    /**
     * Compact and medium share the 110dp width; medium is 6dp taller.
     */
    val compactSize = DpSize(width = 110.dp, height = 110.dp)
    val mediumSize = DpSize(width = 110.dp, height = 116.dp)
    /**
     * The width reuses cardWidth, so a large card is always as wide as the 368dp card.
     */
    val largeSize = DpSize(width = cardWidth, height = 240.dp)

    /**
     * Combines two optional strings into a single string with a separator.
     *
     * - Filters out null or empty values
     * - Joins remaining values using the provided separator (default: " • ")
     *
     * @param separator Used to separate the two parts.
     * @param textOne First optional string.
     * @param textTwo Second optional string.
     * @return A formatted string containing non-null, non-empty parts.
     */
    fun joinNonEmpty(
        textOne: String? = null,
        textTwo: String? = null,
        separator: String = " \u2022 ",
    ): String = listOf(
        textOne,
        textTwo,
    ).filter { !it.isNullOrEmpty() }
        .joinToString(separator)
}
