/*
 * Renders a scrollable bottom sheet for one booking: a heading, a card of passengers with their
 * ticket numbers, a conditions heading, one block of fare conditions per entry, and a closing
 * customer-care notice. TicketDetailBottomSheet gets a TicketDetailViewModel from Koin for the
 * booking code and collects its conditions and ticketNumbers flows with lifecycle awareness. It
 * feeds the collected values into LazyColumn items. Each conditions entry shows its intro and then
 * its list of TicketCondition values, which are sent to private composables by subtype. Those
 * composables finally draw title and text pairs through ConditionContent.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketCondition
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketNumber
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.TicketDetailViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet listing the passengers' ticket numbers and the fare conditions
 * of each connection of the booking identified by [bookingCode].
 */
@Composable
fun TicketDetailBottomSheet(bookingCode: String) {
    // The booking code is handed to the Koin definition through parametersOf, so the resolved view
    // model is the one built for this booking.
    val viewModel = koinViewModel<TicketDetailViewModel>(
        parameters = {
            parametersOf(
                bookingCode
            )
        }
    )

    // conditions holds a nullable list, so null and empty are different cases below, while
    // ticketNumbers is a non-null list; both are collected only while the lifecycle is at least
    // STARTED.
    val connectionsConditions = viewModel.conditions.collectAsStateWithLifecycle()
    val ticketNumber = viewModel.ticketNumbers.collectAsStateWithLifecycle()

    // The tracking method is passed as a callback rather than called here, so ComposeAnalytics
    // decides when it runs instead of it running on every recomposition.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = viewModel::trackTicketDetail
    )

    LazyColumn(contentPadding = PaddingValues(AeroPaddings.padding16)) {
        // Fixed string keys let LazyColumn keep each item's identity and state across
        // recompositions.
        item(key = "MAIN_TITLE") {
            Text(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding48),
                text = stringResource(R.string.tickets_mail_title),
                fontSize = 32.sp,
                lineHeight = 40.sp
            )
        }

        item(key = "PASSENGERS_TICKETS") {
            PassengersTicket(ticketNumber.value)
        }

        item(key = "CONDITIONS_TITLE") {
            // No title at all when the conditions list is neither empty nor filled
            val title = if (connectionsConditions.value != null && ticketNumber.value.isNotEmpty()) {
                when {
                    // Inside this branch the list is known to be non-null, so an empty list gives
                    // the loading text and a non-empty one gives the travel-class heading.
                    connectionsConditions.value?.isEmpty() == true ->
                        stringResource(R.string.mytrip_details_ticket_conditions_loading)

                    connectionsConditions.value?.isNotEmpty() == true ->
                        stringResource(R.string.ticket_condition_travel_class_title)

                    else -> null
                }
            } else {
                // Reached when conditions is null or when there are no ticket numbers; for
                // example, two conditions entries with an empty ticket list still show the
                // no-conditions text.
                stringResource(R.string.mytrip_details_ticket_no_conditions)
            }

            title?.let {
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding24)
                        .animateContentSize(),
                    text = it,
                    type = AeroTextType.Headline.MD,
                )
            }
        }

        // LazyColumn needs unique keys, and the index suffix keeps them distinct even when two
        // entries are equal and share a hash code; a null list renders no entries.
        itemsIndexed(
            items = connectionsConditions.value ?: emptyList(),
            key = { i, item -> "CONDITION_" + item.hashCode() + "_$i" },
        ) { _, item ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The entry's intro is drawn above its card, not inside it.
                ConditionIntroContent(item.intro)

                AppCard(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16)
                        .animateItem(),
                    elevationDp = AeroElevations.elevation0
                ) {
                    item.conditions.forEachIndexed { index, condition ->
                        Column(
                            modifier = Modifier.padding(top = AeroPaddings.padding16),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            when (condition) {
                                is TicketCondition.Conditions -> ConditionsContent(condition)
                                is TicketCondition.Intro -> ConditionIntroContent(condition)
                                is TicketCondition.Outro -> ConditionOutroContent(condition)
                            }


                            // Conditions are separated by a spacer and a full-width divider, and
                            // only the last one gets a 16 spacer instead; three conditions
                            // therefore get two dividers.
                            if (index != item.conditions.lastIndex) {
                                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                                AppDivider(modifier = Modifier.fillMaxWidth())
                            } else {
                                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                            }
                        }
                    }
                }
            }
        }

        // The closing warning card is always shown, whatever the state of the tickets and
        // conditions, with 32 of bottom padding below it.
        item(key = "BOTTOM_NOTIFICATION") {
            Box(
                modifier = Modifier
                    .padding(
                        bottom = AeroPaddings.padding32
                    )
            ) {
                notificationCard(
                    severity = Severity.Warning,
                    message = stringResource(R.string.mytrips_more_still_have_questions),
                    actionText = stringResource(R.string.mytrips_more_customer_care)
                )
            }

        }

    }
}

/**
 * Shows the title only when both title and text pass isNotNullOrEmpty, and the text whenever it
 * passes that check alone. A title with null or empty text therefore draws nothing, which is how
 * callers below hide a missing detail by passing an empty string. For example, a title with empty
 * text shows nothing, while empty title and non-empty text shows the text alone. The type value
 * only picks the title's text style: DEFAULT gives regular body text, BOLD gives bold body text
 * and BIG gives a small headline.
 */
