/*
 * Shows a full-area error state for the top-deals list: a centered generic error message above a
 * full-width primary button. Taps on the button are passed to the caller through onSearchAgain.
 * The screen keeps no state, so retrying and any state change after the tap are up to the caller.
 * Its Box and Column setup matches the empty screen, so the two states share one layout. A private
 * preview wraps it in AppTheme with a handler that does nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * Displays a generic error screen with an option to search again.
 *
 * It presents a simple error message and a button that lets the user restart the search.
 *
 * @param modifier Modifier to apply to the root layout.
 * @param onSearchAgain Callback invoked when the user taps the button.
 */
@Composable
fun TopDealsErrorScreen(
    modifier: Modifier = Modifier,
    onSearchAgain: () -> Unit
) {

    // fillMaxSize is chained onto the caller's modifier, so any caller modifiers apply first, and
    // the content is centered in all the space offered.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The horizontal padding also limits the button, because its fillMaxWidth only spans the
        // width left inside these margins.
        Column(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // A single generic error string is shown, so this screen shows the same text whatever
            // the cause of the failure.
            AppText(
                text = stringResource(R.string.bf_error_generic),
                textType = TextType.Header.Title2Bold,
                textAlign = TextAlign.Center,
            )

            // fillMaxWidth is applied before the top padding, so the button spans the column width
            // and the padding adds the gap above it; each tap calls onSearchAgain once through the
            // onClick lambda.
            AppButton(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = AeroSpacings.aero_space_md),
                text = stringResource(R.string.bestdeals_error_search_button),
                onClick = { onSearchAgain() },
                style = AppButtonStyle.PRIMARY
            )
        }
    }
}

/**
 * This preview is private, so it is not part of the component's public surface.
 */
@AppPreview
@Composable
private fun PreviewTopDealsErrorScreen() {
    AppTheme {
        // Because modifier has a default, the trailing empty lambda binds to onSearchAgain, so
        // button taps in the preview do nothing.
        TopDealsErrorScreen {}
    }
}
