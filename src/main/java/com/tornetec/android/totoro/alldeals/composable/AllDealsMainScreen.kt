/*
 * Renders the deals list screen from three view-model flows: the all-deals load state, the
 * top-deals load state and the filter data, which carries the filtered zones, featured deals,
 * sorted list, cabin classes and error flags. Derived states turn these into a loading flag, a
 * no-results flag and three kinds of inspiration groups built by the view model: a sorted list, a
 * featured group and one group per zone. The top bar holds search, filter and sort buttons and a
 * cabin-class selector that hides while the user scrolls down. The body shows an error screen, a
 * no-results panel or a lazy list, and card taps are mapped back to deal objects and passed to the
 * activity callback. Expanded and visibility flags live only in this composable, so they reset
 * when it leaves composition.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppListFilterSortCta
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.inspirationGroupByExpandableList
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspirationNoSearchResult
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.alldeals.interfaces.AllDealsClickEvent
import com.tornetec.android.totoro.alldeals.interfaces.IAllDealsActivityCallback
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

/**
 * The view model is the only source of data and actions; back navigation and search go to the
 * caller's lambdas, deal taps go to callback, and filter and sort taps go out as
 * AllDealsClickEvent values.
 */
@Composable
fun AllDealsMainScreen(
    allDealsViewmodel: AllDealsViewModel,
    callback: IAllDealsActivityCallback,
    allDealsClickEvent: (AllDealsClickEvent) -> Unit,
    onBackNavigationClicked: () -> Unit,
    onSearchClicked: () -> Unit
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // derivedStateOf lambdas below.
    val featuredDealsLabel = stringResource(R.string.deals_list_zone_featuredlist_label)
    // Both load states start as Loading until their flows emit, so the first frame is treated as
    // loading rather than as an empty result.
    val allDealsUiState by allDealsViewmodel.allDealsDataState
        .collectAsStateWithLifecycle(AllDealsDataState.Loading)
    val topDealsListUiState by allDealsViewmodel.topDealsDataState
        .collectAsStateWithLifecycle(TopDealsDataState.Loading)
    // Collected without an initial value, and its value can be null, so every read below goes
    // through a safe call.
    val filterStateUiState by allDealsViewmodel.filterData.collectAsStateWithLifecycle()

    // Each list falls back to empty when filter data is null; the derived state is rebuilt
    // whenever the filter data object changes, since that object is the remember key.
    val cabinClassList by remember(filterStateUiState) {
        derivedStateOf { filterStateUiState?.cabinClassList ?: emptyList() }
    }
    val allDealsZones by remember(filterStateUiState) {
        derivedStateOf { filterStateUiState?.filteredAllDealList ?: emptyList() }
    }
    val topDealsList by remember(filterStateUiState) {
        derivedStateOf { filterStateUiState?.filteredTopDealList ?: emptyList() }
    }
    val isAllDealsLoading by remember(allDealsUiState) {
        derivedStateOf { allDealsUiState is AllDealsDataState.Loading }
    }
    val isTopDealsLoading by remember(topDealsListUiState) {
        derivedStateOf { topDealsListUiState is TopDealsDataState.Loading }
    }
    // True while either source loads; for example, all deals loaded but top deals still loading
    // keeps this true, which keeps the cabin-class row visible and delays the scroll to the top.
    val isLoading by remember(isAllDealsLoading, isTopDealsLoading) {
        derivedStateOf { isAllDealsLoading || isTopDealsLoading }
    }
    // Null when filter data or its regions list is missing; the checks below compare with false,
    // so featured deals are shown and tracked only when regions are known and none is selected.
    val isZoneFilterSelected by remember(filterStateUiState) {
        derivedStateOf { filterStateUiState?.regionsList?.any { it.isSelected } }
    }
    // True only when both sources have finished loading and the filtered count is exactly zero;
    // null filter data gives false. It hides the search icon, keeps the filter and sort row, and
    // swaps the list for the no-results panel.
    val hasNoResults by remember(filterStateUiState) {
        derivedStateOf {
            !isTopDealsLoading && !isAllDealsLoading && filterStateUiState?.filteredDealsCount == 0
        }
    }
    // Both error flags stay nullable and are only ever compared with true, so null counts as
    // false.
    val showErrorScreen by remember(filterStateUiState?.showErrorScreen) {
        derivedStateOf { filterStateUiState?.showErrorScreen }
    }
    val showErrorAlert by remember(filterStateUiState?.showErrorAlert) {
        derivedStateOf { filterStateUiState?.showErrorAlert }
    }
    // Together with hasNoResults this decides whether the filter and sort row appears; during a
    // first load with no data both are false and the row is hidden.
    val hasDeals by remember(allDealsZones, topDealsList) {
        derivedStateOf { allDealsZones.isNotEmpty() || topDealsList.isNotEmpty() }
    }
    // Expanded state of each all deals zone, by zone index
    val expandedZones = remember { mutableStateMapOf<Int, Boolean>() }
    // False when filter data is null or the flag is unset.
    val isSortingApplied by remember(filterStateUiState?.isSortByApplied) {
        derivedStateOf { filterStateUiState?.isSortByApplied == true }
    }
    // Set only by the sorted group's show-more button and never cleared here, so the sorted list
    // stays expanded for the life of the screen.
    var isSortedListExpanded by remember { mutableStateOf(false) }
    var isTopDealsExpanded by remember { mutableStateOf(false) }
    // After loading this equals the filtered zone count; 0 means there are no zone groups, which
    // makes the featured group the highlighted one.
    val zonesCount by remember(isAllDealsLoading, allDealsZones) {
        // Placeholder zones are shown while all deals are loading
        derivedStateOf { if (isAllDealsLoading) 5 else allDealsZones.size }
    }
    val currencyCode = remember(filterStateUiState?.currencyCode) {
        derivedStateOf { filterStateUiState?.currencyCode ?: "" }
    }
    // Null when filter data has no sorted list. The group starts expanded when there are no zones.
    // The visible count is capped at 10: 7 deals give 7, 25 give 10.
    val dealSortedList by remember(filterStateUiState?.sortedDealsList) {
        derivedStateOf {
            filterStateUiState?.sortedDealsList?.let { sortedDeals ->
                allDealsViewmodel.buildInspirationGroupData(
                    automationGroupTagPrefix = "sorted_deals_list_",
                    dealsList = sortedDeals,
                    isExpanded = allDealsZones.isEmpty() || isSortedListExpanded,
                    isLoading = isAllDealsLoading,
                    isHighlighted = true,
                    isZoneGroup = !isSortingApplied,
                    visibleItemCount = if (sortedDeals.size < 10) sortedDeals.size else 10,
                )
            }
        }
    }
    // The featured group is highlighted only when there are no zone groups, for example after
    // loading with zero filtered zones.
    val topDealsData by remember(filterStateUiState?.sortedDealsList) {
        derivedStateOf {
            allDealsViewmodel.buildInspirationGroupData(
                automationGroupTagPrefix = "top_deals_",
                dealsList = topDealsList,
                zoneName = featuredDealsLabel,
                isExpanded = isTopDealsExpanded,
                isLoading = isTopDealsLoading,
                isHighlighted = zonesCount == 0,
                isZoneGroup = !isSortingApplied,
            )
        }
    }
    // Builds zonesCount groups indexed from 0. While loading, getOrNull gives null for indices
    // past the known zones, so those placeholders get no zone code, an empty deal list and an
    // empty name. Only the last group is highlighted: with 3 zones, index 2.
    val allDealsData by remember(allDealsZones, isAllDealsLoading, zonesCount) {
        derivedStateOf {
            List(zonesCount) { index ->
                val isExpanded = expandedZones[index] == true
                val zone = allDealsZones.getOrNull(index)
                allDealsViewmodel.buildInspirationGroupData(
                    zoneCode = zone?.id,
                    automationGroupTagPrefix = "all_deals_",
                    dealsList = zone?.inspiredDealsList ?: emptyList(),
                    zoneName = zone?.zoneName ?: "",
                    groupIndex = index,
                    isExpanded = isExpanded,
                    isLoading = isAllDealsLoading,
                    isHighlighted = zonesCount - 1 == index,
                    isZoneGroup = !isSortingApplied,
                )
            }
        }
    }
    // Picks the first sort option marked selected and maps its code to a label through the view
    // model; no selected option or no list gives an empty string, which the sort button replaces
    // with the default label.
    val selectedSortLabel by remember(filterStateUiState?.sortByList) {
        derivedStateOf {
            filterStateUiState?.sortByList?.firstOrNull { it.isSelected }?.code?.let {
                allDealsViewmodel.getSortByLabel(it)
            } ?: ""
        }
    }
    // A plain value, 0 when filter data is null; above 0 the filter button shows the count in its
    // title and its accessibility description.
    val activeFiltersCount = filterStateUiState?.appliedFiltersCount ?: 0
    // Shared by the LazyColumn and by the effects that read or change the scroll position.
    val lazyListState = rememberLazyListState()
    // Starts visible so the selector shows before any scroll event arrives.
    var isCabinClassFilterVisible by remember { mutableStateOf(true) }

    // Show the cabin class selector at the top of the list or when scrolling up
    LaunchedEffect(lazyListState) {
        // The previous position starts at the top, so the first emission at index 0, offset 0
        // counts as scrolling up.
        var previousIndex = 0
        var previousScrollOffset = 0
        // Each emission is compared with the last one. From index 3, offset 40 to index 3, offset
        // 20 counts as up and shows the selector; from 3/20 to 3/60 counts as down and hides it.
        // An unchanged offset also counts as up.
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .collect { (index, scrollOffset) ->
                val isScrollingUp = index < previousIndex ||
                        (index == previousIndex && scrollOffset <= previousScrollOffset)
                // At index 0 the selector always shows, even while moving down within the first
                // item.
                val shouldShow = lazyListState.firstVisibleItemIndex == 0 || isScrollingUp
                // Writes only when the value changes, so continued scrolling in one direction
                // leaves the state untouched.
                if (isCabinClassFilterVisible != shouldShow) {
                    isCabinClassFilterVisible = shouldShow
                }
                previousIndex = index
                previousScrollOffset = scrollOffset
            }
    }

    // Runs once each time the screen enters composition, not on later recompositions.
    LaunchedEffect(Unit) {
        allDealsViewmodel.clearLocationSelection()
    }

    // Runs on first composition and each time isLoading flips; whenever loading ends, the list
    // jumps to the first item so fresh results start at the top.
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            lazyListState.scrollToItem(0)
        }
    }

    // Calls trackGtmEventE only when the alert flag turns true; a flag that stays true does not
    // call it again, because the effect restarts only when its key changes.
    LaunchedEffect(showErrorAlert) {
        if (showErrorAlert == true) {
            allDealsViewmodel.trackGtmEventE()
        }
    }

    // Keyed on the sorted group as well, so each new non-empty sorted result while sorting is on
    // animates the list back to the top.
    LaunchedEffect(isSortingApplied, dealSortedList) {
        if (isSortingApplied && dealSortedList?.inspirationCardList.isNotEmptyCollection()) {
            lazyListState.animateScrollToItem(0, 0)
        }
    }

    AppScaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.primary)
            ) {
                // Back navigation is forwarded unchanged to the caller.
                TrinityAppBar(
                    title = stringResource(R.string.deals_list_header_title_label),
                    onNavigationClick = {
                        onBackNavigationClicked()
                    },
                    actions = {
                        if (!hasNoResults) {
                            // The search icon is offered only when there are results to search.
                            Row {
                                AppIcon(
                                    resId = R.drawable.icon_search,
                                    modifier = Modifier
                                        .padding(end = AeroPaddings.padding24)
                                        .automationTag("all_deals_search_cta_SEARCH"),
                                    color = TrinityTheme.aeroColors.content.accent,
                                    onClick = {
                                        if (isSortingApplied &&
                                            dealSortedList?.inspirationCardList.isNotEmptyCollection()
                                        ) {
                                            // With a visible sorted list, the sorted deals are
                                            // tracked and null is passed in place of zones.
                                            allDealsViewmodel.trackFilteredResults(
                                                filterStateUiState?.sortedDealsList,
                                                null
                                            )
                                        } else {
                                            // Otherwise featured deals are passed only under the
                                            // same condition that shows the featured group, with
                                            // all filtered zones alongside.
                                            allDealsViewmodel.trackFilteredResults(
                                                if (isZoneFilterSelected == false) topDealsList else null,
                                                allDealsZones
                                            )
                                        }
                                        onSearchClicked()
                                    },
                                    contentDescription = stringResource(R.string.a11y_top_bar_search),
                                )
                            }
                        }
                    }
                )

                // The row stays on screen when there are no results so the user can still change
                // filters or sorting.
                if (hasDeals || hasNoResults) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(AeroDimensions.dimension80),
                            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                        ) {
                            // An accessibility description is set only when filters are active;
                            // null leaves the button's default description.
                            val filterContentDescription = if (activeFiltersCount > 0) {
                                stringResource(
                                    R.string.a11y_deals_list_header_filters_counter_button,
                                    activeFiltersCount
                                )
                            } else {
                                null
                            }
                            AppListFilterSortCta(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                iconRes = R.drawable.icon_filter,
                                title = if (activeFiltersCount > 0) {
                                    stringResource(
                                        R.string.deals_list_header_filters_counter_button,
                                        activeFiltersCount
                                    )
                                } else {
                                    stringResource(R.string.deals_filter_filter_title)
                                },
                                textColor = TrinityTheme.aeroColors.content.primary,
                                textType = AeroTextType.Body.SM.Bold,
                                automationTagPrefix = "all_deals_filter_cta_",
                                contentDescription = filterContentDescription,
                            ) {
                                // The filter-opened tracking runs before the click event is
                                // emitted.
                                allDealsViewmodel.trackFilterOpened()
                                allDealsClickEvent(AllDealsClickEvent.FilterClicked)
                            }

                            // Opens sorting through the click event only; no tracking call is made
                            // here.
                            AppListFilterSortCta(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                title = selectedSortLabel.ifEmpty {
                                    stringResource(R.string.deals_list_header_sort_button_default)
                                },
                                textColor = TrinityTheme.aeroColors.content.primary,
                                textType = AeroTextType.Body.SM.Bold,
                                automationTagPrefix = "all_deals_sort_cta_",
                            ) {
                                allDealsClickEvent(AllDealsClickEvent.SortClicked)
                            }
                        }
                    }
                }

                // Shown while loading even before any cabin classes arrive, so the selector area
                // does not appear late.
                if (cabinClassList.isNotEmptyCollection() || isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = AeroPaddings.padding16)
                            .animateContentSize()
                    ) {
                        // Only the content inside the Box toggles; animateContentSize on the Box
                        // animates the height change as the selector hides or shows.
                        if (isCabinClassFilterVisible) {
                            // showAllOption is true exactly when the cabin list is empty, for
                            // example while loading before classes arrive. A tap sends the chosen
                            // class to the view model.
                            AllDealsCabinClassComposable(
                                modifier = Modifier
                                    .background(TrinityTheme.aeroColors.background.primary)
                                    .padding(bottom = AeroPaddings.padding16),
                                showAllOption = cabinClassList.isEmpty(),
                                selectedCabinClass = filterStateUiState?.selectedCabin,
                                cabinClasses = cabinClassList,
                                automationTagSuffix = "main_screen",
                                onCabinClassItemClick = { selectedCabinClass ->
                                    allDealsViewmodel.updateCabinClass(selectedCabinClass)
                                }
                            )
                        }
                    }
                }
            }
        },
        content = {
            Box(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.primary)
            ) {
                // The error screen takes precedence over all other body content. Otherwise the
                // body is drawn when either state is Loading or Success; each as? comparison holds
                // only for a Success instance, so any other state leaves the body empty apart from
                // the alert.
                if (showErrorScreen == true) {
                    AppErrorScreen(
                        title = stringResource(R.string.deals_list_error_generic_title),
                        description = stringResource(R.string.deals_list_error_generic_description),
                        iconRes = R.drawable.icon_refresh,
                        buttonLabel = stringResource(R.string.deals_list_error_generic_refresh),
                        onButtonClick = { allDealsViewmodel.refreshAllDealsData() },
                    )
                } else if (allDealsUiState == AllDealsDataState.Loading ||
                    allDealsUiState == allDealsUiState as? AllDealsDataState.Success ||
                    topDealsListUiState == TopDealsDataState.Loading ||
                    topDealsListUiState == topDealsListUiState as? TopDealsDataState.Success
                ) {
                    // In the no-results panel, the first action opens the filter screen through
                    // the click event and the second resets every filter in the view model.
                    if (hasNoResults) {
                        InspirationNoSearchResult(
                            stringResource(R.string.deals_list_error_filter_title),
                            stringResource(R.string.deals_list_error_filter_description),
                            stringResource(R.string.deals_list_error_filter_changefilters),
                            stringResource(R.string.deals_list_error_filter_removefilters),
                            "all_deals_filter_cta_",
                            { allDealsClickEvent(AllDealsClickEvent.FilterClicked) },
                            { allDealsViewmodel.resetAllFilters() }
                        )
                    } else {
                        // Uses the shared lazyListState, so the scroll effects above and the
                        // cabin-class visibility follow this list.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = lazyListState,
                            contentPadding = PaddingValues(
                                horizontal = AeroPaddings.padding16,
                                vertical = AeroPaddings.padding8
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Sorted deals replace the whole list
                            if (isSortingApplied && dealSortedList?.inspirationCardList.isNotEmptyCollection()) {
                                // The sorted group replaces the featured and zone groups entirely
                                // while sorting is applied and has cards.
                                dealSortedList?.let { sortedList ->
                                    inspirationGroupByExpandableList(
                                        inspirationGroupList = sortedList,
                                        onRecommendedDestinationItemClick = { cardData ->
                                            if (cardData.automationTagPrefix.isNotNullOrEmpty()) {
                                                // Cards without an automation tag prefix are
                                                // ignored; otherwise the deal is found by id in the
                                                // raw sorted list, since the card carries only the
                                                // id.
                                                val deal = filterStateUiState?.sortedDealsList
                                                    ?.firstOrNull { it.id == cardData.id }
                                                if (deal != null) {
                                                    // With no zones and a city code the deal is shared
                                                    // with that city code; in every other case it is
                                                    // selected, so whenever zones exist, sorted taps
                                                    // always select.
                                                    if (allDealsZones.isEmpty() &&
                                                        deal.inspiredDestination?.cityCode.isNotNullOrEmpty()
                                                    ) {
                                                        callback.onDealShared(
                                                            deal,
                                                            deal.inspiredDestination?.cityCode ?: "",
                                                            filterStateUiState?.selectedCabin?.code
                                                        )
                                                    } else {
                                                        callback.onDealSelected(
                                                            deal,
                                                            true,
                                                            filterStateUiState?.selectedCabin?.code
                                                        )
                                                    }
                                                }
                                            }
                                        },
                                        onShowMoreButtonClicked = {
                                            isSortedListExpanded = true
                                            allDealsViewmodel.trackSortChange("sort_by")
                                        }
                                    )
                                }
                                // Ends the list builder here, so the featured and zone groups
                                // below are not added on top of the sorted list.
                                return@LazyColumn
                            }

                            // Featured deals are only shown when no zone filter is selected
                            if (isZoneFilterSelected == false) {
                                // Nothing is added when the view model built no featured group.
                                topDealsData?.let { topDeals ->
                                    inspirationGroupByExpandableList(
                                        inspirationGroupList = topDeals,
                                        onRecommendedDestinationItemClick = { cardData ->
                                            if (cardData.automationTagPrefix.isNotNullOrEmpty()) {
                                                // A match needs a city code as well as the id, and
                                                // the only action is sharing; featured cards without
                                                // a city code do nothing on tap.
                                                val deal = topDealsList.firstOrNull {
                                                    it.id == cardData.id &&
                                                            it.inspiredDestination?.cityCode.isNotNullOrEmpty()
                                                }
                                                if (deal != null &&
                                                    deal.inspiredDestination?.cityCode.isNotNullOrEmpty()
                                                ) {
                                                    callback.onDealShared(
                                                        deal,
                                                        deal.inspiredDestination?.cityCode ?: "",
                                                        filterStateUiState?.selectedCabin?.code
                                                    )
                                                }
                                            }
                                        },
                                        onShowMoreButtonClicked = {
                                            isTopDealsExpanded = true
                                            allDealsViewmodel.trackSortChange("featured_deals")
                                        }
                                    )
                                }
                            }

                            // Null groups are skipped, but indices still follow allDealsData, so
                            // the expandedZones keys stay aligned with zone positions.
                            allDealsData.forEachIndexed { index, zoneData ->
                                if (zoneData != null) {
                                    // Show more on a zone toggles its expandedZones entry, so it
                                    // can collapse again, unlike the sorted and featured groups,
                                    // which only expand. Tracking sends the code of the region
                                    // whose label equals the group title, or an empty string if
                                    // none matches.
                                    inspirationGroupByExpandableList(
                                        inspirationGroupList = zoneData,
                                        onRecommendedDestinationItemClick = { cardData ->
                                            if (cardData.automationTagPrefix.isNotNullOrEmpty()) {
                                                // The zone is found by matching the card's parentId
                                                // to zone ids, then the deal by id within that zone;
                                                // a miss at either step ignores the tap.
                                                val zone = allDealsZones.firstOrNull { it.id == cardData.parentId }
                                                if (zone != null) {
                                                    val deal = zone.inspiredDealsList.firstOrNull {
                                                        it.id == cardData.id
                                                    }
                                                    if (deal != null) {
                                                        callback.onDealSelected(
                                                            deal,
                                                            true,
                                                            filterStateUiState?.selectedCabin?.code
                                                        )
                                                    }
                                                }
                                            }
                                        },
                                        onShowMoreButtonClicked = {
                                            expandedZones[index] = expandedZones[index] != true
                                            allDealsViewmodel.trackSortChange(
                                                filterStateUiState?.regionsList
                                                    ?.firstOrNull { it.label == zoneData.title }
                                                    ?.code.orEmpty()
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                // Drawn after the body content, so the alert can appear over the list and over the
                // error screen alike.
                if (showErrorAlert == true) {
                    // Confirming and dismissing both reset the cabin class through the view model,
                    // to a CabinClass built with ECONOMY for both arguments.
                    ShowErrorAlertCabinClassChange(
                        onReset = {
                            allDealsViewmodel.updateCabinClass(CabinClass("ECONOMY", "ECONOMY"))
                        }
                    )
                }
            }
        },
    )
}

/**
 * Shows a one-button dialog in which the button, a back press and a tap outside all call onReset,
 * so the dialog cannot be closed without triggering the reset.
 */
@Composable
fun ShowErrorAlertCabinClassChange(onReset: () -> Unit) {
    showDialog(
        title = stringResource(R.string.deals_filter_class_error_title),
        text = stringResource(R.string.deals_filter_class_error_description),
        buttons = listOf(
            DialogButton(
                stringResource(R.string.deals_filter_class_error_button),
                AppButtonStyle.PRIMARY,
                onClick = onReset
            )
        ),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        onDismiss = onReset,
    )
}
