/*
 * Builds the passenger-and-baggage bottom sheet: a tappable card that expands to list each
 * passenger, followed by a ticket-condition section with a title, optional refund text and a
 * show-more link that reveals the conditions list. A single TicketConditionState drives all of it:
 * Loading switches on shimmer, Success supplies passengers, refund text and conditions, and any
 * other state falls back to empty lists through as? casts and orEmpty. Expansion flags are local
 * remembered state, so they start collapsed whenever the composables enter composition. Every
 * automation tag is the caller's prefix joined with fixed fragments, indexes or passenger ids,
 * which keeps tags distinct per item.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.C
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.toStringRes
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkBaggageAndPassengerData
import com.garneren.mobile.android.common.util.extension.capitalized
import com.garneren.mobile.android.common.util.extension.emptyIfNull
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.appClickable

/**
 * Renders the passenger and baggage bottom sheet content.
 *
 * Shows an expandable passenger card followed by the ticket conditions section.
 *
 * @param ticketConditionState The current state of ticket conditions
 * @param automationTagPrefix Prefix used for automation tags
 */
@Composable
fun passengerAndBaggageSheet(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String,
) {
    // Remembered without a key, so the card keeps its open or closed state across
    // ticketConditionState updates, such as moving from Loading to Success.
    var passengerExpanded by remember { mutableStateOf(false) }
    // Keyed on ticketConditionState because mutableStateOf is only initialised once per key;
    // without the key the flag would keep the value computed from the first state it saw.
    val isLoadingState by
        remember(ticketConditionState) {
            mutableStateOf(ticketConditionState is TicketConditionState.Loading)
        }

    Column {
        Spacer(modifier = Modifier.height(Dimens.spacingSection))
        AppCard(modifier = Modifier.shimmer(isLoading = isLoadingState)) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = Dimens.spacingContent,
                            vertical = Dimens.spacingCardVertical,
                        ),
            ) {
                // The whole row is the tap target, and showRipple is false. Flipping
                // passengerExpanded both swaps the chevron drawable and drives the
                // AnimatedVisibility below, so the icon and the content stay in step.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .appClickable(showRipple = false) { passengerExpanded = !passengerExpanded },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.p),
                        contentDescription = null,
                        modifier = Modifier.automationTag("${automationTagPrefix}passenger_icon"),
                        tint = TrinityTheme.colors.iconTint,
                    )
                    AppText(
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(horizontal = Dimens.spacingContent)
                                .automationTag("${automationTagPrefix}passenger_title"),
                        textType = TextType.Body.Body2Bold,
                        text = stringResource(id = R.string.l1),
                    )
                    Icon(
                        painter =
                            painterResource(
                                id = if (passengerExpanded) R.drawable.m else R.drawable.l,
                            ),
                        contentDescription = null,
                        modifier = Modifier.automationTag("${automationTagPrefix}passenger_chevron"),
                        tint = TrinityTheme.colors.iconTint,
                    )
                }

                // Entry combines the C() transition with a fade; no exit is given, so
                // AnimatedVisibility uses its default exit when the flag turns false.
                AnimatedVisibility(
                    visible = passengerExpanded,
                    enter = C() + fadeIn(),
                ) {
                    Column {
                        Spacer(modifier = Modifier.height(Dimens.spacingContent))
                        // The as? cast yields null for Loading or any non-Success state, and
                        // orEmpty turns that into an empty list, so the expanded card shows only
                        // its spacing.
                        val passengerData =
                            (ticketConditionState as? TicketConditionState.Success)?.passengers
                        // The list index becomes the passenger's ordinal; for example, the third
                        // passenger gets index 2 and renderPassenger labels it with 3.
                        passengerData
                            .orEmpty()
                            .forEachIndexed { index, data ->
                                renderPassenger(index, data, automationTagPrefix)
                            }
                    }
                    Spacer(modifier = Modifier.height(Dimens.spacingItem))
                }
            }
        }
        Spacer(modifier = Modifier.height(Dimens.spacingContent))
        // The section is always rendered below the card, whatever the state, and receives the same
        // prefix the card uses.
        ticketConditionSection(ticketConditionState, automationTagPrefix)
    }
}

