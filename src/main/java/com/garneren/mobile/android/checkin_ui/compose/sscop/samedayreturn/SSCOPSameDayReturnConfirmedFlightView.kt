/*
 * Shows the confirmation block for a same-day return as a headline title, a subtitle and a flight
 * information card, stacked in one column. Both texts are read from string resource ids during
 * composition. The caller's automation tag is used as a prefix for the two text tags and is passed
 * unchanged to the card. A tap on the card becomes a single navigation event sent to the caller's
 * callback.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop.samedayreturn

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPFlightInformationScreenView
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun SSCOPSameDayReturnConfirmedFlightView(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int,
    flightListCardData: FlightListCardData,
    automationTag: String,
    onCallback: (SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation) -> Unit,
) {
    // Children are aligned to the start, with a fixed spacing8 gap between each of the three
    // items. The caller's modifier applies only to this column and not to its children.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.instance.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTag}_headertitle"),
            text = stringResource(id = titleRes),
            type = AeroTextType.Headline.MD
        )
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTag}_header_sub_title"),
            text = stringResource(id = subtitleRes)
        )

        // The trailing lambda ignores what the card reports and sends ViewFlightDetails, so
        // ViewFlightDetails is the only navigation value this view sends.
        SSCOPFlightInformationScreenView(
            flightInformationCardData = flightListCardData,
            automationTag = automationTag,
        ) { onCallback(SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.ViewFlightDetails) }
    }
}
