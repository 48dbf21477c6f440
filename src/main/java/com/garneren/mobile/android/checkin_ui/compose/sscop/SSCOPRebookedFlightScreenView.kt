/*
 * Stacks an optional headline above the flight information card for a rebooked flight. The
 * children are spaced by the theme's spacing8 and aligned to the start.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun SSCOPRebookedFlightScreenView(
    modifier: Modifier = Modifier,
    headerTitleRes: Int? = null,
    rebookedFlightCardData: FlightListCardData,
    automationTag: String,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        // When no resource id is given, the headline is left out entirely. Its automation tag is
        // built from the caller's tag, so "x" becomes "x_headertitle".
        headerTitleRes?.let {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${automationTag}_headertitle"),
                textType = AeroTextType.Headline.MD,
                text = stringResource(id = it)
            )
        }

        // The same automation tag and click handler go straight to the card. Tapping the card runs
        // onClick, which does nothing by default.
        SSCOPFlightInformationScreenView(
            flightInformationCardData = rebookedFlightCardData,
            automationTag = automationTag,
            onClick = onClick
        )
    }
}