/**
 * Renders the ticket condition section.
 *
 * Displays a collapsible section with ticket conditions, including title and refund information.
 * Supports loading state with shimmer effects.
 *
 * @param ticketConditionState The current state of ticket conditions
 * @param automationTagPrefix Prefix used for automation tags
 */
@Composable
internal fun ticketConditionSection(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String,
) {
    // Because of the remember key, the loading flag is rebuilt only when a different state object
    // arrives.
    val isLoading by
        remember(ticketConditionState) {
            derivedStateOf { ticketConditionState is TicketConditionState.Loading }
        }
    // Not keyed, so an open details section stays open when the state changes, for example when a
    // reload finishes.
    var detailsExpanded by remember { mutableStateOf(false) }
    // With automationTagPrefix "sheet_", the title tag becomes "sheet_ticket_condition_title".
    val prefix = "${automationTagPrefix}ticket_condition_"

    Column(modifier = Modifier.fillMaxWidth()) {
        AppText(
            modifier =
                Modifier
                    .padding(end = Dimens.spacingContent)
                    .shimmer(isLoading = isLoading)
                    .automationTag("${prefix}title"),
            textType = TextType.Body.Body2Bold,
            text = stringResource(id = R.string.L1),
        )

        // Show the refund text only when the state provides one
        (ticketConditionState as? TicketConditionState.Success)?.refundTextRes?.let { refundTextRes ->
            Spacer(modifier = Modifier.height(Dimens.spacingText))
            AppText(
                modifier =
                    Modifier
                        .padding(end = Dimens.spacingContent)
                        .shimmer(isLoading = isLoading, width = 70.dp)
                        .automationTag("${prefix}refund"),
                textType = TextType.Body.Body3,
                text = stringResource(id = refundTextRes),
            )
        }

        Spacer(modifier = Modifier.height(Dimens.spacingText))
        // The link also acts as the toggle, and its tag and string follow detailsExpanded. When
        // collapsed the tag ends in "show_more" and when expanded in "show_less", so UI tests can
        // read the current state from the tag.
        AppText(
            modifier =
                Modifier
                    .padding(end = Dimens.spacingContent)
                    .shimmer(isLoading = isLoading)
                    .automationTag(
                        "${prefix}show_${if (detailsExpanded) "less" else "more"}",
                    ).appClickable {
                        detailsExpanded = !detailsExpanded
                    },
            textType = TextType.Body.Body2Bold,
            text =
                stringResource(
                    id = if (detailsExpanded) R.string.i1 else R.string.j1,
                ),
            color = TrinityTheme.colors.textLink,
        )

        // The conditions are composed only while expanded. Until the user taps the link, nothing
        // below it is composed.
        AnimatedVisibility(
            visible = detailsExpanded,
            enter = C() + fadeIn(),
        ) {
            Column {
                // This receives the caller's original automationTagPrefix rather than the local
                // prefix, because conditionsList adds its own "ticket_condition_<index>_" part.
                // Tags therefore read "sheet_ticket_condition_0_title" instead of repeating the
                // fragment.
                conditionsList(
                    (ticketConditionState as? TicketConditionState.Success)?.ticketConditions.orEmpty(),
                    automationTagPrefix,
                )
            }
            Spacer(modifier = Modifier.height(Dimens.spacingContent))
        }
    }
}

/**
 * Renders the list of ticket conditions.
 *
 * Each condition shows its optional title and its descriptions sorted by order,
 * followed by a divider.
 *
 * @param conditionsData Ticket conditions to display
 * @param automationTagPrefix Prefix used for automation tags
 */
