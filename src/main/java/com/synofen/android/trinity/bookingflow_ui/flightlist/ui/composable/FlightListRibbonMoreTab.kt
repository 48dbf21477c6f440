/*
 * Draws a clickable ribbon tab: a spacer, then a card holding a centred icon, shown before or
 * after the flight list depending on isBefore. That one flag picks both the icon and the test tag.
 * Every tap inside the fixed-size box goes to onClicked.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.android.trinity.ui.base.compose.components.widget.AppCard
import com.garneren.android.trinity.ui.base.compose.extension.tag
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.garneren.android.trinity.ui.base.compose.util.rippleClickable
import com.synofen.android.trinity.bookingflow_ui.R

/**
 * Stateless: the caller owns what a click does and which side the tab is on.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
fun FlightListRibbonMoreTab(
    isBefore: Boolean,
    onClicked: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The spacer sits above the card inside a top-aligned column, so ribbonSpacing() pushes
        // the card down from the column's top edge.
        Spacer(modifier = Modifier.height(ribbonSpacing()))
        // The card only sets a minimum size, while the inner Box sets an exact size from the same
        // ribbonWidth() and ribbonHeight() values. The clickable area is therefore exactly the
        // box, and the card is at least that large. The tag becomes
        // "flight_list_screen_ribbon_before" when isBefore is true and
        // "flight_list_screen_ribbon_after" otherwise, so tests can tell the two tabs apart.
        AppCard(
            modifier = Modifier
                .defaultMinSize(minWidth = ribbonWidth(), minHeight = ribbonHeight())
                .tag("flight_list_screen_ribbon_${if (isBefore) "before" else "after"}"),
            elevation = Dimens.cardElevation(),
            hasShadow = true,
            content = {
                Box(
                    modifier = Modifier
                        .size(width = ribbonWidth(), height = ribbonHeight())
                        .rippleClickable(onClick = { onClicked() }),
                    contentAlignment = Alignment.Center
                ) {
                    // The drawable is chosen by the same flag as the tag, so a "before" tag always
                    // comes with the "before" icon.
                    Icon(
                        painter = painterResource(
                            id = if (isBefore) R.drawable.ic_ribbon_more_before else R.drawable.ic_ribbon_more_after
                        ),
                        contentDescription = ""
                    )
                }
            }
        )
    }
}

/**
 * Preview of the "before" variant only, wrapped in Theme, with a click handler that does nothing.
 */
@Composable
@Preview
private fun FlightListRibbonMoreTabPreview() {
    Theme {
        FlightListRibbonMoreTab(isBefore = true, onClicked = { })
    }
}
