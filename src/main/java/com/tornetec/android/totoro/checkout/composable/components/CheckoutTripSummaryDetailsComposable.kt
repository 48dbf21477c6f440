/*
 * Renders the trip summary block of the checkout summary page, one row per connection, each
 * showing departure details, a direction divider and arrival details. The entry composable derives
 * the reservation details from the order data, turns them into a list of connection items, and for
 * each item lays out a Row of two ConnectionDetails columns around a ConnectionDivider. The search
 * type drives two choices: a return search collapses all connections into one merged row and shows
 * the round trip icon, while any other type keeps every connection and shows an arrow. Automation
 * tags on each part are built from the caller's prefix.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.common.util.extension.formatDate
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.extension.getReservationDetails
import com.tornetec.android.totoro.checkout.extension.mergeConnectionItems
import com.tornetec.android.totoro.checkout.models.CheckoutConnectionItem
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Summary page - Trip details view.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param automationTagPrefix The prefix used for atf automation tags.
 * @param data Data to be injected into the view.
 */
@Composable
internal fun CheckoutTripSummaryDetailsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    data: CheckoutOrderDetailsData?,
) {
    // Keyed on data, so the details are derived again only when a different data instance is
    // passed; data is a plain parameter rather than Compose state, so the derivedStateOf block has
    // no other trigger to rerun.
    val connections by remember(data) {
        derivedStateOf {
            data?.getReservationDetails()
        }
    }

    // Also keyed on data, so the list is rebuilt in the same recomposition as connections. A null
    // data, null connections or a list rejected by the emptiness check makes takeIf yield null,
    // and orEmpty then gives an empty list, so the Column below renders no rows.
    val connectionItems = remember(data) {
        connections?.connections.takeIf { it.isNotEmptyCollection() }
            ?.let { items ->
                // Connections are merged into a single item only for a return search
                when (connections?.searchType) {
                    // For example, a return search with an outbound and an inbound connection
                    // becomes a one-element list, so a single row is drawn and
                    // hasMultipleConnections stays false.
                    SearchType.RETURN -> listOf(items.mergeConnectionItems())
                    else -> items
                }
            }.orEmpty()
    }

    // Its children are rows from the loop below; with an empty list it is still composed and
    // tagged, but holds nothing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The height(IntrinsicSize.Min) on each Row lets the divider column fill the row's height
        // without forcing an unbounded measure. hasMultipleConnections is computed from the whole
        // list, so every row shares the same compact or regular styling.
        connectionItems.forEachIndexed { index, checkoutConnection ->
            // Trip summary details
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Departure details
                ConnectionDetails(
                    modifier = Modifier.weight(1f),
                    automationTagPrefix = "${automationTagPrefix}_departure_connection_details",
                    airportCode = checkoutConnection.originCityCode,
                    cityName = checkoutConnection.originCityName,
                    date = checkoutConnection.departureDateTime?.toLocalDate()?.formatDate(),
                    hasMultipleConnections = connectionItems.size > 1
                )

                // Divider between departure and arrival
                ConnectionDivider(
                    automationTagPrefix = automationTagPrefix,
                    searchType = connections?.searchType
                )

                // Arrival details
                ConnectionDetails(
                    modifier = Modifier.weight(1f),
                    automationTagPrefix = "${automationTagPrefix}_arrival_connection_details",
                    airportCode = checkoutConnection.destinationCityCode,
                    cityName = checkoutConnection.destinationCityName,
                    date = checkoutConnection.arrivalDateTime?.toLocalDate()?.formatDate(),
                    hasMultipleConnections = connectionItems.size > 1
                )
            }

            // Places dividers only between rows, never after the last one. With three items,
            // lastIndex is 2, so dividers follow rows 0 and 1 only; with one item, no divider is
            // drawn.
            if (index < connectionItems.lastIndex) {
                AppDivider()
            }
        }
    }
}

/**
 * Connection details item.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param automationTagPrefix The prefix used for atf automation tags.
 * @param airportCode The airport code value.
 * @param cityName The city name value.
 * @param date The date.
 * @param hasMultipleConnections True if multiple connections.
 */
@Composable
private fun ConnectionDetails(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    airportCode: String? = null,
    cityName: String? = null,
    date: String? = null,
    hasMultipleConnections: Boolean = false,
) {
    // Both columns receive weight(1f) from the caller, so departure and arrival split the row
    // width equally. With several connections the vertical padding drops to padding4 and the
    // airport code uses Headline.LG instead of Headline.XL, keeping stacked rows compact. The city
    // name is capped at one line with an ellipsis, so a long name cannot make one side taller than
    // the other.
    Column(
        modifier = modifier
            .automationTag("${automationTagPrefix}_wrapper")
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = if (hasMultipleConnections) AeroPaddings.padding4 else AeroPaddings.padding12
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Airport label
        AppText(
            text = cityName.orDash(),
            modifier = Modifier.automationTag("${automationTagPrefix}_airport_label"),
            type = AeroTextType.Label.MD.Regular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Airport code
        AppText(
            text = airportCode.orDash(),
            modifier = Modifier.automationTag("${automationTagPrefix}_airport_code"),
            type = if (hasMultipleConnections) AeroTextType.Headline.LG
            else AeroTextType.Headline.XL
        )
        // Date details
        AppText(
            text = date.orDash(),
            modifier = Modifier.automationTag("${automationTagPrefix}_date_details_label"),
            type = AeroTextType.Label.MD.Regular
        )
    }
}

/**
 * Divider between departure and arrival showing the direction of the trip:
 * a round trip icon for a return search, an arrow otherwise.
 *
 * @param automationTagPrefix The prefix used for atf automation tags.
 * @param searchType The search type parameter that differs the separator.
 */
@Composable
private fun ConnectionDivider(
    automationTagPrefix: String,
    searchType: SearchType?
) {
    // fillMaxHeight takes the height of the parent Row, which is bounded by the Row's intrinsic
    // minimum height. The two dividers, each weighted 1f, share the space left after the icon
    // equally, so the icon sits vertically centred between two lines of equal length.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Divider
        AppVerticalDivider(
            modifier = Modifier.weight(1f),
            color = TrinityTheme.aeroColors.lines.divider
        )
        // Direction icon
        AppIconSquare(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding8)
                .automationTag("${automationTagPrefix}_trip_direction_icon"),
            resId = when (searchType) {
                // Only SearchType.RETURN picks the round trip icon; every other value, including a
                // null searchType when details are missing, falls through to the right arrow.
                SearchType.RETURN -> R.drawable.icon_roundtrip
                else -> R.drawable.icon_arrow_right
            },
            color = TrinityTheme.aeroColors.icon.primary,
            size = AeroDimensions.dimension24
        )
        // Divider
        AppVerticalDivider(
            modifier = Modifier.weight(1f),
            color = TrinityTheme.aeroColors.lines.divider
        )
    }
}
