/*
 * Lays out one timeline stop as a column: a date row, a time row, a place line and an optional
 * terminal-and-gate line. When an updated date or time is present, the initial value is struck
 * through and the updated value appears beside it, colored by the item's severity through the
 * private toColor mapping. Missing pieces of the place and terminal/gate lines are dropped before
 * joining, so no stray separators appear. Each text's tag is automationPrefix followed directly by
 * a fixed suffix, with no separator added.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun TimelineOriginDestination(
    item: TimelineItem.OriginDestination,
    automationPrefix: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(
                horizontal = AeroPaddings.padding16
            )
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            // The strikethrough depends only on updatedDate being non-null, so an empty
            // updatedDate still strikes the initial date.
            AppText(
                text = item.initialDate.orEmpty(),
                type = AeroTextType.Body.SM.Medium,
                strikethrough = item.updatedDate != null,
                modifier = Modifier.automationTag(tag = "${automationPrefix}initial_date")
            )
            item.updatedDate?.let {
                // A null severity passes a null color here instead of going through toColor's
                // default branch.
                AppText(
                    text = it,
                    color = item.severity?.toColor(),
                    type = AeroTextType.Body.SM.Medium,
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding4
                        )
                        .automationTag(tag = "${automationPrefix}updated_date")
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            // This follows the date row in a larger style. Its strikethrough depends on
            // updatedTime alone, independent of updatedDate.
            AppText(
                text = item.initialTime.orEmpty(),
                type = AeroTextType.Body.XL.Bold,
                strikethrough = item.updatedTime != null,
                modifier = Modifier.automationTag(tag = "${automationPrefix}initial_time")
            )

            item.updatedTime?.let {
                AppText(
                    text = it,
                    color = item.severity?.toColor(),
                    type = AeroTextType.Body.XL.Bold,
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding4
                        )
                        .automationTag(tag = "${automationPrefix}updated_time")
                )
            }
        }

        // cityName drops out only when null, while airportName also drops out when it fails
        // isNotNullOrEmpty. For example, cityName "A" with airportName "" gives "A", and both
        // present give "A, B". If both are absent, the text is empty but the line is still
        // rendered.
        AppText(
            text = listOfNotNull(
                item.cityName,
                item.airportName.takeIf { it.isNotNullOrEmpty() }
            ).joinToString(", "),
            type = AeroTextType.Body.SM.Bold,
            modifier = Modifier.automationTag(tag = "${automationPrefix}airport")
        )

        // Each present value is inserted into its own formatted string resource before joining.
        // Terminal "2" with gate "" gives only the terminal string with no " | ", and both missing
        // give "".
        val terminalAndGate = listOfNotNull(
            item.terminal.takeIf { it.isNotNullOrEmpty() }
                ?.let { stringResource(id = R.string.Y3, it) },
            item.gate.takeIf { it.isNotNullOrEmpty() }
                ?.let { stringResource(id = R.string.M2, it) }
        ).joinToString(" | ")

        // Also shown while loading so that the shimmer is displayed when there is no terminal or gate yet
        if (terminalAndGate.isNotEmpty() || item.isLoading) {
            // The shimmer applies only while loading with nothing to show. Once either value
            // arrives, the real text replaces the placeholder even if isLoading is still true.
            AppText(
                text = terminalAndGate,
                type = AeroTextType.Body.SM.Regular,
                modifier = Modifier
                    .padding(top = AeroPaddings.padding2)
                    .automationTag(tag = "${automationPrefix}terminal_gate")
                    .shimmer(item.isLoading && terminalAndGate.isEmpty())
            )
        }
    }
}

/**
 * Success and Error get their own text colors, and every other severity falls back to the default
 * text color. The function is composable because it reads colors from TrinityTheme.
 */
@Composable
private fun Severity.toColor() = when (this) {
    Severity.Success -> TrinityTheme.aeroColors.text.success
    Severity.Error -> TrinityTheme.aeroColors.text.error
    else -> TrinityTheme.aeroColors.text.default
}
