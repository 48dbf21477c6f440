/*
 * Renders a card that summarizes a trip's connections above a price header, driven by a
 * TimeToThinkFlightInfoState. The public composable takes trip data only from the Success state.
 * It lays up to two connections side by side, or stacks three or more, and draws each one through
 * the private helper with its list index. That index picks the route label, builds the automation
 * tags and travels back through onDialogNeeded as ChangeFlight when an edit icon is tapped. While
 * Loading the card shimmers; the price section is drawn in every state and gets null trip data
 * outside Success.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderPriceInformationComposable
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkFlightInfoState
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Draws one connection as a padded column: a route label with an edit icon, then the departure
 * date, then the time range with an optional day-offset badge. Both callers pass connectionIndex
 * explicitly, so the default of 0 applies only to other callers.
 */
@Composable
private fun ConnectionInformationComposable(
    modifier: Modifier = Modifier,
    originName: String,
    destinationName: String,
    itineraryType: ItineraryType,
    connectionIndex: Int = 0,
    departureDate: String,
    departureTime: String,
    arrivalTime: String,
    daysDifference: Int,
    onDialogNeeded: (TimeToThinkDialogType) -> Unit,
) {
    // Shared prefix for every automation tag below, so each connection's tags stay distinct; index
    // 1 with the edit icon gives "time_to_think_screen_connection_1_flight_card_edit_icon".
    val connectionPrefix = "connection_${connectionIndex}_flight_card_"
    Column(
        modifier = modifier.fillMaxWidth().padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1. Route name
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Open-jaw and multiple itineraries show the literal "origin - destination" text.
            // Every other type, including the RETURN fallback the caller uses, shows one fixed
            // resource for the first connection and another for every later one.
            val labelText = when (itineraryType) {
                ItineraryType.OPEN_JAW, ItineraryType.MULTIPLE -> {
                    "$originName - $destinationName"
                }

                else -> {
                    if (connectionIndex == 0) {
                        stringResource(R.string.g)
                    } else {
                        stringResource(R.string.m)
                    }
                }
            }

            // weight(1f) makes the label take the space the edit icon leaves, so a long route name
            // wraps instead of pushing the icon out of the row.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = AeroPaddings.padding4)
                    .automationTag("time_to_think_screen_${connectionPrefix}label_default"),
                type = AeroTextType.Body.SM.Bold,
                text = labelText,
                color = TrinityTheme.aeroColors.text.primary
            )

            // 2. Edit button
            AppIconSquare(
                modifier = Modifier
                    .semantics { role = Role.Button }
                    .padding(top = AeroPaddings.padding2)
                    .automationTag("time_to_think_screen_${connectionPrefix}edit_icon")
                    .clickableDebounce(showIndication = false) { onDialogNeeded(TimeToThinkDialogType.ChangeFlight(connectionIndex)) },
                resId = R.drawable.p,
                color = TrinityTheme.aeroColors.text.primary,
                size = AeroDimensions.dimension16
            )
        }
        // Spacing between the label row and the departure date.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

        // 3. Departure date
        AppText(
            modifier = Modifier.automationTag("time_to_think_screen_${connectionPrefix}date"),
            type = AeroTextType.Label.MD.Regular, text = departureDate,
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension4))

        // 4. Departure -> Arrival times + day difference
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Joins the two times with " - ", so "08:10" and "11:45" render as "08:10 - 11:45";
            // blank inputs leave only the separator.
            AppText(
                modifier = Modifier.automationTag("time_to_think_screen_${connectionPrefix}time"),
                type = AeroTextType.Body.MD.Bold, text = listOf(departureTime, arrivalTime).joinToString(" - "),
            )

            // The day badge appears only for a positive offset; zero and negative values show
            // nothing, and the spacer is skipped with it.
            if (daysDifference > 0) {
                Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                // daysDifference is passed both as the plural quantity and as the format argument,
                // so a value of 2 selects the plural form and inserts 2.
                AppText(
                    modifier = Modifier.automationTag("time_to_think_screen_${connectionPrefix}day_difference"),
                    type = AeroTextType.Label.SM.Medium,
                    text = pluralStringResource(
                        R.plurals.a,
                        daysDifference,
                        daysDifference
                    ),
                )
            }
        }
    }
}


