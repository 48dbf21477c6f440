/*
 * Renders a booking card whose header row opens and closes an animated list of per-passenger
 * baggage details. Below it, when requested, sits a ticket conditions section with its own show
 * more/less toggle. Both sections read the same TicketConditionState. Loading drives shimmer
 * placeholders, and only Success supplies the warning text, passenger list, refund text and
 * condition list, so any other state leaves those parts empty. Each expanded flag is separate
 * local remembered state, so the two toggles work independently. Automation tags are built by
 * joining strings onto the caller's prefix, so a prefix such as booking_ yields
 * booking_passenger_icon.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPassengerAndBaggageInfo
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionsComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Entry point: shows the passenger card and, only when showTicketCondition is true, the ticket
 * conditions section beneath it; ticketConditionState is passed unchanged to both.
 */
@Composable
fun BookingPassengerAndBaggageInfoComposable(
    ticketConditionState: TicketConditionState,
    showTicketCondition: Boolean,
    automationTagPrefix: String,
) {
    // Not keyed, so the passenger section keeps its open or closed state across state changes,
    // e.g. staying open when Loading turns into Success.
    var passengerExpanded by remember { mutableStateOf(false) }
    // Keyed on ticketConditionState, so the flag is recomputed only when a different state object
    // is passed in; it is true just for Loading, which switches the card's shimmer on.
    val isLoading by remember(ticketConditionState) { mutableStateOf(ticketConditionState is TicketConditionState.Loading) }
    // Null for every state except Success; all later reads use safe calls, so Loading or any other
    // state renders the expanded section with no warning and no passengers.
    val successState by remember(ticketConditionState) {
        derivedStateOf { ticketConditionState as? TicketConditionState.Success }
    }

    Column {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
        // The shimmer covers the whole card while loading, header row included.
        AppCard(
            modifier = Modifier.shimmer(visible = isLoading),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24),
            ) {
                // header row toggling the passenger details
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickableDebounce(
                                showIndication = false,
                                onClick = {
                                    passengerExpanded = !passengerExpanded
                                },
                            ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Leading icon of the clickable header row; with prefix booking_ its tag
                    // becomes booking_passenger_icon.
                    AppIconSquare(
                        R.drawable.Q,
                        Modifier.automationTag("${automationTagPrefix}passenger_icon"),
                        TrinityTheme.aeroColors.content.primary,
                    )
                    // weight(1f) lets the title take all width left between the two icons, which
                    // pushes the chevron to the end of the row.
                    AppText(
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(horizontal = AeroPaddings.padding16)
                                .automationTag("${automationTagPrefix}passenger_title"),
                        text = stringResource(id = R.string.B1),
                        type = AeroTextType.Body.SM.Bold,
                    )
                    // The chevron drawable follows passengerExpanded, so it switches each time the
                    // header row is tapped.
                    AppIconSquare(
                        if (passengerExpanded) R.drawable.G else R.drawable.D,
                        Modifier.automationTag("${automationTagPrefix}passenger_chevron"),
                        TrinityTheme.aeroColors.content.primary,
                    )
                }
                // Content slides and fades in when the header sets passengerExpanded; this call
                // sits in the card's Column, so the column-scoped overload applies.
                AnimatedVisibility(
                    visible = passengerExpanded,
                    enter = slideInVertically() + fadeIn(),
                ) {
                    Column {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

                        // display special message about booking
                        successState
                            ?.warningText
                            ?.takeIf { it.isNotNullOrEmpty() }
                            ?.let {
                                // Shown only when Success carries a warningText that passes
                                // isNotNullOrEmpty; its tag is the prefix plus
                                // _warning_notification.
                                NotificationCard(
                                    text = it,
                                    severity = Severity.Information,
                                    modifier =
                                        Modifier
                                            .automationTag("${automationTagPrefix}_warning_notification")
                                            .padding(vertical = AeroPaddings.padding8),
                                )
                            }

                        // Empty outside Success, so the loop draws nothing; otherwise it draws one
                        // block per passenger in list order, passing the list position as index.
                        val passengers = successState?.baggageAndPassengerData ?: emptyList()
                        passengers.forEachIndexed { index, passenger ->
                            BookingPassengerInfoComposable(
                                index = index,
                                info = passenger,
                                automationTagPrefix = automationTagPrefix,
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                }
            }
        }

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // display ticket conditions
        if (showTicketCondition) {
            // Gets the same state object as the card, so both sections shimmer and fill in
            // together.
            TicketConditionComposable(
                ticketConditionState = ticketConditionState,
                automationTagPrefix = automationTagPrefix,
            )
        }
    }
}

/**
 * Draws one passenger: a row with the numbered label and type description, then the baggage text,
 * then an optional extra baggage line.
 */
@Composable
private fun BookingPassengerInfoComposable(
    index: Int,
    info: BookingPassengerAndBaggageInfo,
    automationTagPrefix: String,
) {
    // Tags are keyed by passengerId rather than list position, e.g. prefix booking_ and id 7 give
    // booking_passenger_7_name.
    val descriptionTag = "${automationTagPrefix}passenger_${info.passengerId}_"

    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = AeroPaddings.padding16),
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(bottom = AeroPaddings.padding12),
        ) {
            // The label comes from a format string given index + 1, so the first passenger (index
            // 0) is numbered 1.
            AppText(
                modifier =
                    Modifier
                        .padding(end = AeroPaddings.padding16)
                        .automationTag(tag = "${descriptionTag}name"),
                text = stringResource(id = R.string.C1, index + 1),
                type = AeroTextType.Label.MD.Bold,
            )
            // A null type description becomes an empty string, leaving a blank text next to the
            // label.
            AppText(
                modifier = Modifier.automationTag("${descriptionTag}type"),
                text = info.passengerTypeDescription.orEmpty(),
                type = AeroTextType.Label.MD.Regular,
            )
        }
        // The baggage text goes through orDash instead of the orEmpty used for the type line.
        AppText(
            modifier = Modifier.automationTag("${descriptionTag}text"),
            text = info.baggageInfoText.orDash(),
            type = AeroTextType.Label.MD.Regular,
        )
        // Rendered only when non-null; an empty string still renders, along with its top padding.
        info.additionalBaggageInfoText?.let {
            AppText(
                modifier =
                    Modifier
                        .padding(top = AeroPaddings.padding12)
                        .automationTag("${descriptionTag}additional_baggage_info_text"),
                text = it,
                type = AeroTextType.Label.MD.Regular,
            )
        }
    }
}

