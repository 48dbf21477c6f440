/*
 * Renders a collapsible card that lists passengers with their baggage text, followed by a
 * ticket-conditions section with a show more/less toggle, all driven by one TicketConditionState.
 * TimeToThinkPassengerAndBaggageComposable is the public entry point. It takes the Success variant
 * out of the state, draws one TimeToThinkPassengerComposable per baggage/passenger entry when the
 * card is expanded, and then hands the same state to TimeToThinkTicketConditionComposable, which
 * renders the condition list through TimeToThinkConditionComposable. While the state is Loading,
 * the card and the condition texts shimmer and the lists render nothing. Expanded flags are
 * remembered without keys, so they survive recomposition and state changes. Automation tags are
 * built by appending fixed segments to the caller's prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider.SampleDetailsStateProvider
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.stringResource
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkBaggageAndPassengerData
import com.garneren.mobile.android.common.util.extension.capitalizeFirstLetter
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Preview of the ticket-conditions section fed with the sample Success state and an empty tag
 * prefix.
 */
@Composable
@AppPreview
private fun TimeToThinkTicketConditionComposablePreview(
    @PreviewParameter(SampleDetailsStateProvider::class)
    detailsSuccessState: BookingDetailsState.Success
) {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TimeToThinkTicketConditionComposable(
                ticketConditionState = detailsSuccessState.ticketConditionState,
                automationTagPrefix = ""
            )
        }
    }
}

/**
 * Shows the ticket conditions title, an optional refund line and a link-coloured toggle that
 * reveals the full condition list, with shimmer applied while the state is Loading.
 */
@Composable
private fun TimeToThinkTicketConditionComposable(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String
) {
    // Keyed on the state instance, so a new state recomputes the flag; the derived block reads no
    // snapshot state, so it acts as a cached type check.
    val isLoading by remember(ticketConditionState) { derivedStateOf { ticketConditionState is TicketConditionState.Loading } }
    // Not keyed on the state, so an expanded section stays expanded when the state moves from
    // Loading to Success.
    val showDetails = remember { mutableStateOf(false) }
    // With an empty caller prefix the title tag becomes "ticket_condition_title" and the refund
    // tag "ticket_condition_refund".
    val prefix = "${automationTagPrefix}ticket_condition_"

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        AppText(
            modifier = Modifier
                .padding(end = AeroSpacings.aero_space_md)
                .shimmer(isLoading)
                .automationTag(prefix + "title"),
            text = stringResource(id = R.string.bf_ticket_conditions_title),
            textType = TextType.Body.Body2Bold,
        )

        (ticketConditionState as? TicketConditionState.Success)?.refundableResId?.let {
            // The spacer sits inside the let together with the text, so no gap is left when there
            // is no refund resource or the state is not Success.
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_3xs))
            AppText(
                modifier = Modifier
                    .padding(end = AeroSpacings.aero_space_md)
                    .shimmer(isLoading, width = 70.dp)
                    .automationTag(prefix + "refund"),
                text = stringResource(id = it),
                textType = TextType.Body.Body3,
            )
        }

        // The toggle's tag reflects the current state: "ticket_condition_show_more" while
        // collapsed and "ticket_condition_show_less" while expanded, with an empty prefix.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_3xs))
        // Toggles the detailed ticket conditions
        AppText(
            modifier = Modifier
                .padding(end = AeroSpacings.aero_space_md)
                .shimmer(isLoading)
                .automationTag(prefix + "show_" + if (showDetails.value) "less" else "more")
                .clickableDebounce {
                    // Flipping this state recomposes the tag, the label and the AnimatedVisibility
                    // below in one pass.
                    showDetails.value = !showDetails.value
                },
            text = stringResource(
                id = if (showDetails.value) R.string.bf_summary_show_less_text
                else R.string.bf_summary_show_more_text
            ),
            textType = TextType.Body.Body2Bold,
            color = TrinityTheme.colors.linkText
        )

        // Only the enter transition is customised, so hiding uses AnimatedVisibility's default
        // exit.
        AnimatedVisibility(
            visible = showDetails.value,
            enter = slideInVertically() + fadeIn()
        ) {
            Column {
                // Non-Success states pass an empty list, so nothing is drawn. The caller's raw
                // prefix is passed rather than the local prefix, because the child adds its own
                // "ticket_condition_<index>_" segment.
                TimeToThinkConditionComposable(
                    ticketConditions = (ticketConditionState as? TicketConditionState.Success)?.conditions
                        ?: emptyList(),
                    automationTagPrefix = automationTagPrefix
                )
            }

            // Composed only while the details are visible.
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
        }
    }
}

