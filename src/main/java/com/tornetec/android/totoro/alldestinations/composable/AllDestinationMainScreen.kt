/*
 * Draws the all-destinations screen: a top bar with filter and search actions, a row of theme
 * chips, and a body showing either a "no search result" view or the region list. The screen
 * collects two view model flows as lifecycle-aware state and derives each list, label and flag
 * from them. A `LazyListState` is shared by the scroll-direction effect, which hides or shows the
 * theme row, and by the `LazyColumn` in `DisplayAllRecommendedDestinationView`, which scrolls it
 * back to the top after loading. User actions are sent to the view model (theme toggle, clear
 * filter, tracking) or to the optional activity callback.
 */
package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.inspirationGroupByExpandableList
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspirationNoSearchResult
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.alldestinations.interfaces.IAllDestinationActivityCallback
import com.tornetec.android.totoro.alldestinations.model.AllDestinationFilterData
import com.tornetec.android.totoro.alldestinations.state.AllDestinationDataState
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.util.image.getThemeIconRes

/**
 * View showing all the destinations
 *
 * @param viewModel the view model
 * @param onSearchClicked On search button clicked
 * @param onFilterClicked On filter button clicked
 * @param callback callback of the class calling this function
 * @param onBackNavigationClicked On back arrow button clicked
 *
 */
