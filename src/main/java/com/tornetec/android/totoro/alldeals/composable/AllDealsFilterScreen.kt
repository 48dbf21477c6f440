/*
 * Renders the deal filter panel and feeds every user choice back to AllDealsViewModel, which owns
 * the filter state. The screen reads two filter snapshots. The pending one drives every control.
 * The main one supplies only the cabin-class error flag and the value handed over on disposal.
 * Most derived values are memoised with remember plus derivedStateOf, and a selected bound of zero
 * falls back to the available limit. A sticky bottom bar holds the Show deals button and the reset
 * link, and its measured height is reserved at the end of the list. Two overlays, the origin
 * dialog and the cabin class alert, are driven by flags held in the ViewModel.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.histogram.AppHistogram
import com.garneren.mobile.android.ui.base.compose.components.rangeslider.AppRangeSlider
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.alldeals.enums.DealTripType
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

/**
 * Builds the filter screen from AllDealsViewModel flows, calling onShowDealsClick from the sticky
 * button, onChangeOriginClicked from the origin field and onDismissAppDialog from the
 * no-destinations dialog. isOriginReadOnly defaults to true, which makes the origin field
 * read-only and disabled. Each control reports its change straight to the ViewModel rather than
 * keeping a local copy. The new pending state then flows back through pendingFilterData and
 * recomposes the screen.
 */
