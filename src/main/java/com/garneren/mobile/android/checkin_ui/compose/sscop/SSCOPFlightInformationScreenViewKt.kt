/*
 * Renders a flight's departure date as small body text stacked above a FlightListCard built from
 * the same FlightListCardData, separated by spacing8. Selecting a cabin class on the card reaches
 * the caller only through onClick, which by default does nothing.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
internal fun SSCOPFlightInformationScreenView(
    flightInformationCardData: FlightListCardData,
    automationTag: String,
    onClick: () -> Unit = {}
) {
    // The column, the text and the card all carry the same DTFunctionNameModifier name, so
    // Dynatrace interaction data from any of them is attributed to this composable.
    Column(
        modifier = Modifier.then(DTFunctionNameModifier("SSCOPFlightInformationScreenView")),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.instance.spacing8)
    ) {
        // With automationTag set to checkin, the tag becomes checkin_departure_date; the card
        // below gets no automation tag.
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("SSCOPFlightInformationScreenView"))
                .automationTag("${automationTag}_departure_date"),
            text = flightInformationCardData.departureDate,
            type = AeroTextType.Body.SM.Regular
        )

        // The bottom padding of padding12 adds space after the card, on top of the column's
        // spacing between its children.
        FlightListCard(
            modifier = Modifier
                .then(DTFunctionNameModifier("SSCOPFlightInformationScreenView"))
                .padding(bottom = AeroPaddings.instance.padding12),
            data = flightInformationCardData,
            onCabinClassSelected = { onClick() }
        )
    }
}