@Composable
@Suppress("LongParameterList")
fun AllDestinationMainScreen(
    viewModel: AllDestinationViewModel,
    onSearchClicked: () -> Unit,
    onFilterClicked: () -> Unit,
    callback: IAllDestinationActivityCallback? = null,
    onBackNavigationClicked: () -> Unit,
) {
    // Starts as `Loading` until the flow emits. `collectAsStateWithLifecycle` only collects while
    // the lifecycle is at least started.
    val destinationDataState: AllDestinationDataState by viewModel.destinationDataStateFlow.collectAsStateWithLifecycle(
        AllDestinationDataState.Loading,
    )
    // Stays null until the first filter data arrives. Every value derived below falls back to an
    // empty list, an empty string or false in that case.
    val filterData: AllDestinationFilterData? by viewModel.filterDataFlow.collectAsStateWithLifecycle(null)

    // Keyed on the full list, so a new derived block is built when that list changes. A null list
    // gives an empty list, which hides the filter and search actions in the top bar.
    val allRegions: List<InspireRegion> by remember(filterData?.allDestinationList) {
        derivedStateOf { filterData?.allDestinationList ?: emptyList() }
    }
    // This is the list the body shows. When it is empty and nothing is loading, the `LazyColumn`
    // is not composed at all.
    val filteredRegions: List<InspireRegion> by remember(filterData?.filteredDestinationList) {
        derivedStateOf { filterData?.filteredDestinationList ?: emptyList() }
    }
    // An empty string when there is no header. It is passed as the search label to
    // `buildExpandableListData` for every region.
    val searchLabel: String by remember(filterData?.filteredListHeader) {
        derivedStateOf { filterData?.filteredListHeader ?: "" }
    }
    // When this is empty and the data is not loading, the theme row area is not composed.
    val themes: List<InspireTheme> by remember(filterData?.themesList) {
        derivedStateOf { filterData?.themesList ?: emptyList() }
    }
    // True only for the `Loading` state. It switches the theme row to empty slots and the body
    // list to a single placeholder region.
    val isLoading by remember(destinationDataState) {
        derivedStateOf { destinationDataState is AllDestinationDataState.Loading }
    }
    // Only an explicit true counts, so a null filter data or flag keeps the region list visible.
    val noSearchResult by remember(filterData?.noSearchFilterResult) {
        derivedStateOf { filterData?.noSearchFilterResult == true }
    }
    // The badge shows when the filtered count differs from the total. For example, 12 of 40 shows
    // the badge and 40 of 40 hides it. With null filter data the result is false.
    val filterBadgeClearVisibility by remember(filterData) {
        derivedStateOf {
            filterData != null && filterData?.filteredDestinationCount != filterData?.totalDestinationCount
        }
    }
    // Shared with the body's `LazyColumn`: the effect below reads its scroll position, and the
    // body scrolls it to item 0 once loading ends.
    val listState = rememberLazyListState()
    // The theme row starts visible. Only the scroll effect below changes this flag.
    var isThemesVisible by remember { mutableStateOf(true) }

    // Hide the themes bar when scrolling down the list and show it again when scrolling up
    LaunchedEffect(listState) {
        // The previous position lives inside the effect coroutine, not in composition state, so it
        // resets to zero only if the effect restarts with a new `listState`.
        var previousIndex = 0
        var previousOffset = 0
        // `snapshotFlow` emits only when the (index, offset) pair changes, so each emission is a
        // real scroll step.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
                val lastItemList = firstVisibleItemIndex == listState.layoutInfo.totalItemsCount - 1
                // Scrolling up means the first visible index went down, or it stayed the same and
                // the offset did not grow. For example, (3, 40) to (3, 10) is up, and (3, 40) to
                // (4, 0) is not.
                val scrollingUp = firstVisibleItemIndex <= previousIndex &&
                    (firstVisibleItemIndex != previousIndex || firstVisibleItemScrollOffset <= previousOffset)
                // This is the mirror of `scrollingUp`. An unchanged pair makes both flags true,
                // which leaves visibility as it was.
                val scrollingDown =
                    firstVisibleItemIndex >= previousIndex && (firstVisibleItemIndex != previousIndex || firstVisibleItemScrollOffset >= previousOffset)

                // While the first visible item is the last item, visibility is left alone. With
                // zero items the index never equals -1, so this check never skips.
                if (!lastItemList) {
                    // The order of checks matters. A larger index or a larger offset on the same
                    // index hides the row. A smaller index or offset shows it. An identical
                    // position keeps the current value.
                    isThemesVisible = when {
                        // Scrolling down (and not the last item)
                        !scrollingUp -> false

                        // Scrolling up
                        !scrollingDown -> true

                        else -> isThemesVisible
                    }
                }

                // The stored position is updated even on the last item, so the next emission is
                // compared with the latest position.
                previousIndex = firstVisibleItemIndex
                previousOffset = firstVisibleItemScrollOffset
            }
    }

    // Keyed on `Unit`, so the popup is hidden once, when the screen first enters composition, and
    // not on later recompositions.
    LaunchedEffect(Unit) {
        viewModel.setPopupVisible(false)
    }

    // The top bar slot holds the app bar and the theme row. The content slot holds either the
    // no-result view or the region list.
    AppScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TrinityAppBar(
                    title = stringResource(id = R.string.homepage_destinations_list_header_label),
                    onNavigationClick = {
                        onBackNavigationClicked()
                    },
                    actions = {
                        if (allRegions.isNotEmpty()) {
                            // The filter and search actions appear only once the unfiltered region
                            // list is non-empty.
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The badge dot is drawn over the filter icon only while the
                                // filter narrows the list (see `filterBadgeClearVisibility`).
                                BadgedBox(
                                    badge = {
                                        if (filterBadgeClearVisibility) {
                                            // A small dot of size `dimension8`, shifted left by
                                            // `spacing8` so it sits on the icon.
                                            Badge(
                                                modifier = Modifier
                                                    .automationTag(tag = "ALL_RECOMMENDED_DESTINATION_FILTER_BADGE",
                                                    )
                                                    .size(AeroDimensions.dimension8)
                                                    .offset(x = -AeroSpacings.spacing8),
                                                containerColor = TrinityTheme.aeroColors.iconColors.highlightedIcon,
                                            )
                                        }
                                    },
                                ) {
                                    val filterContentDescription = stringResource(id = R.string.a11y_top_bar_filter_icon)
                                    // `onFilterClicked` is also the callback for "change filter"
                                    // in the no-result view.
                                    IconButton(
                                        onClick = onFilterClicked,
                                        modifier = Modifier
                                            .automationTag(tag = "ALL_RECOMMENDED_DESTINATION_FILTER_ICON",
                                            ),
                                    ) {
                                        AppIconSquare(
                                            resId = R.drawable.icon_filter,
                                            color = TrinityTheme.aeroColors.content.primary,
                                            contentDescription = filterContentDescription,
                                        )
                                    }
                                }
                                val searchContentDescription = stringResource(id = R.string.a11y_top_bar_search)
                                // Search only calls `onSearchClicked`. Any result comes back
                                // through `filterDataFlow`.
                                IconButton(
                                    onClick = onSearchClicked,
                                    modifier = Modifier.automationTag(tag = "ALL_RECOMMENDED_DESTINATION_SEARCH_ICON",
                                    ),
                                ) {
                                    AppIconSquare(
                                        resId = R.drawable.icon_search,
                                        color = TrinityTheme.aeroColors.content.primary,
                                        contentDescription = searchContentDescription,
                                    )
                                }
                            }
                        }
                    },
                )

                // The area is kept while loading even with no themes, so the loading row takes the
                // place of the chips.
                if (themes.isNotEmptyCollection() || isLoading) {
                    // `animateContentSize` animates the height change when the row below is added
                    // or removed by the scroll effect.
                    Box(
                        modifier = Modifier.fillMaxWidth().animateContentSize(),
                    ) {
                        // When the row is hidden, the `Box` has no content and collapses to zero
                        // height.
                        if (isThemesVisible) {
                            LazyRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(color = TrinityTheme.aeroColors.backgroundColors.surface)
                                    .automationTag("_theme_view"),
                                contentPadding = PaddingValues(
                                    start = AeroPaddings.padding16,
                                    top = AeroPaddings.padding16,
                                    end = AeroPaddings.padding16,
                                    bottom = AeroPaddings.padding8,
                                ),
                                horizontalArrangement = Arrangement.spacedBy(
                                    AeroSpacings.spacing8,
                                    Alignment.CenterHorizontally,
                                ),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                if (isLoading) {
                                    items(10) {
                                    }
                                } else {
                                    // Chips are keyed by theme code, so the codes must be unique
                                    // within `themes`. `contentType` gives every chip the same
                                    // type.
                                    items(
                                        count = themes.size,
                                        key = { index -> themes[index].code },
                                        contentType = { null },
                                    ) { index ->
                                        val theme = themes[index]

                                        // The accessibility string is chosen from the selection
                                        // state, and it is recomputed only when `isSelected`
                                        // changes.
                                        val a11yContainerText: Int = remember(theme.isSelected) {
                                            when (theme.isSelected) {
                                                true -> R.string.a11y_top_bar_filter_activated
                                                false -> R.string.a11y_top_bar_filter_desactivated
                                            }
                                        }
                                        // The theme label fills the format argument. A null label
                                        // gives an empty string, both here and in the chip title.
                                        val chipContentDesc = stringResource(
                                            id = a11yContainerText,
                                            theme.label ?: "",
                                        )
                                        // The `semantics` description replaces the chip's spoken
                                        // text with the selected or unselected message. A click
                                        // first toggles the theme in the view model, then records
                                        // tracking.
                                        ChipView(
                                            modifier = Modifier.semantics { contentDescription = chipContentDesc },
                                            isSelected = theme.isSelected,
                                            title = theme.label ?: "",
                                            leadingIcon = theme.code?.getThemeIconRes(),
                                            onChipClick = {
                                                viewModel.toggleTheme(theme, true)
                                                viewModel.trackThemesSelected()
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
    ) {
        // The no-result view replaces the whole list. "Remove filter" calls `clearFilter(true)`,
        // and "change filter" reopens the filter screen.
        if (noSearchResult) {
            InspirationNoSearchResult(
                errorTitle = stringResource(R.string.homepage_destinations_list_filtres_error_title),
                errorDescription = stringResource(R.string.homepage_destinations_list_filtres_error_description),
                changeFilterLabel = stringResource(R.string.homepage_destinations_list_filtres_error_search_button),
                removeFilterButtonLabel = stringResource(R.string.homepage_destinations_list_filtres_error_remove_filter_button),
                onChangeFilterClicked = {
                    onFilterClicked()
                },
                onRemoveFilterClicked = {
                    viewModel.clearFilter(true)
                },
                tagPrefix = "ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_",
            )
        } else {
            // The body receives the shared `listState` and the filtered regions. `onClose` and
            // `onDestinationSelected` do nothing when `callback` is null.
            DisplayAllRecommendedDestinationView(
                model = viewModel,
                listState = listState,
                state = destinationDataState,
                list = filteredRegions,
                search = searchLabel,
                onClose = {
                    callback?.onClose()
                },
                onThemeSearchChanged = {
                    viewModel.trackEventValue(it)
                },
                onDestinationSelected = { destinationKey, inspiredDestination ->
                    // Only destinations with a city code can be selected
                    inspiredDestination.inspiredDestinationLocation.cityCode?.let {
                        // `destinationKey` is the destination's city code, as passed by the list
                        // click handler, and it is sent as `originCode`. The city code is also
                        // checked to be non-null before the destination data is built.
                        callback?.onDestinationSelected(
                            originCode = destinationKey,
                            destination = viewModel.buildRecommendedDestinationData(inspiredDestination),
                        )
                    }
                },
            )
        }
    }
}

/**
 * Display the all destination list
 *
 * @param model the view model
 * @param listState the lazy list state
 * @param state the data state to display
 * @param list the destination list to display
 * @param search an optional search label used to build the expandable list data
 * @param onClose the action to be done on the error screen button click
 * @param onThemeSearchChanged On theme changed
 * @param onDestinationSelected the action to be done on destination click
 */
@Composable
@Suppress("LongParameterList")
private fun DisplayAllRecommendedDestinationView(
    model: AllDestinationViewModel,
    listState: LazyListState,
    state: AllDestinationDataState,
    list: List<InspireRegion> = emptyList(),
    search: String? = null,
    onClose: () -> Unit = {},
    onThemeSearchChanged: (String) -> Unit = {},
    onDestinationSelected: (String?, InspireDestination) -> Unit = { _, _ -> },
) {
    // Determine the widget to display based on the state
    when (state) {
        is AllDestinationDataState.Error,
        is AllDestinationDataState.Empty,
        -> AppErrorScreen(
            title = stringResource(R.string.homepage_destinations_list_errorscreen_title),
            description = stringResource(R.string.homepage_destinations_list_errorscreen_description),
            iconRes = R.drawable.icon_refresh,
            buttonLabel = stringResource(R.string.homepage_destinations_list_errorscreen_cta),
            onButtonClick = { onClose() },
        )
        is AllDestinationDataState.Loading,
        is AllDestinationDataState.Success,
        -> {
            // `Loading` and `Success` share this branch. `Loading` draws one placeholder region,
            // and `Success` draws the given list.
            val isLoading = state is AllDestinationDataState.Loading
            // Display data
            if (list.isNotEmptyCollection() || isLoading) {
                // scroll back to the top of the column once loading is over
                LaunchedEffect(isLoading) {
                    // The effect runs on entering composition and whenever `isLoading` flips. It
                    // scrolls to the top whenever it runs with loading finished, including when
                    // the list first appears already loaded.
                    if (!isLoading) {
                        listState.scrollToItem(0)
                    }
                }
                // Maps a region index to its expanded flag, and a missing entry means collapsed.
                // It is remembered without keys, so expansion follows the position in the list,
                // not the region.
                val expandableIndices = remember { mutableStateMapOf<Int, Boolean>() }
                // While loading there is one slot with no region. Otherwise there is one slot per
                // region; for example, 5 regions give 5 slots.
                val listCount = if (isLoading) 1 else list.size
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding8,
                    ),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each slot adds its region's group to the `LazyColumn` builder through
                    // `inspirationGroupByExpandableList`.
                    for (index in 0 until listCount) {
                        // Extract destination related information
                        val isExpanded = expandableIndices[index] == true
                        // `getOrNull` gives null for the loading slot when the list is empty.
                        val inspireRegion = list.getOrNull(index)
                        // The last argument marks the final region. With an empty list,
                        // `lastIndex` is -1, so the loading slot is never marked last. A null
                        // result draws nothing for that slot.
                        val expandableListData = model.buildExpandableListData(
                            inspireRegion,
                            search,
                            isExpanded,
                            isLoading,
                            index,
                            index == list.lastIndex,
                        )
                        // The region code is captured here so the "show more" handler can report
                        // which region was opened.
                        val inspirationThemeCode = inspireRegion?.code
                        // While loading, no destinations are available, so clicks on placeholder
                        // items match nothing.
                        val destinations = if (!isLoading && inspireRegion != null) {
                            inspireRegion.inspiredDestinationList
                        } else {
                            emptyList()
                        }
                        // Display the destination expandable
                        expandableListData?.let {
                            // An item click is matched to the first destination whose city code
                            // equals `item.code`, and no match is ignored. "Show more" flips the
                            // flag in `expandableIndices`, which recomposes this slot with the new
                            // `isExpanded`, then reports the region code when it is non-null.
                            inspirationGroupByExpandableList(
                                inspirationGroupList = it,
                                onRecommendedDestinationItemClick = { item ->
                                    destinations.find { destination -> destination.inspiredDestinationLocation.cityCode == item.code }
                                        ?.let { onDestinationSelected(it.inspiredDestinationLocation.cityCode, it) }
                                },
                                onShowMoreButtonClicked = {
                                    // Toggle the expanded state of the clicked region
                                    expandableIndices[index] = !isExpanded
                                    // Send the clicked region code to the listener
                                    inspirationThemeCode?.let { onThemeSearchChanged(it) }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
