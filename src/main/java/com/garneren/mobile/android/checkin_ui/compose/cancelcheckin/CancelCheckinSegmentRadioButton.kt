/*
 * Draws one selectable card in the cancel-checkin option list, showing a route line for each
 * connection in the option, a subtitle, and a trailing radio button. The card keeps no selection
 * state of its own. The caller passes `selected` and `onClick`, and `selected` alone picks the
 * background, border, title color and radio state. `createOptionText` builds the title from
 * `selectedConnectionList`, and the same string also goes into the title's automation tag.
 */
package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The option's own `isSelected` field is never read here, so only the `selected` parameter
 * controls how the card looks.
 */
@Composable
fun CancelCheckinSegmentRadioButton(
    selected: Boolean,
    option: CancelCheckinConnectionOption,
    onClick: () -> Unit
) {
    // This counts connections, not segments. For example, one connection with three segments gives
    // false, while two connections give true.
    val connectionWithMoreThanOneSegment = option.selectedConnectionList.size > 1

    // The whole card is the click target, so tapping the text or the radio area calls the same
    // `onClick`.
    AppCard(
        modifier = Modifier.automationTag(tag = "cancel_checkin_flight_bottom_sheet_wrapper").wrapContentHeight(),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = if (selected) TrinityTheme.aeroColors.selectedColors.selected else TrinityTheme.aeroColors.unselectedColors.unselected,
        color = if (selected) TrinityTheme.aeroColors.content.highlight else TrinityTheme.aeroColors.border.neutral,
        onClick = onClick,
        content = {
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The text column sits left and the radio button right because the row uses
                // `SpaceBetween`.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The text is computed once and used twice, so the tag changes with the route.
                    // For connections AMS→CDG and CDG→AMS, the tag ends with "AMS - CDG\nCDG -
                    // AMS", newline included.
                    val airportText = createOptionText(option = option)
                    AppText(
                        modifier = Modifier.automationTag(
                            tag = "cancel_checkin_flight_bottom_sheet_option_$airportText"
                        ).padding(top = AeroPaddings.padding4),
                        type = AeroTextType.Body.MD.Medium,
                        text = airportText,
                        color = (if (selected) {
                            // The selected colors put the title on the selected background, so it
                            // switches to the on-accent content color.
                            TrinityTheme.aeroColors.content.onAccent
                        } else {
                            // The unselected card uses the primary content color on the unselected
                            // background.
                            TrinityTheme.aeroColors.content.primary
                        }),
                    )

                    // The subtitle keeps the secondary color in both states, and its tag is fixed,
                    // unlike the title's.
                    AppText(
                        modifier = Modifier.automationTag(
                            tag = "cancel_checkin_flight_bottom_sheet_option_subtitle"
                        ).padding(top = AeroPaddings.padding4),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            if (connectionWithMoreThanOneSegment) {
                                // Used when there are two or more connections, such as an outbound
                                // and a return.
                                R.string.cancel_checkin_bottom_sheet_connection_subtitle
                            } else {
                                // Used for exactly one connection, and also when the list is
                                // empty.
                                R.string.cancel_checkin_bottom_sheet_flight_subtitle
                            }
                        ),
                        color = TrinityTheme.aeroColors.content.secondary,
                    )
                }

                // No click callback is passed here, so selection changes only through the card's
                // `onClick`.
                AppRadioButton(
                    modifier = Modifier.automationTag(
                        tag = "cancel_checkin_flight_bottom_sheet_option_radiobutton"
                    )
                        .padding(start = AeroPaddings.padding16)
                        .wrapContentSize(),
                    isSelected = selected,
                    variant = AppRadioButtonVariant.RADIO_BUTTON_END_PACKED
                )
            }
        }
    )
}

/**
 * Builds one "DEP - ARR" line per connection and joins the lines with newlines. An empty
 * connection list gives an empty string.
 */
@Composable
private fun createOptionText(option: CancelCheckinConnectionOption): String =
    option.selectedConnectionList.map { connection ->
        val departureAirport = connection.segmentList.firstOrNull()?.departure?.code ?: ""
        // The arrival comes from the last segment, so intermediate stops are skipped. A connection
        // with one segment reads both codes from that segment. A missing segment or code becomes
        // "", which turns a missing departure into " - CDG".
        val arrivalAirport = connection.segmentList.lastOrNull()?.arrival?.code ?: ""
        "$departureAirport - $arrivalAirport"
    }.joinToString(separator = "\n")
