/*
 * Draws one end tab of the flight list ribbon: a flat card holding a previous or next arrow that
 * reports taps through a callback. isBefore picks the arrow drawable and the automation tag
 * suffix. The card's minimum width and the spacer above it grow with the system font scale but
 * never drop below their base sizes.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * As wide as the ribbon's edge spacing, the room the end tabs sit in.
 */
private val ribbonTabWidth = AeroDimensions.dimension48

/**
 * Only the Box around the icon is clickable, so onClicked fires from the arrow area and not from
 * the rest of the card.
 */
@Composable
fun FlightListRibbonMoreTab(isBefore: Boolean, onClicked: () -> Unit) {
    val configuration = LocalConfiguration.current
    // Scaling is floored at 1, so fontScale 1.3 gives dimension48 × 1.3, while 0.85 keeps
    // dimension48. Keying remember on configuration recomputes this when the font scale changes.
    // The value is used as the card's minimum width.
    val ribbonHeight by remember(configuration) {
        derivedStateOf { ribbonTabWidth * configuration.fontScale.coerceAtLeast(1f) }
    }

    // The same font scaling is applied to dimension4, which sets the spacer height above the card.
    val iconSize by remember(configuration) {
        derivedStateOf { AeroDimensions.dimension4 * configuration.fontScale.coerceAtLeast(1f) }
    }

    // IntrinsicSize.Max bounds the column by its children's intrinsic height, giving the card's
    // fillMaxHeight a finite limit.
    Column(
        modifier = Modifier
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.SpaceAround
    ) {
        // Pushes the card down by the scaled icon size
        Spacer(
            modifier = Modifier
                .height(iconSize)
        )
        // The minimum height stays at dimension64 at every font scale. The tag reads
        // "flight_list_screen_ribbon_before" or "_after".
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .defaultMinSize(minWidth = ribbonHeight, minHeight = AeroDimensions.dimension64)
                .automationTag(
                    tag = "flight_list_screen_ribbon_${if (isBefore) "before" else "after"}"
                ),
            elevationDp = AeroElevations.elevation0,
            vertical = Arrangement.SpaceBetween,
            horizontal = Alignment.CenterHorizontally,
        ) {
            // The Button role lets accessibility services announce the arrow as actionable.
            Box(
                modifier = Modifier
                    .semantics {
                        role = Role.Button
                    }
                    .clickableDebounce(onClick = { onClicked() }),
                contentAlignment = Alignment.Center
            ) {
                val ribbonColor = TrinityTheme.aeroColors.icon.primary
                // isBefore selects ic_previous, otherwise ic_next, and the icon's tag appends
                // "_icon" to the card's tag.
                AppIconSquare(
                    resId = if (isBefore) R.drawable.ic_previous else R.drawable.ic_next,
                    modifier = Modifier.automationTag(
                        tag = "flight_list_screen_ribbon_${if (isBefore) "before" else "after"}_icon"
                    ),
                    color = ribbonColor
                )
            }
        }
    }
}
