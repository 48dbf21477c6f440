/*
 * Shows up to two flat cards side by side, each pairing a terminal value with a gate value, and
 * emits nothing at all when every one of the four values is null or empty.
 * FlightStatusDetailsTerminalCardsSection turns nulls into empty strings and hands each
 * terminal/gate pair to FlightStatusDetailsInfoCardView. That card lays out two
 * FlightStatusDetailsInfoCardColumn children, terminal first and gate second. A bus icon can be
 * drawn only in the gate column, because the terminal column is always given false.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDoubleDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Stacks a value row above its label. The label text is built into both automation tags, so the
 * tags follow the shown label string: a label of "Gate" gives
 * "flight_status_details_screen_info_card_Gate_number".
 */
@Composable
private fun FlightStatusDetailsInfoCardColumn(
    value: String,
    label: String,
    showBusIcon: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The minimum width keeps the value row at least dimension24 wide, even for a
        // one-character value.
        Row(
            modifier = Modifier.defaultMinSize(minWidth = AeroDimensions.dimension24),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon sits to the left of the value and takes up no space when the flag is false.
            if (showBusIcon) {
                AppIconSquare(
                    resId = R.drawable.icon_bus,
                    color = TrinityTheme.aeroColors.icon.primary,
                    size = AeroDimensions.dimension20,
                )
            }
            // Turning off soft wrap keeps the value on a single line instead of breaking it inside
            // the narrow column.
            AppText(
                modifier =
                    Modifier.automationTag("flight_status_details_screen_info_card_${label}_number"),
                type = AeroTextType.Headline.XS,
                text = value.orDoubleDash(),
                softWrap = false,
            )
        }
        AppText(
            modifier = Modifier.automationTag("flight_status_details_screen_info_card_${label}_label"),
            type = AeroTextType.Label.MD.Bold,
            text = label,
        )
    }
}

@Composable
fun FlightStatusDetailsInfoCardView(
    terminalNumber: String,
    gateNumber: String,
    showBusIcon: Boolean,
) {
    val containerColor = TrinityTheme.aeroColors.surface.background

    AppCard(
        elevationDp = AeroElevations.elevation0,
        backgroundColor = containerColor,
        wrapContent = true,
    ) {
        Row(
            modifier = Modifier.padding(AeroPaddings.padding12),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Passing false here is what keeps the bus icon off the terminal column, whatever the
            // caller's flag says.
            FlightStatusDetailsInfoCardColumn(
                value = terminalNumber,
                label = stringResource(R.string.homepage_booking_card_terminal),
                showBusIcon = false,
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension12))
            FlightStatusDetailsInfoCardColumn(
                value = gateNumber,
                label = stringResource(R.string.homepage_booking_card_gate),
                showBusIcon = showBusIcon,
            )
        }
    }
}

@Composable
fun FlightStatusDetailsTerminalCardsSection(
    firstTerminalNumber: String?,
    firstGateNumber: String?,
    firstShowBusIcon: Boolean,
    secondTerminalNumber: String?,
    secondGateNumber: String?,
    secondShowBusIcon: Boolean,
) {
    // The section counts as filled if any single value is non-empty. For example, if only
    // secondGateNumber is "B12", both cards still render, and the first one gets empty terminal
    // and gate values.
    val hasAnyInfo =
        listOf(
            firstTerminalNumber,
            firstGateNumber,
            secondTerminalNumber,
            secondGateNumber,
        ).any { it.isNotNullOrEmpty() }

    if (hasAnyInfo) {
        // The top gap sits inside the check, so a hidden section leaves no empty space in its
        // parent layout.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
        // SpaceBetween pushes the two cards to opposite edges, and the spacer between them keeps
        // at least dimension16 apart when they nearly fill the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // orEmpty is needed because the card takes non-null strings, so a null value arrives
            // there as an empty string.
            FlightStatusDetailsInfoCardView(
                terminalNumber = firstTerminalNumber.orEmpty(),
                gateNumber = firstGateNumber.orEmpty(),
                showBusIcon = firstShowBusIcon,
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension16))
            FlightStatusDetailsInfoCardView(
                terminalNumber = secondTerminalNumber.orEmpty(),
                gateNumber = secondGateNumber.orEmpty(),
                showBusIcon = secondShowBusIcon,
            )
        }
    }
}
