/*
 * Renders the top deals filter screen: a scrolling row of trip type chips, a list of cabin class
 * radio buttons and a see results button, all built from one TopDealsFilters value read from
 * TopDealsListViewModel.filterState. Taps never edit that value here; each tap becomes a
 * TopDealsFilterEvents item carrying the option's code and travels up through the nested
 * onFilterEvent callbacks to the caller. The highlighted option always comes from the selected
 * flags inside the filters passed in. TopDealsFilteringScreen wraps the sections in a scaffold
 * whose close icon sends CloseFilter, and it calls the view model every time the screen resumes.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealCabinListProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.TopDealsListViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsFilterEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomShadowWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Automation tags. Each option's tag is a prefix plus a suffix: a trip type chip uses its name,
 * and a cabin radio uses its code, so a cabin with code X is tagged TAG_FILTER_CABIN_CLASS_X. The
 * section labels and the action button use fixed tags.
 */
private const val PREFIX_TAG_FILTER_TRIP_TYPE = "TAG_FILTER_TRIP_TYPE_"
private const val TAG_FILTER_TRIP_TYPE_LABEL = "TAG_FILTER_TRIP_TYPE_LABEL"

private const val PREFIX_TAG_FILTER_CABIN_CLASS = "TAG_FILTER_CABIN_CLASS_"
private const val TAG_FILTER_CABIN_CLASS_LABEL = "TAG_FILTER_CABIN_CLASS_LABEL"

private const val TAG_FILTER_ACTION_BUTTON = "TAG_FILTER_ACTION_BUTTON"

/**
 * Draws one radio button per cabin option, in list order. The isSelected value comes from each
 * entry's own selected flag.
 */
@Composable
private fun CabinFilterSection(
    filters: TopDealsFilters,
    onFilterEvent: (TopDealsFilterEvents) -> Unit,
) {
    var selected by remember { mutableStateOf(filters.selectedCabin) }
    // Entries whose cabin name is null or empty are dropped before drawing, so they never appear.
    filters.cabinClassValues
        .filter { selection -> selection.cabin?.name.isNotNullOrEmpty() }
        .forEach { cabin ->
            AppRadioButton(
                modifier = Modifier
                    .clickableDebounce {
                        selected = cabin
                        // A cabin with a name but a null code still shows, but tapping it sends no
                        // event.
                        cabin.cabin?.code?.let { code ->
                            onFilterEvent(
                                TopDealsFilterEvents.CabinTypeChanged(code),
                            )
                        }
                    }
                    .automationTag("$PREFIX_TAG_FILTER_CABIN_CLASS${cabin.cabin?.code}"),
                text = cabin.cabin?.name.orDash(),
                isSelected = cabin.selected,
            )
        }
}

/**
 * Draws the trip type options as chips in a horizontally scrolling row, spaced by the extra small
 * spacing. Each chip shows as selected from its own selected flag.
 */
@Composable
private fun FilterTripTypeSection(
    filters: TopDealsFilters,
    onFilterEvent: (TopDealsFilterEvents) -> Unit,
) {
    var selected by remember { mutableStateOf<TopDealTripType?>(filters.selectedTripType) }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = AeroSpacings.aero_space_md,
                bottom = AeroSpacings.aero_space_lg,
            ),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only trip types with a non-empty name become chips. A chip whose trip type has a null
        // code shows, but clicking it sends nothing, so the caller never gets TripTypeChanged for
        // it.
        items(
            items = filters.tripTypeValues.filter { selection -> selection.tripType?.name.isNotNullOrEmpty() },
        ) { tripType ->
            ChipView(
                modifier = Modifier.automationTag("$PREFIX_TAG_FILTER_TRIP_TYPE${tripType.tripType?.name}"),
                title = tripType.tripType?.name.orDash(),
                isSelected = tripType.selected,
                onChipClick = {
                    selected = tripType
                    tripType.tripType?.code?.let { code ->
                        onFilterEvent(
                            TopDealsFilterEvents.TripTypeChanged(code),
                        )
                    }
                },
            )
        }
    }
}

/**
 * Design-time preview of the cabin list. It uses the sample cabins from
 * SampleTopDealCabinListProvider and a callback that does nothing.
 */
