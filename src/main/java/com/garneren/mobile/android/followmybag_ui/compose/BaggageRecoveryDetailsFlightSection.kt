/*
 * Lists the flights of a baggage recovery record, one block per entry, in list order. Each block
 * stacks up to three independent text lines: route, flight number and departure date. Any line
 * whose data is null is skipped. An empty list leaves just the padded outer column with no
 * children.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.FlightSectionUiData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Stateless; the output depends only on the list passed in.
 */
@Composable
fun BaggageRecoveryDetailsFlightSection(uiData: List<FlightSectionUiData>) {
    Column(
        modifier = Modifier.Companion.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        // The outer spacedBy puts 16 of space between consecutive flight blocks; a flight whose
        // fields are all null still adds an empty block.
        uiData.forEach { flight ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start,
            ) {
                // The route needs both ends, so a single null origin or destination hides the
                // whole line; both are passed as format arguments to R.string.r0.
                if (flight.origin != null && flight.destination != null) {
                    AppText(
                        modifier = Modifier.Companion
                            .automationTag("fmb_baggage_recovery_detail_screen_flight_section_origin_destination")
                            .padding(bottom = AeroPaddings.padding4),
                        type = AeroTextType.Body.SM.Medium,
                        text = stringResource(R.string.r0, flight.origin, flight.destination)
                    )
                }

                // The flight number is inserted as the format argument of R.string.q0 and drawn in
                // the secondary text colour.
                flight.flightNumber?.let {
                    AppText(
                        modifier = Modifier.Companion
                            .automationTag("fmb_baggage_recovery_detail_screen_flight_section_flight_number")
                            .padding(bottom = AeroPaddings.padding4),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(R.string.q0, it),
                        color = TrinityTheme.aeroColors.text.secondary,
                    )
                }

                // The departure date is shown verbatim, with no formatting applied here.
                flight.departureDate?.let {
                    AppText(
                        modifier = Modifier.Companion
                            .automationTag("fmb_baggage_recovery_detail_screen_flight_section_departure_date")
                            .padding(bottom = AeroPaddings.padding4),
                        type = AeroTextType.Label.MD.Regular,
                        text = it,
                        color = TrinityTheme.aeroColors.text.secondary,
                    )
                }
            }
        }
    }
}