@Composable
internal fun conditionsList(
    conditionsData: List<TicketConditionData>,
    automationTagPrefix: String,
) {
    // Each condition adds a section spacer, an optional title, its descriptions and a trailing
    // divider; an empty list leaves the Column empty.
    Column {
        conditionsData.forEachIndexed { conditionIndex, condition ->
            val prefix = "${automationTagPrefix}ticket_condition_${conditionIndex}_"
            Spacer(modifier = Modifier.height(Dimens.spacingSection))
            // When the title is null, both the title text and its spacer are skipped.
            condition.title?.let { title ->
                AppText(
                    modifier = Modifier.automationTag("${prefix}title"),
                    textType = TextType.Header.Title4Bold,
                    text = title,
                )
                Spacer(modifier = Modifier.height(Dimens.spacingItem))
            }
            // sortedBy returns a new list and leaves the input unchanged; it is stable, so entries
            // with equal order keep their input order. descriptionIndex is the position after
            // sorting: with orders [5, 1], the order-1 entry gets index 0 in its tags.
            condition.conditionsDescriptions
                .sortedBy { it.order }
                .forEachIndexed { descriptionIndex, description ->
                    description.subtitle?.let { subtitle ->
                        AppText(
                            modifier = Modifier.automationTag("${prefix}subtitle_$descriptionIndex"),
                            textType = TextType.Body.Body2Bold,
                            text = subtitle,
                        )
                        // Subtitle and description are independent. A null value omits only that
                        // text, but the spacer after each entry is always added.
                        Spacer(modifier = Modifier.height(Dimens.spacingSubtitle))
                    }
                    description.description?.let { text ->
                        AppText(
                            modifier = Modifier.automationTag("${prefix}description_$descriptionIndex"),
                            textType = TextType.Body.Body3,
                            text = text,
                        )
                    }
                    Spacer(modifier = Modifier.height(Dimens.spacingItem))
                }
            Spacer(modifier = Modifier.height(Dimens.spacingItem))
            // A divider follows every condition, including the last one.
            AppDivider()
        }
    }
}

/**
 * Renders a single passenger item with baggage information.
 *
 * Displays passenger name, type, and baggage text in a structured layout.
 * Converts the passenger type code to a localized string.
 *
 * @param index Index of the passenger in the list (for ordinal display)
 * @param passengerData Data about the passenger and their baggage
 * @param automationTagPrefix Prefix used for automation tags
 */
@Composable
internal fun renderPassenger(
    index: Int,
    passengerData: TimeToThinkBaggageAndPassengerData,
    automationTagPrefix: String,
) {
    // The context is captured so strings can be resolved inside derivedStateOf, which runs outside
    // the composable scope where stringResource is available.
    val context = LocalContext.current
    // Passenger label built from its 1-based position in the list
    val passengerNameState =
        remember(passengerData) {
            // The label is formatted with the 1-based position, so index 0 is shown as 1.
            derivedStateOf { context.getString(R.string.v1, index + 1) }
        }
    val passengerTypeName =
        remember(passengerData) {
            derivedStateOf {
                // The type code is mapped through PassengerTypeEnum.fromCode to a string resource.
                // A null type becomes the emptyIfNull result before capitalized is applied.
                passengerData.passengerType
                    ?.let { type ->
                        context.getString(
                            PassengerTypeEnum.fromCode(type).toStringRes(),
                        )
                    }.emptyIfNull()
                    .capitalized()
            }
        }
    // Tags use passengerId rather than the list index, so they stay fixed if the passenger order
    // changes; for example, "sheet_passenger_7_name".
    val prefix = "${automationTagPrefix}passenger_${passengerData.passengerId}_"

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.spacingContent),
    ) {
        Row(
            modifier = Modifier.padding(bottom = Dimens.spacingItem),
        ) {
            AppText(
                modifier =
                    Modifier
                        .padding(end = Dimens.spacingContent)
                        .automationTag("${prefix}name"),
                textType = TextType.Body.Body3Bold,
                text = passengerNameState.value,
            )

            AppText(
                modifier =
                    Modifier
                        .automationTag("${prefix}type"),
                textType = TextType.Body.Body3,
                text = passengerTypeName.value,
            )
        }

        // A null baggage text is passed through emptyIfNull instead of skipping the AppText, so
        // the tagged element is always present.
        AppText(
            modifier = Modifier.automationTag("${prefix}text"),
            textType = TextType.Body.Body3,
            text = passengerData.text.emptyIfNull(),
        )
    }
}
