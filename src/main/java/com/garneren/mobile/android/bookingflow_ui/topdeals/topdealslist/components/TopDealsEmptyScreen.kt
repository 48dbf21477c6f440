/*
 * Shows a fixed placeholder for the top-deals list: an illustration above a bold, centered
 * message, centered in all the space it is given. It keeps no state and takes no callbacks, so the
 * caller alone decides when to show it. A private preview renders it inside AppTheme.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * Displays a placeholder UI when no top deals are found.
 *
 * This composable shows an image and an informational message indicating
 * that there are currently no deals available.
 *
 * @param modifier Modifier to apply to the root layout.
 */
@Composable
fun TopDealsEmptyScreen(
    modifier: Modifier = Modifier
) {
    // fillMaxSize is chained onto the caller's modifier, so any modifiers the caller passes apply
    // first, and the Box still fills the space it is offered so that Center alignment puts the
    // content in the middle of that space.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Only horizontal padding is set, so long text wraps inside the side margins;
        // Arrangement.Top packs the image and text together, and the parent Box centers the whole
        // group vertically.
        Column(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bottom padding on the image is the only gap between the illustration and the
            // message.
            Image(
                painter = painterResource(R.drawable.generic_no_result_found),
                contentDescription = "No deal drawable",
                modifier = Modifier.padding(bottom = AeroSpacings.aero_space_lg)
            )

            // TextAlign.Center keeps each wrapped line centered, matching the column's horizontal
            // centering of the block.
            AppText(
                text = stringResource(R.string.bestdeals_nodeals),
                textType = TextType.Header.Title2Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * This preview is private, so it is not part of the component's public surface.
 */
@AppPreview
@Composable
private fun PreviewTopDealsEmptyScreen() {
    AppTheme {
        // The default Modifier is used, so the preview shows the screen filling the whole preview
        // area.
        TopDealsEmptyScreen()
    }
}