/**
 * Draws each condition as an optional title, then its descriptions, then a divider. An empty list
 * produces an empty column.
 */
@Composable
private fun TimeToThinkConditionComposable(
    ticketConditions: List<TicketConditionData>,
    automationTagPrefix: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tags carry the condition's list position: with an empty prefix the second condition's
        // title is "ticket_condition_1_title".
        ticketConditions.forEachIndexed { index, condition ->
            val prefix = "${automationTagPrefix}ticket_condition_${index}_"
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_md))

            // The title and the spacer after it are skipped together when the title is null.
            condition.conditionTitle?.let {
                AppText(
                    modifier = Modifier.automationTag(prefix + "title"),
                    text = it,
                    textType = TextType.Header.Title4Bold
                )
                // Gap between the title and the first description.
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
            }

            // Descriptions are shown in their display order
            condition.conditionDescriptions
                .sortedBy { it.displayOrder }
                .forEachIndexed { descriptionIndex, conditionDescription ->
                    conditionDescription.subtitle?.let {
                        // descriptionIndex is the position after sorting, not the displayOrder
                        // value. For displayOrders 3 and 1, the description with order 1 gets
                        // "subtitle_0" and the one with order 3 gets "subtitle_1".
                        AppText(
                            modifier = Modifier.automationTag(prefix + "subtitle_$descriptionIndex"),
                            text = it,
                            textType = TextType.Body.Body2Bold
                        )
                        // Spacer between the subtitle and its text, emitted only when a subtitle
                        // exists.
                        Spacer(Modifier.height(AeroDimensions.aero_asset_size_4xs))
                    }
                    // The description text is passed as htmlText to AppHtmlClickableText and is
                    // skipped when null.
                    conditionDescription.text?.let { text ->
                        AppHtmlClickableText(
                            modifier = Modifier.automationTag(prefix + "description_$descriptionIndex"),
                            htmlText = text,
                            textType = TextType.Body.Body3
                        )
                    }
                    // This spacer follows every description, even one whose subtitle and text are
                    // both null.
                    Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
                }

            // Extra gap between the last description and the divider.
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))

            // A divider follows every condition, including the last one.
            AppDivider()
        }
    }
}

/**
 * Preview of the condition list alone; the cast assumes the sample provider supplies a Success
 * ticket state and throws otherwise.
 */
@Composable
@AppPreview
private fun TimeToThinkConditionComposablePreview(
    @PreviewParameter(SampleDetailsStateProvider::class)
    detailsSuccessState: BookingDetailsState.Success
) {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            TimeToThinkConditionComposable(
                ticketConditions = (detailsSuccessState.ticketConditionState as TicketConditionState.Success).conditions,
                automationTagPrefix = ""
            )
        }
    }
}

/**
 * Public entry: a card whose header row toggles the passenger list, followed by the
 * ticket-conditions section, both fed from the same state and tag prefix.
 */
@Composable
fun TimeToThinkPassengerAndBaggageComposable(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String
) {
    // Starts collapsed and is not keyed, so the open or closed choice persists across state
    // updates.
    val isExpanded = remember { mutableStateOf(false) }
    // Recreated whenever the state instance changes and never written afterwards, so it tracks
    // whether the current state is Loading.
    val isLoading = remember(ticketConditionState) { mutableStateOf(ticketConditionState is TicketConditionState.Loading) }
    // Null for any non-Success state, which leaves the expanded list empty.
    val ticketConditionSuccessState =
        remember(ticketConditionState) { derivedStateOf { ticketConditionState as? TicketConditionState.Success } }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top gap above the card.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_md))

        // The whole card shimmers while loading, and the header can still be tapped.
        AppCard(modifier = Modifier.shimmer(isLoading.value)) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroSpacings.aero_space_md, vertical = Dimens.spacingL),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header row expanding or collapsing the passenger list
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableDebounce(showRipple = false) {
                            // The whole header row toggles the list, and the ripple is turned off.
                            isExpanded.value = !isExpanded.value
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Leading icon of the header row.
                    AppIcon(
                        icon = R.drawable.icon_family,
                        modifier = Modifier.automationTag("${automationTagPrefix}passenger_icon"),
                        tint = TrinityTheme.colors.primaryText
                    )
                    // The weight pushes the chevron to the far end of the row.
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = AeroSpacings.aero_space_md)
                            .automationTag(automationTagPrefix + "passenger_title"),
                        text = stringResource(id = R.string.bf_summary_trip_details_passenger_baggage_text),
                        textType = TextType.Body.Body2Bold,
                    )
                    // The chevron points up while expanded and down while collapsed, mirroring
                    // isExpanded.
                    AppIcon(
                        icon = if (isExpanded.value) R.drawable.icon_chevron_up else R.drawable.icon_chevron_down,
                        modifier = Modifier.automationTag("${automationTagPrefix}passenger_chevron"),
                        tint = TrinityTheme.colors.primaryText
                    )
                }

                // Only the enter transition is customised; hiding uses the default exit.
                AnimatedVisibility(
                    visible = isExpanded.value,
                    enter = slideInVertically() + fadeIn()
                ) {
                    Column {
                        // The list position is passed as index and later shown one-based as the
                        // passenger number. A null Success value or null list draws nothing.
                        ticketConditionSuccessState.value?.baggageAndPassengerData?.forEachIndexed { index, data ->
                            TimeToThinkPassengerComposable(
                                index = index,
                                data = data,
                                automationTagPrefix = automationTagPrefix
                            )
                        }
                    }
                }
            }

        }
        // Gap between the card and the ticket-conditions section.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
        // The conditions section receives the unmodified state and prefix and keeps its own toggle
        // state.
        TimeToThinkTicketConditionComposable(
            ticketConditionState = ticketConditionState,
            automationTagPrefix = automationTagPrefix
        )
    }
}

