/*
 * Shows the top deals filters as a horizontal row of three chips: the active filter count, the
 * selected trip type and the selected cabin class. The composable holds no state. It reads
 * everything from the TopDealsFilters it is given and reports every tap through onFilterEvent, so
 * the caller decides how the filters change. Tapping any chip sends FilterIconClicked. Only the
 * trip type chip has a second action: its trailing cross sends CancelTripTypeFilter.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealsFilterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsListScreenFilteringEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * Tags passed to automationTag so each chip can be located by tag.
 */
private const val TAG_FILTER_CABIN_CLASS = "TAG_FILTER_CABIN_CLASS"
private const val TAG_FILTER_NUMBER = "TAG_FILTER_NUMBER"
private const val TAG_FILTER_TRIP_TYPE = "TAG_FILTER_TRIP_TYPE"

/**
 * This Composable show Top Deals Filters
 *
 * @param modifier the Modifier to be applied to the layout
 * @param isLoading whether the filters are loading
 * @param filters the filters
 * @param onFilterEvent the callback when a filter event occurs
 */
@Composable
fun TopDealFilter(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    filters: TopDealsFilters,
    onFilterEvent: (TopDealsListScreenFilteringEvents) -> Unit
) {
    // Takes the first trip type marked selected. If none is selected, this is null and the trip
    // type chip falls back to orDash for its title.
    val selectedTripType = filters.tripTypeValues
        .firstOrNull { it.selected }?.tripType

    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(AeroSpacings.aero_space_md, AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The count chip is always drawn as selected, and its title is the number from
        // filterNumber. Each of the first two items ends with a Spacer, which puts a small gap
        // before the next chip.
        item {
            ChipView(
                modifier = Modifier.automationTag(TAG_FILTER_NUMBER),
                isLoading = isLoading,
                title = filters.filterNumber.toString(),
                isSelected = true,
                leadingIcon = R.drawable.icon_filter,
                onChipClick = { onFilterEvent(TopDealsListScreenFilteringEvents.FilterIconClicked) }
            )
            Spacer(
                modifier = Modifier.width(AeroDimensions.aero_asset_size_3xs)
            )
        }

        item {
            // The cancel cross shows, and the chip is highlighted, only when the selected trip
            // type's code is not "ALL". With no selected trip type, null != "ALL" is true, so the
            // chip still shows as selected with a cross.
            ChipView(
                modifier = Modifier.automationTag(TAG_FILTER_TRIP_TYPE),
                isLoading = isLoading,
                title = selectedTripType?.name.orDash(),
                trailingIcon = if (selectedTripType?.code != "ALL") R.drawable.icon_cross else null,
                isSelected = selectedTripType?.code != "ALL",
                onChipClick = { onFilterEvent(TopDealsListScreenFilteringEvents.FilterIconClicked) },
                onTrailIconClick = {
                    onFilterEvent(TopDealsListScreenFilteringEvents.CancelTripTypeFilter)
                }
            )
            Spacer(
                modifier = Modifier.width(AeroDimensions.aero_asset_size_3xs)
            )
        }

        // The last chip adds no trailing Spacer. Its title comes from the first selected cabin
        // class, and it always shows as selected, even when no cabin is selected.
        item {
            ChipView(
                modifier = Modifier.automationTag(TAG_FILTER_CABIN_CLASS),
                isLoading = isLoading,
                title = filters.cabinClassValues
                    .firstOrNull { it.selected }?.cabin?.name.orDash(),
                isSelected = true,
                onChipClick = {
                    onFilterEvent(TopDealsListScreenFilteringEvents.FilterIconClicked)
                }
            )
        }
    }
}

/**
 * Previews the row built from a default TopDealsFilters.
 */
@AppPreview
@Composable
private fun PreviewFilterComponentChipSelected() {
    AppTheme {
        TopDealFilter(
            filters = TopDealsFilters(),
            onFilterEvent = {}
        )
    }
}

/**
 * Previews each sample from SampleTopDealsFilterProvider above a loading version of the row, so
 * both states can be compared.
 */
@AppPreview
@Composable
private fun PreviewFilterComponent(
    @PreviewParameter(SampleTopDealsFilterProvider::class) filters: TopDealsFilters
) {
    AppTheme {
        Column {
            TopDealFilter(
                filters = filters,
                onFilterEvent = {}
            )
            Spacer(
                modifier = Modifier.height(AeroDimensions.aero_asset_size_xs)
            )
            // Uses default filters here, since the chips render in their loading state.
            TopDealFilter(
                isLoading = true,
                filters = TopDealsFilters(),
                onFilterEvent = {}
            )
        }
    }
}
