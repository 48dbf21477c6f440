/*
 * Renders a flat card with a header row, an icon beside the list title, followed by one
 * AirportListItemView for each AirportItemType entry in airportItems; entries of any other
 * AirportListItem subtype draw nothing. Each row's title is built from its airport data, its
 * subtitle is the city name, and its tag joins the prefix and the entry's position. Because index
 * and lastIndex count every entry, skipped ones included, a list ending in a non-airport entry
 * leaves every shown divider visible, and tags can skip numbers. Clicks hand the row's airport
 * data back to onItemClick.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.buildDisplayName
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.bookingflow_ui.search.constants.smallIconSize
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable function to display a list of airport items.
 *
 * @param listTitle The title of the list.
 * @param airportItems The list of airport items to display.
 * @param iconRes The icon resource for the list header.
 * @param automationTagAirportSelectionPrefix The prefix to use for each airport item's automation tag.
 * @param onItemClick The callback to execute when an airport item is clicked.
 */
@Composable
fun HighlightedAirportListItems(
    listTitle: String,
    airportItems: List<AirportListItem>,
    iconRes: Int,
    automationTagAirportSelectionPrefix: String,
    onItemClick: ((Stopover) -> Unit)? = null,
) {
    // Elevation zero keeps the card flat, and the padding sits in the card's own modifier, spacing
    // it from its surroundings.
    AppCard(
        modifier = Modifier
            .then(DTFunctionNameModifier("HighlightedAirportListItems"))
            .padding(AeroPaddings.padding16),
        elevationDp = AeroElevations.elevation0,
        content = {
            Column(
                modifier =
                    Modifier.then(DTFunctionNameModifier("HighlightedAirportListItems\$lambda\$0")),
                verticalArrangement = Arrangement.Top,
            ) {
                // List header
                Row(
                    modifier =
                        Modifier
                            .then(DTFunctionNameModifier("HighlightedAirportListItems\$lambda\$0"))
                            .fillMaxWidth()
                            .background(TrinityTheme.aeroColors.surface.primary),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With no content description, accessibility services skip the icon and read
                    // only the title beside it. The tint replaces the drawable's colours with the
                    // theme's primary icon colour.
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .then(DTFunctionNameModifier("HighlightedAirportListItems\$lambda\$0"))
                                .padding(AeroPaddings.padding12)
                                .size(smallIconSize),
                        tint = TrinityTheme.aeroColors.icon.primary,
                    )
                    // Medium body text placed right of the icon and vertically centred by the
                    // row's alignment.
                    AppText(
                        text = listTitle,
                        type = AeroTextType.Body.MD.Medium,
                    )
                }
                // List items
                airportItems.forEachIndexed { index, airportItem ->
                    when (airportItem) {
                        is AirportListItem.AirportItemType -> {
                            // Rows use a translucent copy of the header's primary surface colour.
                            // hideDivider is true only at the last index: for three airport
                            // entries, rows 0 and 1 keep their dividers and row 2 drops it. With
                            // the prefix "from", the tags are "from_0", "from_1" and "from_2".
                            AirportListItemView(
                                subtitle = airportItem.airportData.cityName,
                                title = airportItem.airportData.buildDisplayName(stringResource(R.string.G)),
                                iata = airportItem.iataCode,
                                backgroundColor = TrinityTheme.aeroColors.surface.primary.copy(alpha = AeroOpacities.opacity72Pct),
                                hideDivider = airportItems.lastIndex == index,
                                onClick =
                                    remember(onItemClick, airportItem) {
                                        {
                                            // remember, keyed on onItemClick and airportItem,
                                            // returns the same lambda across recompositions until
                                            // either key changes. With a null callback the safe
                                            // call skips invoke, so a tap does nothing.
                                            onItemClick?.invoke(airportItem.airportData)
                                        }
                                    },
                                tag = "${automationTagAirportSelectionPrefix}_$index",
                            )
                        }
                        else -> {}
                    }
                }
            }
        },
    )
}