@Composable
@AppPreview
private fun PreviewCabinFilterSection(
    @PreviewParameter(SampleTopDealCabinListProvider::class)
    listTopDealCabin: List<TopDealCabin>,
) {
    AppTheme {
        Column {
            // Only cabinClassValues is supplied; every other TopDealsFilters field keeps its
            // constructor default.
            val mockTopDealsFilters = TopDealsFilters(cabinClassValues = listTopDealCabin)
            CabinFilterSection(filters = mockTopDealsFilters, {})
        }
    }
}

/**
 * Design-time preview of the whole filter body, without the scaffold and app bar.
 */
@Composable
@AppPreview
private fun PreviewTopDealsFilterScreen(
    @PreviewParameter(SampleTopDealCabinListProvider::class)
    listTopDealCabin: List<TopDealCabin>,
) {
    AppTheme {
        val mockTopDealsFilters = TopDealsFilters(cabinClassValues = listTopDealCabin)
        TopDealsFilterSection(
            filters = mockTopDealsFilters,
            onFilterEvent = { filterEvent ->
                when (filterEvent) {
                    // Both branches return Unit, so no event has any effect in the preview.
                    TopDealsFilterEvents.SeeResults -> Unit
                    else -> Unit
                }
            },
        )
    }
}

/**
 * Lays out the trip type title and chips, then the cabin title and radios, with the see results
 * button below them. Both sections get the same filters value and hand their events to the one
 * onFilterEvent.
 */
@Composable
private fun TopDealsFilterSection(
    modifier: Modifier = Modifier,
    filters: TopDealsFilters,
    onFilterEvent: (TopDealsFilterEvents) -> Unit,
) {
    Column(
        modifier = modifier
            .background(TrinityTheme.colors.background)
            .fillMaxSize(),
    ) {
        // weight(1f) lets this inner column take all the height the button does not need. That
        // keeps the button pinned to the bottom of the full-size outer column.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = AeroSpacings.aero_space_md,
                    vertical = AeroSpacings.aero_space_lg,
                )
                .weight(1f),
        ) {
            AppText(
                modifier = Modifier.automationTag(TAG_FILTER_TRIP_TYPE_LABEL),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.bestdeals_filter_triptype_title),
            )
            FilterTripTypeSection(filters, onFilterEvent = { onFilterEvent(it) })
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroSpacings.aero_space_sm)
                    .automationTag(TAG_FILTER_CABIN_CLASS_LABEL),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.bestdeals_filter_cabin_title),
            )
            CabinFilterSection(filters, onFilterEvent = { onFilterEvent(it) })
        }

        // The button sits outside the weighted column and only ever sends SeeResults. Applying the
        // chosen filters is left to the caller.
        AppBottomShadowWrapperComposable(
            content = {
                AppButton(
                    modifier = Modifier.automationTag(TAG_FILTER_ACTION_BUTTON),
                    text = stringResource(R.string.bestdeals_filter_seeresults_button),
                    onClick = {
                        onFilterEvent(TopDealsFilterEvents.SeeResults)
                    },
                )
            },
        )
    }
}

/**
 * Entry point of the filter screen. Changes made through the chips and radios only reach the
 * screen through viewModel.filterState, which is read again on each recomposition.
 */
@Composable
fun TopDealsFilteringScreen(
    viewModel: TopDealsListViewModel,
    onFilterEvent: (TopDealsFilterEvents) -> Unit,
) {
    // onFilterOpenClick runs on every ON_RESUME, not just the first one. Returning to the screen
    // from the background calls it again. All other lifecycle events are ignored.
    composableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                viewModel.onFilterOpenClick()
            }

            else -> {}
        }
    }
    // The app bar's close icon sends CloseFilter to the same onFilterEvent that receives the
    // section events. The caller therefore handles closing and filter changes in one place.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.bestdeals_filter_header),
                navigationIcon = TopNavigationEnum.CLOSE,
                onNavigationClick = { onFilterEvent(TopDealsFilterEvents.CloseFilter) },
            )
        },
    ) {
        TopDealsFilterSection(
            filters = viewModel.filterState,
            onFilterEvent = { filterEvent -> onFilterEvent(filterEvent) },
        )
    }
}
