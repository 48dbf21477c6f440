/*
 * Shows a full-screen empty state for a flight list: a centred column holding an image, a bold
 * title message and a smaller disclaimer, separated by spacing values from Dimens. Every element
 * gets an automation tag derived from the caller's prefix, so UI tests can find each piece on its
 * own.
 */
package com.synofen.android.trinity.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.android.trinity.ui.base.compose.components.text.StyledText
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.extension.automationTag
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.synofen.android.trinity.bookingflow_ui.R

@Composable
fun FlightListEmptyScreen(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
) {
    // All child tags extend this base. For the prefix "outbound", the image tag becomes
    // "outbound_empty_screen_image" and the title tag becomes
    // "outbound_empty_screen_error_message".
    val tag = "${automationTagPrefix}_empty_screen"

    // The caller's modifier is applied first. fillMaxSize then combines with Arrangement.Center
    // and CenterHorizontally to place the whole group in the middle of the available space in both
    // directions.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = Dimens.screenHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            modifier = Modifier.automationTag("${tag}_image"),
            painter = painterResource(R.drawable.flight_list_empty_image),
            contentDescription = "",
        )
        Spacer(Modifier.height(Dimens.imageSpacing))

        StyledText(
            text = stringResource(R.string.flight_list_empty_error_message),
            type = TextType.Header.Title3Bold,
            modifier = Modifier.automationTag("${tag}_error_message"),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimens.textSpacing))

        StyledText(
            text = stringResource(R.string.flight_list_empty_error_disclaimer),
            type = TextType.Body.Body2,
            modifier = Modifier.automationTag("${tag}_error_disclaimer"),
        )
    }
}

@Preview
@Preview
@Composable
private fun FlightListEmptyPreview() {
    // Renders the screen inside Theme with a fixed tag prefix, leaving the modifier at its
    // default.
    Theme {
        FlightListEmptyScreen(
            automationTagPrefix = "automationTag"
        )
    }
}