/**
 * Time to think flight information composable.
 *
 * @param state        UI state containing either loading or success with trip info.
 * @param onDialogNeeded        Triggered when Change is clicked for a specific airport.
 * @param onViewPriceSummaryClick      Triggered when the price summary is clicked to display the detail.
 */
@Composable
fun TimeToThinkFlightCardComposable(
    state: TimeToThinkFlightInfoState,
    onDialogNeeded: (TimeToThinkDialogType) -> Unit,
    onViewPriceSummaryClick: () -> Unit
) {
    // Keyed on state, so a new state instance rebuilds the derived value; any non-Success state
    // yields null.
    val tripInfo = remember(state) {
        derivedStateOf {
            (state as? TimeToThinkFlightInfoState.Success)?.tripInfoData
        }
    }

    // Non-Success states count as 0 connections, so they also take the Row branch, which then
    // draws no connections because tripInfo is null.
    val hasAtMostTwoConnections = remember(state) {
        derivedStateOf {
            val count = (state as? TimeToThinkFlightInfoState.Success)
                ?.tripInfoData?.connectionList?.size ?: 0
            count <= 2
        }
    }

    // The shimmer is active only while the state is Loading and is clipped to the card's 8-radius
    // rounded shape.
    AppCard(
        modifier = Modifier.shimmer(
            state is TimeToThinkFlightInfoState.Loading,
            shape = RoundedCornerShape(AeroRadius.radius8),
        )
    ) {
        // One or two connections sit side by side: for example, an outbound and a return leg each
        // get half the width. Three or more are stacked vertically.
        if (hasAtMostTwoConnections.value) {
            // IntrinsicSize.Min fixes the row height to its tallest child, which lets each
            // fillMaxHeight vertical divider stretch to match the tallest connection column.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null trip or a null connection list draws nothing, leaving an empty row above
                // the price section.
                tripInfo.value?.connectionList?.forEachIndexed { index, connectionItem ->
                    if (index > 0) {
                        // Display a vertical divider between connections, but not before the first one.
                        AppVerticalDivider(
                            modifier = Modifier.fillMaxHeight()
                        )
                    }
                    // weight(1f) gives each connection an equal share of the row width. A null
                    // tripType falls back to RETURN, which selects the resource-based label.
                    ConnectionInformationComposable(
                        modifier = Modifier.weight(1f),
                        originName = connectionItem.originName,
                        destinationName = connectionItem.destinationName,
                        itineraryType = tripInfo.value?.tripType ?: ItineraryType.RETURN,
                        connectionIndex = index,
                        departureDate = connectionItem.departureDate,
                        departureTime = connectionItem.departureTime,
                        arrivalTime = connectionItem.arrivalTime,
                        daysDifference = connectionItem.daysDifference,
                        onDialogNeeded = { onDialogNeeded(it) }
                    )
                }
            }
        } else {
            // Three or more connections are stacked, with horizontal dividers between them.
            Column(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                tripInfo.value?.connectionList?.forEachIndexed { index, connectionItem ->
                    if (index > 0) {
                        // Display a horizontal divider between connections, but not before the first one.
                        AppDivider()
                    }
                    // Null dates or times become empty strings, and missing names go through
                    // orDash before they reach the non-null parameters of the helper.
                    ConnectionInformationComposable(
                        departureDate = connectionItem.departureDate ?: "",
                        departureTime = connectionItem.departureTime ?: "",
                        arrivalTime = connectionItem.arrivalTime ?: "",
                        daysDifference = connectionItem.daysDifference,
                        originName = connectionItem.originName.orDash(),
                        destinationName = connectionItem.destinationName.orDash(),
                        itineraryType = tripInfo.value?.tripType ?: ItineraryType.RETURN,
                        connectionIndex = index,
                        onDialogNeeded = { onDialogNeeded(it) }
                    )
                }
            }
        }
        // The divider separates the connection section from the price header in both layouts.
        AppDivider()
        // Receives the nullable trip data directly, so during Loading or another non-Success state
        // the price component gets null. Its tags share the screen's "time_to_think_screen_"
        // prefix.
        BookingHeaderPriceInformationComposable(
            data = tripInfo.value,
            automationTagPrefix = "time_to_think_screen_",
            onViewPriceSummaryClick = { onViewPriceSummaryClick() }
        )
    }
}