/**
 * Ticket conditions block: a title, an optional refund line, a debounced show more/less toggle,
 * and the animated condition list.
 */
@Composable
private fun TicketConditionComposable(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String,
) {
    // Same Loading check as in the card, recomputed when a new state object is passed; it drives
    // the shimmer on the title, the refund line and the toggle text.
    val isLoading by remember(ticketConditionState) {
        derivedStateOf { ticketConditionState is TicketConditionState.Loading }
    }
    // Local and unkeyed, so the condition list keeps its open or closed state when the state
    // changes.
    var isTicketConditionsExpanded by remember { mutableStateOf(false) }
    // For example, prefix booking_ gives the title tag booking_ticket_condition_title.
    val automationTagPrefixTicketCondition = "${automationTagPrefix}ticket_condition_"

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        AppText(
            modifier =
                Modifier
                    .padding(end = AeroPaddings.padding16)
                    .shimmer(isLoading)
                    .automationTag(tag = "${automationTagPrefixTicketCondition}title"),
            text = stringResource(R.string.F1),
            type = AeroTextType.Body.SM.Bold,
        )
        // Non-null only for Success with a refund resource; the spacer and the refund text both
        // sit inside the let, so neither appears otherwise.
        val refundableResId =
            (ticketConditionState as? TicketConditionState.Success)?.refundableResId
        refundableResId?.let {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            AppText(
                modifier =
                    Modifier
                        .padding(end = AeroPaddings.padding16)
                        .shimmer(isLoading, width = 70.dp)
                        .automationTag(tag = "${automationTagPrefixTicketCondition}refund"),
                text = stringResource(it),
                type = AeroTextType.Label.MD.Regular,
            )
        }

        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

        // A single text acts as the toggle: its tag ends in show_less while expanded and show_more
        // while collapsed, and its string resource switches the same way.
        AppText(
            modifier =
                Modifier
                    .padding(end = AeroPaddings.padding16)
                    .shimmer(isLoading)
                    .automationTag(
                        tag =
                            "${automationTagPrefixTicketCondition}show_${
                                if (isTicketConditionsExpanded) "less" else "more"
                            }",
                    ).clickableDebounce(
                        onClick = {
                            isTicketConditionsExpanded = !isTicketConditionsExpanded
                        },
                    ),
            text =
                stringResource(
                    if (isTicketConditionsExpanded) {
                        R.string.x1
                    } else {
                        R.string.y1
                    },
                ),
            type = AeroTextType.Body.SM.Bold,
            color = TrinityTheme.aeroColors.content.feedbackInformation,
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        AnimatedVisibility(
            visible = isTicketConditionsExpanded,
            enter = slideInVertically() + fadeIn(),
        ) {
            Column {
                // Gets an empty list outside Success, and receives the caller's prefix rather than
                // the ticket_condition_ one.
                TicketConditionsComposable(
                    conditionList = (ticketConditionState as? TicketConditionState.Success)?.conditions ?: emptyList(),
                    automationTagPrefix = automationTagPrefix,
                )
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    }
}