@Composable
internal fun ConditionContent(
    text: String?,
    title: String? = null,
    type: ConditionTitleType = ConditionTitleType.DEFAULT,
) {
    Column(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.Start
    ) {
        if (title.isNotNullOrEmpty() && text.isNotNullOrEmpty()) {
            AppText(
                text = title,
                type = when (type) {
                    ConditionTitleType.DEFAULT -> AeroTextType.Body.MD.Regular
                    ConditionTitleType.BOLD -> AeroTextType.Body.MD.Bold
                    ConditionTitleType.BIG -> AeroTextType.Headline.SM
                },
            )
        }

        if (text.isNotNullOrEmpty()) {
            AppText(
                text = text,
            )
        }

    }
}

/**
 * Starts with a 16 spacer, and spacedBy adds a further 16 gap before each following child. It then
 * shows the trip text if present. The informational card appears only when connectionSize is
 * exactly 1, so intros with any other connection count get no card.
 */
@Composable
private fun ConditionIntroContent(intro: TicketCondition.Intro) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        intro.tripText?.let {
            AppText(
                text = it,
                type = AeroTextType.Headline.SM,
            )
        }

        if (intro.connectionSize == 1) {
            notificationCard(
                severity = Severity.Information,
                message = stringResource(R.string.all_condition_info),
            )
        }
    }
}

/**
 * Always shows the fixed travel-class heading, even when travelClassText is null, in which case an
 * empty text line follows. It ends with a full-width divider, which adds to the divider or spacer
 * the card loop places after each condition.
 */
@Composable
private fun ConditionOutroContent(outro: TicketCondition.Outro) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.padding(
                horizontal = AeroPaddings.padding16,
            ),
            text = stringResource(R.string.ticket_condition_travel_class_title),
            type = AeroTextType.Headline.SM,
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        AppText(
            modifier = Modifier.padding(
                horizontal = AeroPaddings.padding16,
            ),
            text = outro.travelClassText ?: "",
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        AppDivider(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Picks a layout from the condition type. CANCEL and CHANGE stack a big-titled commercial text and
 * then the before-departure, after-departure, initial-fare-refund and extra-costs details. The
 * admin-fee and tax-change lines follow, for seven ConditionContent calls in all. Any null field
 * becomes an empty string, so ConditionContent hides that block. ADVANCE_PURCHASE replaces the
 * title with a fixed string. Every other type passes its nullable title and commercial text
 * straight through.
 */
@Composable
private fun ConditionsContent(conditions: TicketCondition.Conditions) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.Start
    ) {
        when (conditions.type) {
            ConditionType.CANCEL, ConditionType.CHANGE -> {
                ConditionContent(
                    text = conditions.commercialText ?: "",
                    title = conditions.title ?: "",
                    type = ConditionTitleType.BIG
                )

                // A null details object turns into empty text and title here, so that block
                // renders nothing.
                conditions.beforeDepartureDetails.let {
                    ConditionContent(
                        text = it?.text ?: "",
                        title = it?.title ?: "",
                        type = ConditionTitleType.BOLD
                    )
                }

                conditions.afterDepartureDetails.let {
                    ConditionContent(
                        text = it?.text ?: "",
                        title = it?.title ?: "",
                        type = ConditionTitleType.BOLD
                    )
                }

                // No title is passed, so this block can only show its text, never a heading.
                conditions.initialFareRefundDetails.let {
                    ConditionContent(
                        text = it?.text ?: "",
                        type = ConditionTitleType.BOLD
                    )
                }

                conditions.extraCostsDetails.let {
                    ConditionContent(
                        text = it?.text ?: "",
                        title = it?.title ?: "",
                        type = ConditionTitleType.BOLD
                    )
                }

                // These two lines have no title and appear only when their text is non-empty.
                ConditionContent(conditions.phoneAdminFeeText ?: "")

                ConditionContent(conditions.taxChangeText ?: "")

            }

            ConditionType.ADVANCE_PURCHASE -> {
                ConditionContent(
                    text = conditions.commercialText ?: "",
                    title = stringResource(R.string.checkout_other_conditions),
                    type = ConditionTitleType.BOLD
                )
            }

            else -> {
                ConditionContent(
                    text = conditions.commercialText,
                    title = conditions.title,
                    type = ConditionTitleType.BOLD
                )
            }
        }
    }
}

/**
 * Draws one bold passenger name followed by its ticket text for each entry, tagged with the list
 * index for automation lookups. A 20 spacer separates entries but does not follow the last one. An
 * empty list leaves only the padded card.
 */
@Composable
private fun PassengersTicket(ticketDetails: List<TicketNumber>) {
    AppCard {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ticketDetails.forEachIndexed { index, details ->
                AppText(
                    modifier = Modifier.automationTag("TICKET_DETAIL__passenger_name_$index"),
                    text = details.passenger,
                    type = AeroTextType.Body.MD.Bold,
                )

                AppText(
                    modifier = Modifier.automationTag("TICKET_DETAIL__passenger_tickets_$index"),
                    text = details.ticketDisplay
                )

                if (index != ticketDetails.lastIndex)
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            }
        }
    }
}
