/*
 * Renders ticket condition sections inside one card, stacked in a horizontally padded column. Each
 * section shows an optional title, then its descriptions sorted by display order. Each description
 * shows an optional bold subtitle and optional HTML text. Every rendered text gets an automation
 * tag built from the caller's prefix, the section index and the description index, so tests can
 * find a specific line.
 */
package com.garneren.mobile.android.ui.base.compose.components.ticketconditions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable that displays a list of ticket conditions with their descriptions.
 *
 * @param conditionList List of [TicketConditionData] to display.
 * @param automationTagPrefix Prefix used to generate automation test tags for UI components.
 * @param modifier [Modifier] to be applied to the component.
 */
@Composable
fun TicketConditionsComposable(
    modifier: Modifier = Modifier,
    conditionList: List<TicketConditionData>,
    automationTagPrefix: String
) {
    AppCard(
        modifier = modifier,
        backgroundColor = TrinityTheme.aeroColors.background
            .card
    ) {
        // Card content including condition title and description
        Column(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dividers go only between sections, never before the first one, so a single section
            // has no divider and an empty list leaves an empty card.
            conditionList.forEachIndexed { index, condition ->
                if (index > 0) AppDivider()
                // Tags join the prefix and the section index with no separator of their own, so a
                // prefix of "booking_" and index 2 give "booking_ticket_condition_2_title".
                val automationTagBase = "$automationTagPrefix" + "ticket_condition_${index}_"
                Spacer(Modifier.height(AeroDimensions.dimension16))
                // A null title drops both the title text and the spacer after it, so the first
                // description starts right after the top spacer.
                condition.conditionTitle?.let { conditionTitle ->
                    AppText(
                        modifier = Modifier.automationTag("${automationTagBase}title"),
                        text = conditionTitle,
                        type = AeroTextType.Body.XL.Medium
                    )
                    Spacer(Modifier.height(AeroDimensions.dimension8))
                }
                // sortedBy is stable, so descriptions with equal displayOrder (default 0) keep
                // their list order. descriptionIndex counts positions after sorting, not in the
                // original list.
                condition.conditionDescriptions
                    .sortedBy { it.displayOrder }
                    .forEachIndexed { descriptionIndex, description ->
                        description.subtitle?.let { subtitle ->
                            AppText(
                                modifier = Modifier.automationTag("${automationTagBase}subtitle_${descriptionIndex}"),
                                text = subtitle,
                                type = AeroTextType.Body.SM.Bold
                            )
                            Spacer(Modifier.height(AeroDimensions.dimension4))
                        }
                        // The text is passed to the HTML text component rather than plain text, so
                        // markup such as links in the condition text is rendered instead of shown
                        // raw.
                        description.text?.let { text ->
                            AppHtmlClickableText(
                                modifier = Modifier.automationTag("${automationTagBase}description_${descriptionIndex}"),
                                htmlText = text,
                                type = AeroTextType.Body.SM.Regular
                            )
                        }
                        // This spacer follows every description, even one whose subtitle and text
                        // are both null, so such an entry still adds blank space.
                        Spacer(Modifier.height(AeroDimensions.dimension8))
                    }
                // This spacer closes each section before the next divider or the bottom of the
                // card.
                Spacer(Modifier.height(AeroDimensions.dimension4))
            }
        }

    }
}
