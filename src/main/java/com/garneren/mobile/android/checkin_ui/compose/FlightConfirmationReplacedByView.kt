/*
 * Lays out a bold message followed by a small icon, both tinted with the theme's primary content
 * color and centered across the available width. The outer Box fills the width so the inner Row,
 * which wraps its children, can be centered inside it, and the Row spaces text and icon by
 * padding8. Every layer carries the same function-name modifier, so all of them report under one
 * name.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Displays a "replaced by" message followed by an icon.
 *
 * Used to indicate that a flight confirmation has been replaced by another.
 *
 * @param messageRes The string resource ID for the message text, defaults to R.string.w0.
 */
@Composable
fun FlightConfirmationReplacedByView(
    messageRes: Int = R.string.w0
) {
    Box(modifier = Modifier
        .then(DTFunctionNameModifier("FlightConfirmationReplacedByView"))
        .fillMaxWidth()
    ) {
        // The Row sizes to its children and sits in the middle of the full-width Box, so the text
        // and icon stay together.
        Row(
            modifier = Modifier
                .then(DTFunctionNameModifier("FlightConfirmationReplacedByView"))
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Center alignment only shows when the message wraps onto several lines; a single line
            // is already centered by the Row.
            AppText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("FlightConfirmationReplacedByView"))
                    .automationTag("alternative_flight_summary_screen_replaced_by_text"),
                text = stringResource(id = messageRes),
                textType = AeroTextType.Body.MD.Bold,
                color = TrinityTheme.aeroColors.content.primary,
                textAlign = TextAlign.Center
            )
            // The icon follows the text, sized by dimension16 and in the text's color; its
            // automation tag differs from the text's so tests can find each one.
            AppIconSquare(
                resId = R.drawable.f,
                size = AeroDimensions.dimension16,
                color = TrinityTheme.aeroColors.content.primary,
                modifier = Modifier
                    .then(DTFunctionNameModifier("FlightConfirmationReplacedByView"))
                    .automationTag("alternative_flight_summary_screen_replaced_by_icon"),
            )
        }
    }
}
