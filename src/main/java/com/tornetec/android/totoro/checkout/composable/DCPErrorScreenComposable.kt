/*
 * Shows a full-screen error message and a single button for failures reported by the DCP SDK. When
 * the screen first composes, or when errorDetails changes, it passes the details to onSdkError
 * once. Pressing the button instead calls backHandler with the result of isResettable for the same
 * details. The caller decides what both reactions do, and the screen keeps no state of its own.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.extension.isResettable
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Error screen display for displaying errors coming from the SDK
 * @param errorDetails error details for SDK
 * @param onSdkError called with the error details when the screen is shown
 * @param backHandler navigate back handler
 * @param modifier modifier for the error screen
 */
@Composable
fun DCPErrorScreen(
    modifier: Modifier? = null,
    errorDetails: DCPErrorDetails,
    onSdkError: (DCPErrorDetails) -> Unit,
    backHandler: (Boolean) -> Unit
) {
    // Uses a bare Modifier when none is given, then tags it with this function's name for the
    // Dynatrace interaction sensor. Only the root Column receives it, so the caller's modifier
    // affects nothing inside.
    val scopedModifier = (modifier ?: Modifier).then(DTFunctionNameModifier("DCPErrorScreenComposable"))
    // Captures the errorDetails of the current composition, so the button always reports the
    // details currently on screen.
    val reportSdkError = {
        backHandler(errorDetails.isResettable())
    }

    // Keyed on errorDetails, so recompositions with an equal value do not report again, while a
    // value that is not equal restarts the effect.
    LaunchedEffect(errorDetails) {
        onSdkError(errorDetails)
    }

    // Fills the screen and centres the title and button vertically.
    Column(
        modifier = scopedModifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // 1. emptyScreen text
        AppText(
            modifier = Modifier.then(DTFunctionNameModifier("DCPErrorScreenComposable"))
                .fillMaxWidth()
                .automationTag(
                    tag = "dcp_checkout_page_error_message",
                ),
            text = stringResource(id = R.string.error_generic_title),
            type = AeroTextType.Headline.LG,
            textAlign = TextAlign.Center
        )
        // 2. retry button
        Spacer(
            modifier = Modifier.then(DTFunctionNameModifier("DCPErrorScreenComposable"))
                .height(height = AeroDimensions.dimension16)
        )
        // The button only calls backHandler, not onSdkError, so pressing it never reports the
        // error a second time.
        AppButton(
            modifier = Modifier.then(DTFunctionNameModifier("DCPErrorScreenComposable"))
                .automationTag(
                    tag = "dcp_checkout_page_error_cta"
                ),
            text = stringResource(id = R.string.checkout_cc_dcp_error_button),
            onClick = reportSdkError
        )
    }
}
