/*
 * Shows a header row with a title, a profile icon and the passenger count, and below it a
 * FlightListCard that is always expanded and is built from the given FlightListCardData. Every
 * child gets an automation tag made by adding a fixed suffix to automationPrefix, so callers need
 * a prefix that keeps these tags distinct on the screen. Screen-reader text is built apart from
 * the visible text: the count gets a localized sentence, and the card is read as one description
 * joined from times, stop codes and duration.
 */
package com.tornetec.android.totoro.upgrade.upgradescreen.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toHoursAndMinutes
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun UpgradeFlightListCard(
    data: FlightListCardData,
    passengerCount: Int,
    automationPrefix: String,
) {
    Column(modifier = Modifier, Arrangement.Top, Alignment.Start) {
        Row(
            modifier = Modifier,
            Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the title take all remaining row width, which pushes the icon and
            // count to the row's end.
            AppText(
                modifier =
                    Modifier
                        .weight(1f)
                        .automationTag("${automationPrefix}title"),
                text = stringResource(R.string.bf_ppcu_yourTrip),
                type = AeroTextType.Headline.SM,
            )
            AppIconSquare(
                resId = R.drawable.icon_profile,
                modifier = Modifier.automationTag("${automationPrefix}pax_icon"),
                color = TrinityTheme.aeroColors.icon.primary,
            )
            // Resolved here because stringResource is composable and cannot be called inside the
            // non-composable semantics lambda below.
            val passengerCountDescription =
                stringResource(R.string.a11y_checkout_passenger_count, passengerCount)
            AppText(
                modifier =
                    Modifier
                        .padding(start = AeroPaddings.padding4)
                        .automationTag("${automationPrefix}pax_count")
                        .semantics {
                            // Accessibility services read this localized sentence instead of the
                            // bare digit shown as text.
                            contentDescription = passengerCountDescription
                        },
                text = "$passengerCount",
                type = AeroTextType.Body.MD.Medium,
            )
        }
        // Null when flightDuration or its hours-and-minutes pair is null; otherwise the pair's
        // first and second fill the hours and minutes placeholders.
        val durationString =
            data.flightDuration?.toHoursAndMinutes()?.let {
                stringResource(
                    R.string.booking_detail_duration_hours_and_minutes,
                    it.first,
                    it.second,
                )
            }
        // listOfNotNull drops missing parts, so with only the two times present the result is just
        // those times joined by ", ".
        val flightDescription =
            listOfNotNull(
                data.departureTime,
                data.segmentList
                    .firstOrNull()
                    ?.departureStopoverCode
                    ?.let {
                        // The origin code comes from the first segment only, so stops between the
                        // first and last segment are not read.
                        with(AccessibilityHelper) { it.spellOut() }
                    },
                data.arrivalTime,
                data.segmentList
                    .lastOrNull()
                    ?.arrivalStopoverCode
                    ?.let {
                        // The destination code comes from the last segment; with one segment, both
                        // codes come from the same entry.
                        with(AccessibilityHelper) { it.spellOut() }
                    },
                durationString?.let {
                    // Wraps the already formatted duration in a second, travel-time resource, so
                    // this part is omitted whenever durationString is null.
                    stringResource(
                        R.string.bf_booking_details_connection_travel_time,
                        it,
                    )
                },
            ).joinToString(", ")
        // mergeDescendants makes the card one accessibility node that carries flightDescription,
        // rather than a node for each child.
        FlightListCard(
            modifier =
                Modifier
                    .padding(top = AeroPaddings.padding8)
                    .automationTag(tag = "${automationPrefix}flight_list_card")
                    .semantics(mergeDescendants = true) {
                        contentDescription = flightDescription
                    },
            data = data,
            isExpanded = true,
        )
    }
}
