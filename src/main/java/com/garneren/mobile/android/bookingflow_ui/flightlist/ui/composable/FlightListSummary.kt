/*
 * Shows a summary of the flights picked so far while the user browses the flight list. It slides
 * into view only when the list of previously selected flights has entries. FlightListSummary
 * decides whether it is visible, FlightListSummaryContent puts it in a bottom action surface, and
 * FlightListSummaryItems draws one row per selected flight. Each row has the route, the date and
 * times, the price and optional taxes. The row's position in the list is added to every automation
 * tag, so elements from different rows keep distinct tags.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryConnectionItem
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The `remember` call is keyed on summaryState, so passing a new state instance rebuilds the
 * derived flag. Reading `.value` during composition ties the visibility to that flag.
 */
@Composable
fun FlightListSummary(
    modifier: Modifier = Modifier,
    summaryState: FlightListSummaryState
) {
    val areConnectionsAdded = remember(summaryState) {
        derivedStateOf { hasConnections(summaryState) }
    }

    // When the list becomes empty, the content animates out instead of vanishing at once; when
    // entries appear, it animates in.
    AnimatedVisibility(
        visible = areConnectionsAdded.value
    ) { FlightListSummaryContent(modifier, summaryState) }
}

/**
 * Visibility depends only on whether previousSelectedFlights has entries; price, dates and search
 * type play no part.
 */
private fun hasConnections(state: FlightListSummaryState): Boolean {
    return state.previousSelectedFlights.isNotEmptyCollection()
}

/**
 * This is declared on AnimatedVisibilityScope, so it can only be called from an AnimatedVisibility
 * content block such as the one in FlightListSummary.
 */
@Composable
private fun AnimatedVisibilityScope.FlightListSummaryContent(
    modifier: Modifier,
    state: FlightListSummaryState
) {
    // The divider is off and the surface colour is used so the summary matches the content around it.
    AppBottomActionWrapperComposable(
        showDivider = false,
        containerColor = TrinityTheme.aeroColors.background.surface
    ) {
        // The caller's modifier is applied to the inner Column, not to the wrapper surface.
        FlightListSummaryItems(modifier, state)
    }
}

@Composable
private fun FlightListSummaryItems(
    modifier: Modifier,
    state: FlightListSummaryState
) {
    // The Column holds one Row per selected flight in list order, followed by a single trailing
    // spacer.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("flight_list_summary_wrapper")
    ) {
        // `index` is the flight's position in the list and becomes the suffix of each tag. For
        // example, the first flight's price gets "flight_list_summary_price_text_0".
        state.previousSelectedFlights.forEachIndexed { index, item ->

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AeroPaddings.padding16,
                        top = AeroPaddings.padding16,
                        end = AeroPaddings.padding16
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Column to display summary information
                Column(
                    modifier = Modifier
                        .weight(.7f),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null origin or destination is shown as empty text, not as the dash that
                    // price, date and times fall back to.
                    SummaryOriginAndDestinationComposable(
                        origin = item.origin.orEmpty(),
                        destination = item.destination.orEmpty(),
                        searchType = state.searchType,
                        index = index
                    )

                    // The date, times and day difference sit below the route in the same 70%
                    // column.
                    FlightSummaryDateAndTimeComposable(item, index)
                } // Column summary

                // The two columns split the row's width after padding in the ratio 0.7 to 0.3. For
                // example, 300dp of space gives 210dp to the summary and 90dp to the price column.
                Column(
                    modifier = Modifier.weight(.3f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // A missing price is shown as a dash through `orDash`, so the price column is
                    // never blank.
                    AppText(
                        modifier = Modifier.automationTag("flight_list_summary_price_text_$index"),
                        type = AeroTextType.Headline.XS,
                        text = item.price.orDash(),
                        textAlign = TextAlign.Right
                    )

                    // The tax line is drawn only when taxes are non-null and non-empty. Unlike
                    // price there is no dash fallback, so the line is simply left out.
                    item.taxes?.let {
                        if (it.isNotNullOrEmpty()) {
                            AppText(
                                modifier = Modifier.automationTag("flight_list_summary_tax_text$index"),
                                type = AeroTextType.Headline.XS,
                                text = it,
                                textAlign = TextAlign.Right
                            )
                        }
                    }
                }
            }
        }

        // Rows are padded only at start, top and end, so this spacer supplies the bottom space
        // after the last row.
        Spacer(
            modifier = Modifier
                .height(AeroPaddings.padding24)
        )
    }
}

/**
 * FlowRow lets the date, times and day difference wrap onto another line when the width runs out.
 * In the day-difference text, `days` both picks the plural form and fills the format argument; for
 * example, 1 selects the singular form showing 1.
 */
@Composable
private fun FlightSummaryDateAndTimeComposable(item: FlightListSummaryConnectionItem, index: Int) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
        verticalArrangement = Arrangement.Center
    ) {
        // A missing outbound date falls back to a dash.
        AppText(
            modifier = Modifier.automationTag("flight_list_summary_outbound_date_text_$index"),
            type = AeroTextType.Label.MD.Regular,
            text = item.outboundDate.orDash()
        )

        // A missing time detail also falls back to a dash.
        AppText(
            modifier = Modifier.automationTag("flight_list_summary_outbound_time_details_text_$index"),
            type = AeroTextType.Label.MD.Bold,
            text = item.flightTimeDetails.orDash()
        )

        // Only display the amount of days when the difference
        // between origin and destination date is greater than 0
        item.differenceInDays.takeIf { it > 0 }?.let { days ->
            AppText(
                modifier = Modifier.automationTag("flight_list_summary_difference_in_days_text_$index"),
                type = AeroTextType.Label.MD.Regular,
                text = pluralStringResource(R.plurals.difference_in_days, days, days)
            )
        }
    }
}

/**
 * Draws origin, direction arrow and destination in one wrapping row, with the arrow chosen by
 * search type.
 */
@Composable
private fun SummaryOriginAndDestinationComposable(
    modifier: Modifier = Modifier,
    origin: String,
    destination: String,
    searchType: SearchType,
    index: Int
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
        verticalArrangement = Arrangement.Center
    ) {
        // Origin and destination use the same bold body style so they read as a pair.
        AppText(
            modifier = Modifier.automationTag("flight_list_summary_origin_text_$index"),
            type = AeroTextType.Body.SM.Bold,
            text = origin
        )
        // `align(CenterVertically)` centres the 16dp icon against the taller text line within the
        // FlowRow.
        AppIconSquare(
            modifier = Modifier
                .automationTag("flight_list_summary_direction_icon_$index")
                .align(Alignment.CenterVertically),
            resId =
                if (searchType == SearchType.RETURN) {
                    // Only SearchType.RETURN gets the return arrow.
                    com.garneren.mobile.android.ui.base.compose.R.drawable.ic_arrow_return
                } else {
                    // Every other search type gets the forward arrow.
                    com.garneren.mobile.android.ui.base.compose.R.drawable.ic_arrow_forward
                },
            color = TrinityTheme.aeroColors.icon.primary,
            size = AeroDimensions.dimension16
        )
        // The destination tag carries the same index suffix as the origin and icon tags in this
        // row.
        AppText(
            modifier = Modifier.automationTag("flight_list_summary_destination_text_$index"),
            type = AeroTextType.Body.SM.Bold,
            text = destination
        )
    }
}