@Composable
fun AllDealsFilterScreen(
    allDealsViewmodel: AllDealsViewModel,
    onShowDealsClick: () -> Unit,
    onChangeOriginClicked: () -> Unit,
    onDismissAppDialog: () -> Unit,
    isOriginReadOnly: Boolean = true,
) {
    // Needed only because buildTravelTimeLabel takes a Context to build the travel time text.
    val context = LocalContext.current
    // Local UI state: false shows only the first defaultVisibleItemsCount destinations, and true
    // shows the whole list.
    var isDestinationsExpanded by remember { mutableStateOf(false) }
    // Set only by the Show deals button and read on disposal, so the ViewModel can tell whether
    // the screen was left through that button.
    var isShowDealsClicked by remember { mutableStateOf(false) }

    // The Loading initial values make the first frame show placeholders until both data flows
    // emit.
    val isFilterModified by allDealsViewmodel.isFilterModified.collectAsStateWithLifecycle(false)
    val allDealsDataState by allDealsViewmodel.allDealsDataState.collectAsStateWithLifecycle(AllDealsDataState.Loading)
    val topDealsDataState by allDealsViewmodel.topDealsDataState.collectAsStateWithLifecycle(TopDealsDataState.Loading)
    // mainFilterData is the filter snapshot the ViewModel holds as applied, and filterData is the
    // pending copy this screen edits.
    val mainFilterData by allDealsViewmodel.filterData.collectAsStateWithLifecycle()
    val filterData by allDealsViewmodel.pendingFilterData.collectAsStateWithLifecycle()
    val density = LocalDensity.current

    // Nullable on purpose: null (no main data yet) counts as not showing, because the checks below
    // compare against true.
    val showErrorAlert by remember(mainFilterData?.showErrorAlert) {
        derivedStateOf { mainFilterData?.showErrorAlert }
    }
    val tripTypeList by remember(filterData) {
        derivedStateOf { filterData?.tripTypeList ?: emptyList() }
    }
    val calendarList by remember(filterData) {
        derivedStateOf { filterData?.calendarList ?: emptyList() }
    }
    // Falls back to 0 while no pending data exists, so the button still gets a number to format.
    val totalDealsCount by remember(filterData) {
        derivedStateOf { filterData?.totalDealsCount ?: 0 }
    }
    // True while either the all-deals or the top-deals request is still loading; it switches the
    // list to shimmer placeholders and shimmers the Show deals button.
    val isLoading by remember(allDealsDataState, topDealsDataState) {
        derivedStateOf {
            allDealsDataState is AllDealsDataState.Loading || topDealsDataState is TopDealsDataState.Loading
        }
    }

    // The four duration values take the hours field of each pair end as a Float. Missing data
    // yields 0f, which later reads as "not selected" or "no range".
    val minFlightDuration = remember(filterData?.minMaxFlightDuration) {
        derivedStateOf { filterData?.minMaxFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }
    val maxFlightDuration = remember(filterData?.minMaxFlightDuration) {
        derivedStateOf { filterData?.minMaxFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    val selectedMinFlightDuration = remember(filterData?.selectedFlightDuration) {
        derivedStateOf { filterData?.selectedFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }
    val selectedMaxFlightDuration = remember(filterData?.selectedFlightDuration) {
        derivedStateOf { filterData?.selectedFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    // A selected bound of zero means "not selected": fall back to the available limit
    val flightDurationStart = remember(selectedMinFlightDuration.value) {
        // For example, a selected minimum of 0f with an available minimum of 2f gives a start of
        // 2f, so the slider thumb sits on the limit.
        derivedStateOf { selectedMinFlightDuration.value.takeIf { it > 0f } ?: minFlightDuration.value }
    }
    val flightDurationEnd = remember(selectedMaxFlightDuration.value) {
        derivedStateOf { selectedMaxFlightDuration.value.takeIf { it > 0f } ?: maxFlightDuration.value }
    }
    // Feeds both the travel-time slider position and the label, so they always show the same
    // range.
    val selectedFlightDurationRange by remember(flightDurationStart.value, flightDurationEnd.value) {
        derivedStateOf { flightDurationStart.value..flightDurationEnd.value }
    }
    val travelTimeLabel by remember(selectedFlightDurationRange) {
        // The label is rebuilt only when the selected range changes.
        derivedStateOf { allDealsViewmodel.buildTravelTimeLabel(context, selectedFlightDurationRange) }
    }

    // The budget values follow the same pattern as durations: the pair ends become Floats, and
    // missing data becomes 0f.
    val minBudget by remember(filterData?.minMaxBudget) {
        derivedStateOf { filterData?.minMaxBudget?.first?.toFloat() ?: 0f }
    }
    val maxBudget by remember(filterData?.minMaxBudget) {
        derivedStateOf { filterData?.minMaxBudget?.second?.toFloat() ?: 0f }
    }
    val selectedMinBudget by remember(filterData?.selectedBudget) {
        derivedStateOf { filterData?.selectedBudget?.first?.toFloat() ?: 0f }
    }
    val selectedMaxBudget by remember(filterData?.selectedBudget) {
        derivedStateOf { filterData?.selectedBudget?.second?.toFloat() ?: 0f }
    }
    val budgetStart by remember(selectedMinBudget) {
        // For example, a selected minimum of 0f with an available budget of 50f..900f gives a
        // start of 50f, which is the full range.
        derivedStateOf { selectedMinBudget.takeIf { it > 0f } ?: minBudget }
    }
    val budgetEnd by remember(selectedMaxBudget) {
        derivedStateOf { selectedMaxBudget.takeIf { it > 0f } ?: maxBudget }
    }
    // Supplies both the slider position and the histogram highlight.
    val selectedBudgetRange by remember(minBudget, maxBudget) {
        derivedStateOf { budgetStart..budgetEnd }
    }
    val budgetLabel by remember(selectedBudgetRange) {
        // The second argument is true when the upper thumb sits at the available maximum. For
        // example, with maxBudget 900f and budgetEnd 900f it is true, and at 600f it is false.
        derivedStateOf { allDealsViewmodel.buildSliderValueLabel(selectedBudgetRange, maxBudget == budgetEnd, maxBudget) }
    }
    // Histogram bars come from the pending data, and the list is empty when there is none.
    val budgetHistogramList by remember(filterData?.histogramList) {
        derivedStateOf { filterData?.histogramList ?: emptyList() }
    }

    // Number of destinations shown before "show more" and of loading placeholders
    val defaultVisibleItemsCount = 3
    // Regions of the pending data, shown as selectable destination rows.
    val zoneList = remember(filterData?.regionsList) {
        derivedStateOf { filterData?.regionsList ?: emptyList() }
    }
    // For example, five regions against the count of three make this true, which shows both the
    // destinations header and the show more toggle.
    val hasMoreDestinations = remember(zoneList) {
        derivedStateOf { zoneList.value.size > defaultVisibleItemsCount }
    }
    // Drives the selected-count label and is also one input of hasActiveFilters.
    val hasSelectedDestination = remember(zoneList) {
        derivedStateOf { zoneList.value.any { it.isSelected } }
    }
    // Collapsed shows the first three regions; expanded shows them all.
    val limitedDestinations = remember(isDestinationsExpanded) {
        derivedStateOf {
            if (isDestinationsExpanded) zoneList.value else zoneList.value.take(defaultVisibleItemsCount)
        }
    }

    // The cabin class options and the current selection are taken from the pending filter data.
    val cabinClassListPreFilter by remember(filterData) {
        derivedStateOf { filterData?.cabinClassList ?: emptyList() }
    }
    val selectedCabinClassPreFilter by remember(filterData) {
        derivedStateOf { filterData?.selectedCabin }
    }

    // The reset action is shown as soon as the filters differ from the defaults:
    // economy class, round trip only, no date, no destination, full budget and duration ranges
    val hasActiveFilters by remember(
        selectedCabinClassPreFilter,
        tripTypeList,
        calendarList,
        hasSelectedDestination,
        selectedMinBudget,
        selectedMaxBudget,
        minBudget,
        maxBudget,
        selectedMinFlightDuration,
        selectedMaxFlightDuration,
        minFlightDuration,
        maxFlightDuration
    ) {
        // For example, with economy selected, only the round-trip chip selected, no calendar or
        // destination selected and both sliders at their limits, this yields false and the reset
        // link stays hidden.
        derivedStateOf {
            val isEconomySelected =
                selectedCabinClassPreFilter?.code?.equals("ECONOMY", ignoreCase = true) ?: false
            val selectedTripTypes = tripTypeList.filter { it.isSelected }
            // Needs exactly one selected trip type. Having both one-way and round trip selected
            // counts as modified.
            val isOnlyRoundTripSelected = selectedTripTypes.size == 1 &&
                selectedTripTypes.firstOrNull()?.code?.equals(DealTripType.ROUND_TRIP.code, ignoreCase = true) == true
            val currentBudgetStart = selectedMinBudget.takeIf { it > 0f } ?: minBudget
            val currentBudgetEnd = selectedMaxBudget.takeIf { it > 0f } ?: maxBudget
            // Uses the same zero-means-limit fallback as the sliders. A budget of 50f..600f
            // against limits of 50f..900f counts as modified.
            val isBudgetModified = !(currentBudgetStart == minBudget && currentBudgetEnd == maxBudget)
            val currentDurationStart =
                selectedMinFlightDuration.value.takeIf { it > 0f } ?: minFlightDuration.value
            val currentDurationEnd =
                selectedMaxFlightDuration.value.takeIf { it > 0f } ?: maxFlightDuration.value
            val isDurationModified =
                !(currentDurationStart == minFlightDuration.value && currentDurationEnd == maxFlightDuration.value)
            // Any selected date, any selected destination or a narrowed slider makes the filters
            // count as modified, even when cabin class and trip type are at their defaults.
            val isOtherFilterModified = calendarList.any { it.isSelected } ||
                hasSelectedDestination.value ||
                isBudgetModified ||
                isDurationModified
            !isEconomySelected || !isOnlyRoundTripSelected || isOtherFilterModified
        }
    }

    // An empty string is shown in the origin field when no origin is selected.
    val originLabel by remember(filterData?.selectedOrigin?.secondaryLabel) {
        derivedStateOf { filterData?.selectedOrigin?.secondaryLabel ?: "" }
    }
    // True only when the pending data explicitly asks for the no-deals popup; null means hidden.
    val showNoDestinationsPopupForSelectedOrigin by remember(filterData?.showNoDealsPopupForSelectedOrigin) {
        derivedStateOf { filterData?.showNoDealsPopupForSelectedOrigin == true }
    }

    // Starts at a theme size so the list has bottom room before the bar is first measured;
    // onGloballyPositioned replaces it with the real height.
    var bottomBarHeight by remember { mutableStateOf(AeroDimensions.aero_asset_size_lg) }

    // Each time loading finishes the ViewModel records an origin search, including on first
    // composition if data is already loaded.
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            allDealsViewmodel.trackOriginSearch()
        }
    }

    // Keyed on both flags, so a tracking event is sent whenever either popup becomes visible.
    LaunchedEffect(showNoDestinationsPopupForSelectedOrigin, showErrorAlert) {
        if (showNoDestinationsPopupForSelectedOrigin || showErrorAlert == true) {
            allDealsViewmodel.trackGtmEventE()
        }
    }

    // The Box stacks the scrolling list, the bottom bar aligned to the bottom edge, and the two
    // overlays on top.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = AeroSpacings.aero_space_lg),
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_lg,
                end = AeroSpacings.aero_space_lg,
                bottom = AeroSpacings.aero_space_2xl
            ),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm)
        ) {
            // While loading, the list holds only three shimmer boxes, matching
            // defaultVisibleItemsCount.
            if (isLoading) {
                items(defaultVisibleItemsCount) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.aero_asset_size_md)
                            .shimmer(true)
                    )
                }
            } else {
                // The trip type chips appear only when there are at least two options, because a
                // single option would leave nothing to choose.
                if (tripTypeList.isNotEmptyCollection() && tripTypeList.size >= 2) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)) {
                            AppText(
                                modifier = Modifier.automationTag("deals_filter_trip_type_title"),
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_triptype_title)
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(
                                    AeroSpacings.aero_space_sm,
                                    Alignment.CenterHorizontally
                                ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                tripTypeList.forEach { appChoiceItem ->
                                    ChipView(
                                        title = appChoiceItem.label,
                                        isSelected = appChoiceItem.isSelected,
                                        leadingIcon = if (appChoiceItem.code == DealTripType.ONE_WAY.code) {
                                            R.drawable.icon_arrow_right
                                        } else {
                                            R.drawable.icon_roundtrip
                                        },
                                        onChipClick = {
                                            allDealsViewmodel.selectTripType(appChoiceItem)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                // The date section appears whenever there is at least one calendar entry.
                if (calendarList.isNotEmptyCollection()) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)) {
                            AppText(
                                modifier = Modifier.automationTag("deals_filter_calendar_title"),
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_dates_title)
                            )
                            // isLoading is always false in this branch, because the loading branch
                            // above replaces all sections.
                            AllDealsCalendarComposable(
                                isLoading = isLoading,
                                calendarData = calendarList,
                                automationTagSuffix = "filter_screen",
                                onCalendarItemClick = { selectedCalendar ->
                                    allDealsViewmodel.updateCalendarSelection(selectedCalendar)
                                }
                            )
                        }
                    }
                }

                // As with trip types, the cabin class section needs at least two classes.
                if (cabinClassListPreFilter.isNotEmptyCollection() && cabinClassListPreFilter.size >= 2) {
                    item {
                        Column(
                            modifier = Modifier.padding(bottom = AeroSpacings.aero_space_sm),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)
                        ) {
                            AppText(
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_class_title)
                            )
                            AllDealsCabinClassComposable(
                                showAllOption = cabinClassListPreFilter.isEmpty(),
                                selectedCabinClass = selectedCabinClassPreFilter,
                                cabinClasses = cabinClassListPreFilter,
                                automationTagSuffix = "main_screen",
                                onCabinClassItemClick = { selectedCabinClass ->
                                    allDealsViewmodel.updateCabinClass(selectedCabinClass)
                                }
                            )
                        }
                    }
                }

                // The header row and the show more toggle share this condition, so both appear
                // only for more than three regions.
                if (hasMoreDestinations.value) {
                    item {
                        Row(
                            modifier = Modifier.padding(top = AeroSpacings.aero_space_md, bottom = AeroSpacings.aero_space_lg)
                        ) {
                            AppText(
                                modifier = Modifier.automationTag("deals_filter_destinations_title"),
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_zone_title)
                            )
                            if (hasSelectedDestination.value) {
                                // Counts across all regions, not just the visible ones, so hidden
                                // selections are included.
                                val selectedDestinations = zoneList.value.count { it.isSelected }
                                AppText(
                                    modifier = Modifier
                                        .padding(start = AeroSpacings.aero_space_xs)
                                        .automationTag("deals_filter_number_of_regions_selected"),
                                    text = stringResource(
                                        R.string.deals_filter_filter_zone_title_counter,
                                        selectedDestinations
                                    )
                                )
                            }
                        }
                    }
                }

                // Each row receives the full region list alongside its own item, and a tap reports
                // that single region to the ViewModel.
                items(limitedDestinations.value) { destination ->
                    AllDealsDestinationItem(
                        destination = destination,
                        destinations = zoneList.value,
                        onDestinationSelected = {
                            allDealsViewmodel.updateRegionSelection(destination)
                        }
                    )
                }

                if (hasMoreDestinations.value) {
                    item {
                        AppText(
                            modifier = Modifier
                                .padding(vertical = AeroSpacings.aero_space_sm)
                                .clickableDebounce {
                                    // Toggling flips between the collapsed and expanded lists and
                                    // swaps the link text and automation tag.
                                    isDestinationsExpanded = !isDestinationsExpanded
                                }
                                .automationTag(
                                    if (isDestinationsExpanded) "deals_filter_show_less" else "deals_filter_show_more"
                                ),
                            text = stringResource(
                                if (isDestinationsExpanded) {
                                    R.string.deals_filter_filter_zone_showless_button
                                } else {
                                    R.string.deals_filter_filter_zone_showmore_button
                                }
                            ),
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }

                // The budget section needs a maximum of at least 1f and a non-blank currency code.
                // A missing budget, which gives 0f, hides it.
                if (maxBudget >= 1f && !filterData?.currencyCode.isNullOrBlank()) {
                    item {
                        Column(modifier = Modifier.fillMaxSize()) {
                            AppText(
                                modifier = Modifier
                                    .padding(top = AeroSpacings.aero_space_lg)
                                    .automationTag("deals_filter}_price_title"),
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_price_title)
                            )
                            AppText(
                                modifier = Modifier
                                    .automationTag("deals_filter_price_value")
                                    .padding(top = AeroSpacings.aero_space_xs),
                                text = budgetLabel
                            )
                            // The highlighted span of the histogram follows the same selected
                            // range as the slider below.
                            AppHistogram(
                                modifier = Modifier
                                    .padding(
                                        start = AeroSpacings.aero_space_xl,
                                        top = AeroSpacings.aero_space_lg,
                                        end = AeroSpacings.aero_space_sm
                                    )
                                    .fillMaxWidth()
                                    .height(AeroDimensions.aero_asset_size_md),
                                histogramDataWithRange = budgetHistogramList,
                                selectedRange = selectedBudgetRange.start..selectedBudgetRange.endInclusive
                            )
                            AppRangeSlider(
                                modifier = Modifier
                                    .automationTag("deals_filter_budget_range_slider")
                                    .padding(horizontal = AeroSpacings.aero_space_lg)
                                    .padding(bottom = AeroSpacings.aero_space_lg),
                                sliderPosition = selectedBudgetRange,
                                minMaxRange = minBudget..maxBudget,
                                hasSteps = true,
                                onValueChanged = { from, to ->
                                    allDealsViewmodel.updateSelectedBudget(from, to)
                                }
                            )
                        }
                    }
                }

                // The travel-time section needs a maximum duration of at least one hour.
                if (maxFlightDuration.value >= 1f) {
                    item {
                        Column(modifier = Modifier.fillMaxSize()) {
                            AppText(
                                modifier = Modifier.automationTag("deals_filtertitle"),
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(R.string.deals_filter_filter_travel_time_title)
                            )
                            AppText(
                                modifier = Modifier
                                    .automationTag("deals_filtervalue")
                                    .padding(top = AeroSpacings.aero_space_xs),
                                text = travelTimeLabel
                            )
                            AppRangeSlider(
                                modifier = Modifier
                                    .automationTag("deals_filterdurationRangeSlider")
                                    .padding(AeroSpacings.aero_space_lg),
                                sliderPosition = selectedFlightDurationRange,
                                minMaxRange = minFlightDuration.value..maxFlightDuration.value,
                                hasSteps = false,
                                onValueChanged = { start, end ->
                                    allDealsViewmodel.updateSelectedFlightDuration(start, end)
                                }
                            )
                        }
                    }
                }

                // The origin block is always shown once loading is done.
                item {
                    Spacer(Modifier.height(AeroSpacings.aero_space_lg))
                    AppText(
                        modifier = Modifier.automationTag("deals_filtertitle"),
                        type = AeroTextType.Body.MD.Bold,
                        text = stringResource(R.string.deals_filter_filter_origin_title)
                    )
                    Spacer(Modifier.height(AeroSpacings.aero_space_sm))
                    AppTextField(
                        automationTag = "deals_filter_selected_origin",
                        text = originLabel,
                        label = "",
                        readOnly = isOriginReadOnly,
                        enabled = !isOriginReadOnly,
                        onClick = {
                            allDealsViewmodel.setErrorAlertPending(true)
                            onChangeOriginClicked()
                        }
                    )
                }

                // Keeps the last items visible above the sticky bottom bar
                item {
                    Spacer(Modifier.height(bottomBarHeight))
                }
            }
        }
        // The measured height of this bar feeds the bottom spacer in the list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onGloballyPositioned { coordinates ->
                    bottomBarHeight = with(density) {
                        coordinates.size.height.toDp()
                    }
                }
        ) {
            AppBottomActionWrapperComposable(
                containerColor = TrinityTheme.aeroColors.background.surface,
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        AppButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .shimmer(isLoading)
                                .automationTag("deals_filter_show_deals"),
                            text = stringResource(
                                R.string.deals_filter_filter_sticky_show,
                                totalDealsCount.toString()
                            ),
                            onClick = {
                                isShowDealsClicked = true
                                onShowDealsClick()
                            }
                        )
                        // The reset link is shown only while hasActiveFilters reports a difference
                        // from the defaults.
                        if (hasActiveFilters) {
                            Spacer(Modifier.height(AeroSpacings.aero_space_lg))
                            AppText(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .automationTag("deals_filter_remove_all_filters")
                                    .clickableDebounce {
                                        // Resetting goes through the ViewModel. hasActiveFilters
                                        // turns false again once the pending data returns to the
                                        // defaults.
                                        allDealsViewmodel.resetAllFilters()
                                    },
                                type = AeroTextType.Body.MD.Medium,
                                text = stringResource(R.string.deals_filter_filter_sticky_reset),
                                color = TrinityTheme.aeroColors.text.link
                            )
                        }
                    }
                }
            )
        }
        // Shown whenever the pending data requests the no-destinations popup for the chosen
        // origin.
        showDialog(
            title = stringResource(R.string.deals_filter_filter_origin_error_title),
            text = stringResource(R.string.deals_filter_filter_origin_error_description),
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.deals_filter_filter_origin_error_button),
                    onClick = {
                        allDealsViewmodel.setErrorAlertPending(false)
                        onDismissAppDialog()
                    }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = showNoDestinationsPopupForSelectedOrigin,
        )

        // The cabin class alert depends on the main filter data, not the pending copy.
        if (showErrorAlert == true) {
            ShowErrorAlertCabinClassChange(
                onReset = {
                    allDealsViewmodel.updateCabinClass(CabinClass("ECONOMY", "ECONOMY"))
                }
            )
        }
    }

    // Keyed on Unit, so this runs once and its onDispose fires only when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            // Passes whether filters were modified, whether Show deals was tapped and the main
            // filter data, so the ViewModel can decide what to keep on exit.
            allDealsViewmodel.onFilterScreenDisposed(isFilterModified, isShowDealsClicked, mainFilterData)
        }
    }
}
