/*
 * Draws the baggage card on the flight status details screen as one row: an icon on the left, a
 * status line in the middle and the belt number on the right. The composable keeps no state of its
 * own; every shown value comes from its parameters. The minutes parameter decides most of the
 * layout: when it is non-null, the title becomes the expected-time string and a second line shows
 * the wait time. When it is null, the unloading flags pick the title.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.common.util.extension.orDoubleDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * With every default left in place, minutes is 0 and not null, so the card shows the expected
 * title and a "0 minutes" style line rather than the plain baggage claim title.
 */
@Composable
fun FlightStatusDetailsBaggageSection(
    beltNumber: String? = "",
    unloading: Boolean = false,
    allUnloaded: Boolean = false,
    minutes: Int? = 0,
    hours: Int? = 0
) {
    AppCard(
        modifier = Modifier
            .automationTag(tag = "flight_status_details_screen_baggage_card")
            .then(Modifier.fillMaxWidth()),
        elevationDp = AeroElevations.elevation0
    ) {
        val paddings = AeroPaddings
        // Only the middle column has weight 1f, so it takes whatever width is left after the icon
        // and belt columns. Its single-line texts then ellipsize instead of pushing the belt
        // number out of view.
        Row(
            modifier = Modifier
                .then(Modifier.fillMaxWidth())
                .padding(paddings.padding16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon Column
            Column(
                modifier = Modifier
                    .then(Modifier.wrapContentHeight())
                    .padding(end = paddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppIconSquare(
                    resId = R.drawable.icon_baggage_drop_off,
                    modifier = Modifier.automationTag(tag = "flight_status_details_screen_baggage_card_baggage_icon"),
                    color = TrinityTheme.aeroColors.icon.primary
                )
            }
            // Baggage Text Column
            Column(
                modifier = Modifier
                    .then(Modifier.weight(1f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier
                        .automationTag(tag = "flight_status_details_screen_baggage_card_baggage_main_text"),
                    text = stringResource(
                        if (allUnloaded && minutes == null) {
                            // The all-unloaded title is chosen only when minutes is null, so a
                            // known wait time overrides this flag.
                            R.string.fs_flight_details_baggage_all_unloaded
                        } else {
                            // This branch is checked after allUnloaded, so when both flags are
                            // true and minutes is null, the all-unloaded title wins.
                            if (unloading && minutes == null) {
                                R.string.fs_flight_details_baggage_unloading
                            } else {
                                // Once minutes is known, the flags no longer matter. For example,
                                // allUnloaded = true with minutes = 15 still gives the expected
                                // title.
                                if (null != minutes) {
                                    R.string.fs_flight_details_baggage_expected
                                } else {
                                    // This title is the fallback when minutes is null and neither
                                    // flag is set.
                                    R.string.fs_flight_details_baggage_baggage_claim
                                }
                            }
                        }
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // This uses the same null check that chose the expected title, so the description
                // line appears only alongside that title.
                if (null != minutes) {
                    AppText(
                        modifier = Modifier
                            .automationTag(tag = "flight_status_details_screen_baggage_card_baggage_expected_text")
                                then Modifier.padding(top = paddings.padding4),
                        text = if (null != hours && hours > 0) {
                            // When hours is positive, both values go into the format. For example,
                            // hours = 1 and minutes = 20 fill the hour-and-minute string with 1
                            // and 20.
                            stringResource(
                                R.string.fs_flight_details_baggage_expected_description_h_m,
                                hours,
                                minutes
                            )
                        } else {
                            // When hours is null, zero or negative, only minutes is formatted and
                            // hours is dropped. For example, hours = 0 and minutes = 20 give the
                            // minutes-only string with 20.
                            stringResource(
                                R.string.fs_flight_details_baggage_expected_description_m,
                                minutes
                            )
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textType = AeroTextType.Label.MD.Bold
                    )
                }
            }
            // Belt Number Column
            Column(
                modifier = Modifier
                    .then(Modifier.wrapContentHeight())
                    .padding(start = paddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The nullable belt number passes through orDoubleDash before display rather than
                // being shown as is. The label under it is always the same string resource.
                AppText(modifier = Modifier
                    .automationTag(tag = "flight_status_details_screen_baggage_card_baggage_belt_number"), text = beltNumber.orDoubleDash())
                AppText(
                    modifier = Modifier
                        .automationTag(tag = "flight_status_details_screen_baggage_card_baggage_belt_number_text"),
                    text = stringResource(R.string.fs_flight_details_baggage_belt),
                    textType = AeroTextType.Label.MD.Bold
                )
            }
        }
    }
}
