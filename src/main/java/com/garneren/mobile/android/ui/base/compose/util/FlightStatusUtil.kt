/*
 * Picks display resources for flight status chips and timelines in Compose: a logo drawable from a
 * carrier code, and theme colors from a nullable FsUiType. Every color function reads
 * TrinityTheme.aeroColors, so it must be called during composition. The background, border and
 * chip-text functions use the same status groups and differ only in the palette slot they read
 * (background, border or content), so one status gets matching fill, outline and text. Null and
 * any status not listed fall into each function's else branch.
 */
package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object FlightStatusUtil {

    /**
     * Maps a carrier code to a drawable resource id; "KL" and "WA" share the same resource, and
     * null or any other code returns null, so callers can skip the logo.
     */
    fun getAirlineLogoRes(carrierCode: String?): Int? {
        return when (carrierCode) {
            "KL" -> R.drawable.i
            "DL" -> R.drawable.h
            "WA" -> R.drawable.i
            "AF" -> R.drawable.f
            else -> null
        }
    }

    @Composable
    fun getFlightStatusBackgroundColor(
        type: FsUiType?
    ): Color {
        // Besides null, the delayed, early, new-time and PARTIALLY_CANCELLED states reach else;
        // for example, DELAYED_ARRIVAL gets flightStatusChanged.
        return when (type) {
            FsUiType.ON_TIME,
            FsUiType.LANDED,
            FsUiType.IN_FLIGHT,
            FsUiType.DEPARTED,
            FsUiType.ARRIVED -> TrinityTheme.aeroColors.background.flightStatusOnTime

            FsUiType.SCHEDULED -> TrinityTheme.aeroColors.background.flightStatusScheduled

            FsUiType.DIVERTED,
            FsUiType.CANCELLED -> TrinityTheme.aeroColors.background.flightStatusCancelled

            else -> TrinityTheme.aeroColors.background.flightStatusChanged
        }

    }

    @Composable
    fun getFlightStatusBorderColor(
        type: FsUiType?
    ): Color {
        // Keep these groups identical to getFlightStatusBackgroundColor, or a chip's border will
        // no longer match its fill.
        return when (type) {
            FsUiType.ON_TIME,
            FsUiType.LANDED,
            FsUiType.IN_FLIGHT,
            FsUiType.DEPARTED,
            FsUiType.ARRIVED -> TrinityTheme.aeroColors.border.flightStatusOnTime

            FsUiType.SCHEDULED -> TrinityTheme.aeroColors.border.flightStatusScheduled

            FsUiType.DIVERTED,
            FsUiType.CANCELLED -> TrinityTheme.aeroColors.border.flightStatusCancelled

            else -> TrinityTheme.aeroColors.border.flightStatusChanged
        }

    }

    @Composable
    fun getFlightStatusChipTextColor(
        type: FsUiType?
    ): Color {
        // Same grouping as the background and border functions, so text contrasts with the
        // matching fill.
        return when (type) {
            FsUiType.ON_TIME,
            FsUiType.LANDED,
            FsUiType.IN_FLIGHT,
            FsUiType.DEPARTED,
            FsUiType.ARRIVED -> TrinityTheme.aeroColors.content.flightStatusOnTime

            FsUiType.SCHEDULED -> TrinityTheme.aeroColors.content.flightStatusScheduled

            FsUiType.DIVERTED,
            FsUiType.CANCELLED -> TrinityTheme.aeroColors.content.flightStatusCancelled

            else -> TrinityTheme.aeroColors.content.flightStatusChanged
        }
    }

    @Composable
    fun getFlightStatusIconAndLineColor(
        type: FsUiType?
    ): Pair<Color, Color> {
        // Returns the icon color first and the line color second. Unlike the chip colors,
        // PARTIALLY_CANCELLED counts as cancelled here, while SCHEDULED, ON_TIME and null share
        // the default pair.
        return when (type) {
            FsUiType.LANDED, FsUiType.ARRIVED ->
                Pair(
                    TrinityTheme.aeroColors.content.flightStatusIconLanded,
                    TrinityTheme.aeroColors.background.flightStatusLineLanded
                )

            FsUiType.DIVERTED, FsUiType.CANCELLED, FsUiType.PARTIALLY_CANCELLED ->
                Pair(
                    TrinityTheme.aeroColors.content.flightStatusIconCancelled,
                    TrinityTheme.aeroColors.background.flightStatusLineCancelled
                )

            else -> Pair(
                TrinityTheme.aeroColors.content.flightStatusIconDefault,
                TrinityTheme.aeroColors.background.flightStatusLineDefault
            )
        }
    }

}