/**
 * Preview of the full card and conditions with the sample Success state.
 */
@Composable
@AppPreview
private fun TimeToThinkPassengerAndBaggageComposablePreview(
    @PreviewParameter(SampleDetailsStateProvider::class)
    detailsSuccessState: BookingDetailsState.Success
) {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TimeToThinkPassengerAndBaggageComposable(
                detailsSuccessState.ticketConditionState as TicketConditionState.Success,
                automationTagPrefix = ""
            )
        }
    }
}

/**
 * Preview of the Loading path, where the card shimmers and both lists are empty.
 */
@Composable
@AppPreview
private fun TimeToThinkPassengerAndBaggageComposableLoadingPreview() {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background)
        ) {
            TimeToThinkPassengerAndBaggageComposable(
                ticketConditionState = TicketConditionState.Loading,
                automationTagPrefix = ""
            )
        }
    }
}

/**
 * One passenger block: a bold "passenger N" label beside the passenger type, with the
 * baggage/passenger text below, each falling back through orDash when missing.
 */
@Composable
internal fun TimeToThinkPassengerComposable(
    index: Int,
    data: TimeToThinkBaggageAndPassengerData,
    automationTagPrefix: String
) {
    // The context is captured so the remembered blocks can resolve strings outside a composable
    // call.
    val context = LocalContext.current

    // Recomputed only when data changes. A non-null type code goes through
    // PassengerTypeEnum.getTypeFromCode to a string resource, a null type falls back through
    // orDash, and the result is capitalized.
    val typeText = remember(data) {
        derivedStateOf {
            data.type?.let {
                context.getString(PassengerTypeEnum.getTypeFromCode(it).stringResource())
            }.orDash().capitalizeFirstLetter()
        }
    }
    // index is zero-based and is passed to the format string one-based, so index 0 becomes
    // argument 1.
    val passengerNumberText = remember(data) {
        derivedStateOf { context.getString(R.string.bf_tax_breakdown_passenger, index + 1) }
    }
    // Tags use passengerId rather than the list position, so a passenger with id 7 and an empty
    // prefix gets "passenger_7_name", "passenger_7_type" and "passenger_7_text".
    val prefix = "${automationTagPrefix}passenger_${data.passengerId}_"

    // Vertical padding separates consecutive passenger blocks inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(bottom = AeroSpacings.aero_space_sm),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Passenger number label on the left of the row.
            AppText(
                modifier = Modifier
                    .padding(end = AeroSpacings.aero_space_md)
                    .automationTag(prefix + "name"),
                text = passengerNumberText.value,
                textType = TextType.Body.Body3Bold
            )

            // Passenger type text beside the number label.
            AppText(
                modifier = Modifier.automationTag(prefix + "type"),
                text = typeText.value,
                textType = TextType.Body.Body3
            )
        }

        // The free text below the label row falls back through orDash when null.
        AppText(
            modifier = Modifier.automationTag(prefix + "text"),
            text = data.text.orDash(),
            textType = TextType.Body.Body3
        )
    }
}

/**
 * Preview of a single passenger; first() throws if the sample Success state has no
 * baggage/passenger entries.
 */
@Composable
@AppPreview
private fun TimeToThinkPassengerComposablePreview(
    @PreviewParameter(SampleDetailsStateProvider::class)
    detailsSuccessState: BookingDetailsState.Success
) {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TimeToThinkPassengerComposable(
                index = 0,
                data = (detailsSuccessState.ticketConditionState as TicketConditionState.Success).baggageAndPassengerData.first(),
                automationTagPrefix = ""
            )
        }
    }
}
