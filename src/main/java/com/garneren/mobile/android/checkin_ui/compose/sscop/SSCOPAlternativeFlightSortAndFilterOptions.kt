/*
 * Draws a full-width row of two equal-width cards, filter on the left and sort on the right, and
 * passes a debounced tap on each card to its callback. The sort card reports its pixel height into
 * remembered state, and the filter card reuses that value as a fixed dp height so both cards match
 * even when the sort text wraps. On the first composition the state is zero, so the filter card
 * sizes to its own content until the sort card's measurement triggers a recomposition. The filter
 * label's color reflects whether filterCount is positive.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * filterCount only affects the filter label color; with the default of 0, or any negative value,
 * the label stays secondary.
 */
@Composable
fun AlternativeFlightSortAndFilterOptions(
    onFilterClick: () -> Unit,
    onSortClick: () -> Unit,
    sortDescription: String,
    filterText: String,
    filterCount: Int = 0
) {
    // Height of the sort card in pixels, measured so the filter card can match it
    var sortCardHeight by remember { mutableIntStateOf(value = 0) }
    // Read once per composition so the stored pixel height can be converted to dp for the filter
    // card.
    val density = LocalDensity.current

    // Both children take weight 1f, so they split the width left after the 8 spacing and are
    // centered vertically against each other.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag(tag = "sscop_alternative_flight_list_screen_filter_and_sort_view"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(space = AeroSpacings.spacing8)
    ) {
        //region ---- Filter option ----
        AppCard(
            modifier = Modifier
                .weight(weight = 1f)
                .then(
                    // Set the filter card height measured from the sort card
                    if (sortCardHeight > 0) {
                        // Inside with(density), toDp is available on the Int height; for example,
                        // 144 px at density 3.0 becomes 48.dp.
                        with(density) {
                            Modifier.height(height = sortCardHeight.toDp())
                        }
                    } else {
                        // An empty Modifier leaves the chain unchanged while no height has been
                        // measured yet.
                        Modifier
                    }
                )
                .automationTag(tag = "sscop_alternative_flight_list_screen_filter_view")
                .clickableDebounce {
                    // Taps reach the callback through clickableDebounce rather than a plain click
                    // handler.
                    onFilterClick()
                },
            elevationDp = AeroElevations.elevation0,
            vertical = Arrangement.Center,
        ) {
            // The padding matches the sort card's content padding, so both labels sit at the same
            // inset.
            AppText(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12
                    )
                    .align(alignment = Alignment.CenterHorizontally)
                    .automationTag(tag = "sscop_alternative_flight_list_screen_filter_text"),
                type = AeroTextType.Body.SM.Medium,
                text = filterText,
                color = if (filterCount > 0) {
                    // For example, filterCount 2 selects primary.
                    TrinityTheme.aeroColors.text.primary
                } else {
                    // For example, filterCount 0 selects secondary.
                    TrinityTheme.aeroColors.text.secondary
                }
            )
        }
        //endregion

        //region ---- Sort option ----
        AppCard(
            modifier = Modifier
                .weight(weight = 1f)
                // Measure the sort card height
                .onSizeChanged { intSize ->
                    sortCardHeight = intSize.height
                }
                .clickableDebounce {
                    // onSizeChanged sits on the card modifier, so the reported height covers the
                    // whole card, including the inner content padding.
                    onSortClick()
                }
                .automationTag(tag = "sscop_alternative_flight_list_screen_sort_view"),
            elevationDp = AeroElevations.elevation0,
            vertical = Arrangement.Center,
        ) {
            // FlowRow moves the description below the label when the half-width card is too
            // narrow, which makes the sort card taller; this is the height the filter card copies.
            FlowRow(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12
                    )
                    .align(alignment = Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(space = AeroSpacings.spacing4)
            ) {
                // A fixed label from string resources, shown in secondary color.
                AppText(
                    modifier = Modifier
                        .automationTag(tag = "sscop_alternative_flight_list_screen_sort_text"),
                    type = AeroTextType.Body.SM.Medium,
                    text = stringResource(id = R.string.sscop_alternative_flights_sort_label),
                    color = TrinityTheme.aeroColors.text.secondary
                )
                // The caller's description appears 4 spacing after the label, in bold primary
                // text, so it stands out from the label.
                AppText(
                    modifier = Modifier
                        .automationTag(tag = "sscop_alternative_flight_list_screen_sort_description"),
                    type = AeroTextType.Body.SM.Bold,
                    text = sortDescription,
                    color = TrinityTheme.aeroColors.text.primary
                )
            }
        }
        //endregion
    }
}
