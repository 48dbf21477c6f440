/*
 * Renders the baggage-belt block for one flight leg. A bordered card holds a left column and a
 * right badge. The column shows a state title and, when an expected wait is known, a dot with a
 * formatted waiting time. The badge shows an icon and the belt number. Below the card come a
 * secondary note and fixed spacing. Everything is read from the FlightLegDataUI passed in, and
 * nothing is remembered between recompositions. Every modifier chain starts with a
 * DTFunctionNameModifier tag, and automation tags on the texts let UI tests find the pieces.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun BaggageBeltView(flightLeg: FlightLegDataUI) {
    // Dot diameter for the waiting-time indicator, taken from the theme dimension scale.
    val dotSize = AeroDimensions.dimension8
    Column(
        modifier = Modifier.then(DTFunctionNameModifier("BaggageBeltView"))
    ) {
        // A small top gap of padding2 separates the block from whatever precedes it.
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("BaggageBeltView"))
                .height(AeroPaddings.padding2)
        )
        // Zero elevation with showBorder gives a flat outlined card rather than a shadowed one.
        AppCard(
            modifier = Modifier
                .then(DTFunctionNameModifier("BaggageBeltView"))
                .fillMaxWidth(),
            elevationDp = AeroElevations.elevation0,
            showBorder = true
        ) {
            // The inner row centres the text column and the badge vertically, so the badge stays
            // level with the middle of a two-line text column.
            Row(
                modifier = Modifier
                    .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left Text Column
                Column(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
                ) {
                    // Title depends on the belt state, unless an expected waiting time is known
                    val labelId = when {
                        // Order matters: a known waiting time always wins, because the first two
                        // cases also require minutes to be null. The flags are compared with ==
                        // true, so null counts as false. If both flags are true and there are no
                        // minutes, the last-bag case is checked first and picks I0. Example:
                        // isFirstBagOnBelt=true with minutes=null gives N0, while the same flags
                        // with minutes=12 give K0.
                        flightLeg.isLastBagOnBelt == true && flightLeg.expectedBagOnBeltMinutes == null -> R.string.I0
                        flightLeg.isFirstBagOnBelt == true && flightLeg.expectedBagOnBeltMinutes == null -> R.string.N0
                        // This case is reached only with a non-null minutes value. With no minutes
                        // and neither flag true, the else case picks J0.
                        flightLeg.expectedBagOnBeltMinutes != null -> R.string.K0
                        else -> R.string.J0
                    }
                    AppText(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                            .automationTag("fmb_screen_baggage_belt_label"),
                        text = stringResource(labelId),
                        type = AeroTextType.Body.MD.Bold
                    )

                    // The dot and time row appear only when minutes are known; otherwise the
                    // column holds the title alone.
                    flightLeg.expectedBagOnBeltMinutes?.let { minutes ->
                        val timeText = if (flightLeg.expectedBagOnBeltHours != null && flightLeg.expectedBagOnBeltHours > 0) {
                            // Hours are used only when non-null and above zero. With hours=1 and
                            // minutes=15, L0 is formatted with both arguments. With hours=0 or
                            // null, M0 is formatted with minutes alone, so zero hours never appear
                            // in the text.
                            stringResource(R.string.L0, flightLeg.expectedBagOnBeltHours, minutes)
                        } else {
                            stringResource(R.string.M0, minutes)
                        }

                        // The dot and the time text sit side by side, with padding8 between them.
                        Row(
                            modifier = Modifier.then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0")),
                            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A filled accent circle of dotSize, drawn before the time text.
                            Box(
                                modifier = Modifier
                                    .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                                    .size(dotSize)
                                    .automationTag("fmb_screen_baggage_belt_dot")
                                    .background(TrinityTheme.aeroColors.surface.accent, shape = CircleShape)
                            )
                            // Uses the same automation tag as the title, the belt number and the
                            // bottom note.
                            AppText(
                                modifier = Modifier
                                    .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                                    .automationTag("fmb_screen_baggage_belt_label"),
                                text = timeText,
                                type = AeroTextType.Body.SM.Regular
                            )
                        }
                    }
                }

                // The fixed gap keeps the weighted text column from touching the badge. The weight
                // makes the column take whatever width the spacer and the badge leave.
                Spacer(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                        .width(AeroDimensions.dimension8)
                )

                // Right Belt Number Badge
                Row(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                        .clip(RoundedCornerShape(AeroRadius.radius8))
                        .background(TrinityTheme.aeroColors.surface.highlight)
                        .padding(AeroPaddings.padding8)
                        .automationTag("fmb_screen_baggage_belt_bg"),
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn in the highlight content colour, matching the belt number
                    // text.
                    AppIconSquare(
                        R.drawable.b,
                        Modifier
                            .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                            .automationTag("fmb_screen_copy_icon"),
                        TrinityTheme.aeroColors.content.highlight
                    )
                    // With no belt number the badge still shows, holding the icon alone on its
                    // highlight background.
                    flightLeg.arrivalBaggageBelt?.let { beltText ->
                        AppText(
                            modifier = Modifier
                                .then(DTFunctionNameModifier("BaggageBeltView\$lambda\$0\$0"))
                                .automationTag("fmb_screen_baggage_belt_label"),
                            text = beltText,
                            type = AeroTextType.Body.XL.Bold,
                            color = TrinityTheme.aeroColors.content.highlight
                        )
                    }
                }
            }
        }

        // Gap between the card and the note below it.
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("BaggageBeltView"))
                .height(AeroDimensions.dimension8)
        )

        // The note under the card is indented by padding8 and drawn in the secondary content
        // colour. It does not depend on the leg data.
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("BaggageBeltView"))
                .automationTag("fmb_screen_baggage_belt_label")
                .padding(start = AeroPaddings.padding8),
            text = stringResource(R.string.z),
            type = AeroTextType.Label.MD.Regular,
            color = TrinityTheme.aeroColors.content.secondary
        )

        // Bottom spacing of dimension24 closes the block before the next content.
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("BaggageBeltView"))
                .height(AeroDimensions.dimension24)
        )
    }
}
