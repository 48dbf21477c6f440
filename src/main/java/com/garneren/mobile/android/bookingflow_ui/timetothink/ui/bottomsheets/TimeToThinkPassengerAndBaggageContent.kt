/*
 * Draws a top-aligned column that starts with a small spacer, shows an optional information card
 * with the ticket's warning text, then one passenger row per baggage-and-passenger entry, with a
 * second spacer after the column. Content is read from the state's current value, so reading it
 * here makes the composable redraw when that value changes.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an animated-visibility
 * content block.
 */
@Composable
internal fun AnimatedVisibilityScope.TimeToThinkPassengerAndBaggageContent(
    ticketConditionSuccessState: State<TicketConditionState.Success>,
    automationTagPrefix: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_xs))

        // The card appears only when the warning text is neither null nor empty; a prefix of "ttt"
        // gives the tag "ttt_warning_notification".
        ticketConditionSuccessState.value?.warningText?.takeIf { it.isNotNullOrEmpty() }?.let { warningText ->
            NotificationCard(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_warning_notification")
                    .padding(vertical = AeroSpacings.aero_space_xs),
                severity = Severity.Information,
                text = warningText,
            )
        }

        // A missing list draws no rows, and each row gets its list position, so the second entry
        // gets index 1.
        ticketConditionSuccessState.value?.baggageAndPassengerData.orEmpty().forEachIndexed { index, timeToThinkBaggageAndPassengerData ->
            TimeToThinkPassengerComposable(
                index = index,
                data = timeToThinkBaggageAndPassengerData,
                automationTagPrefix = automationTagPrefix
            )
        }
    }

    // This spacer is emitted outside the column, so the caller's layout decides where it sits.
    Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_2xs))
}
