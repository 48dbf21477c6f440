/*
 * Renders the full list of recommended destinations grouped by zone, with a theme row in the top
 * bar and a no-result screen for filters. AllDestinationMainScreen collects the view model's data
 * state and filter data, derives display values from them, and hands the filtered region list to
 * DisplayAllRecommendedDestinationView, which chooses between an error screen and a LazyColumn of
 * zones. DisplayZoneWiseDestinationView draws each zone and shows two destinations until the user
 * expands it; the list view owns that expansion state in a map keyed by zone label. User actions
 * go back out through the view model (theme selection, filter clearing, show-more events) or the
 * optional activity callback (error retry, destination taps).
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.extension.format
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.interfaces.IAllRecommendedDestinationActivityCallback
import com.tornetec.android.totoro.allrecommendeddestination.state.AllRecommendedDestinationDataState
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import java.util.Locale

/**
 * Prefix shared by most automation tags; the fragments below are joined onto it, so prefix + ZONE
 * + NAME + "0" gives ALL_RECOMMENDED_DESTINATION_ZONE_NAME_0.
 */
private const val ALL_RECOMMENDED_DESTINATION_FEATURE_TAG = "ALL_RECOMMENDED_DESTINATION_"
/**
 * Number of destinations a collapsed zone shows; it is also the count a zone must exceed for the
 * show-more button to appear.
 */
private const val ALL_RECOMMENDED_DESTINATION_MINIMUM_DEFAULT_VALUE = 2
private const val ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_TAG = "ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_"
private const val ALL_RECOMMENDED_DESTINATION_SEARCH_RESULT_FOR_TAG = "ALL_RECOMMENDED_DESTINATION_SEARCH_RESULT_FOR"
/**
 * Number of zone placeholders the list draws while the state is Loading, whatever number of
 * regions later arrives.
 */
private const val ALL_RECOMMENDED_DESTINATION_SHIMMER_DEFAULT_VALUE = 5
private const val BADGE = "_BADGE"
private const val DESTINATION = "_DESTINATION_"
private const val DURATION = "DURATION_"
private const val ICON = "_ICON"
private const val IMAGE = "IMAGE_"
private const val NAME = "_NAME_"
/**
 * Height of each destination card, turned into dp where the card is built.
 */
private const val RECOMMENDED_DESTINATION_IMAGE_HEIGHT = 208
private const val VIEW = "VIEW"
private const val ZONE = "ZONE"
/**
 * The theme buttons and their loading placeholders both use this height, so the row keeps its
 * height when real themes replace the shimmer.
 */
private val destinationThemeHeight = 44.dp

/**
 * Screen entry point. It owns the scroll state that both the theme-row visibility logic and the
 * destination list use, so both react to the same scrolling.
 */
@Composable
fun AllDestinationMainScreen(
    viewModel: AllRecommendedDestinationViewModel,
    onSearchClicked: () -> Unit,
    onFilterClicked: () -> Unit,
    callback: IAllRecommendedDestinationActivityCallback? = null,
    onBackNavigationClicked: () -> Unit
) {
    // Starts as Loading, so the first frame draws placeholders before the flow emits; collection
    // pauses while the lifecycle is below STARTED.
    val allRecommendedDestinationUIState by viewModel.allRecommendedDestinationState.collectAsStateWithLifecycle(
        initialValue = AllRecommendedDestinationDataState.Loading
    )

    // Null until the first emission. Every value derived below then falls back to an empty list,
    // an empty string or false.
    val filterData by viewModel.filterData.collectAsStateWithLifecycle(
        initialValue = null
    )

    // Each remember block is keyed on one filter field, and the derivedStateOf body reads no
    // snapshot state itself, so a value is recomputed only when its key changes.
    // allDestinationList is the unfiltered set and is used only to decide whether the search and
    // filter icons appear.
    val allDestinationList by remember(filterData?.allDestinationList) {
        derivedStateOf {
            filterData?.allDestinationList ?: emptyList()
        }
    }

    val filteredDestinationList by remember(filterData?.filteredDestinationList) {
        derivedStateOf {
            filterData?.filteredDestinationList ?: emptyList()
        }
    }

    val filteredListHeader by remember(filterData?.filteredListHeader) {
        derivedStateOf {
            filterData?.filteredListHeader ?: ""
        }
    }

    val themesList by remember(filterData?.themesList) {
        derivedStateOf {
            filterData?.themesList ?: emptyList()
        }
    }

    val isLoading by remember(allRecommendedDestinationUIState) {
        derivedStateOf {
            allRecommendedDestinationUIState is AllRecommendedDestinationDataState.Loading
        }
    }

    // Only an explicit true switches the content to the no-result screen; null filter data or a
    // null flag keeps the list.
    val showNoSearchResult by remember(filterData?.noSearchFilterResult) {
        derivedStateOf {
            filterData?.noSearchFilterResult == true
        }
    }

    // A filter is active when fewer destinations are shown than the total
    val isFiltered by remember(filterData) {
        derivedStateOf {
            // Uses inequality, so null filter data gives false, 12 of 40 gives true and 40 of 40
            // gives false. The block is keyed on the whole filterData object.
            filterData != null && filterData?.filteredDestinationCount != filterData?.totalDestinationCount
        }
    }

    val lazyListState = rememberLazyListState()
    // Starts visible; only the scroll collector below changes it.
    var isThemesVisible by remember { mutableStateOf(true) }

    // Last seen scroll offset, kept across recompositions so each emission can be compared with
    // the one before it.
    var previousOffset by remember { mutableIntStateOf(0) }

    // Hides the themes row while scrolling down and shows it again when scrolling up
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits whenever the offset changes. Only the pixel offset inside the first
        // visible item is compared, not the item index. For example, 120 then 150 hides the row,
        // 150 then 90 shows it, and an equal offset keeps it shown because of the <= test.
        snapshotFlow {
            lazyListState.firstVisibleItemScrollOffset
        }.collect { currentOffset ->
            isThemesVisible = currentOffset <= previousOffset
            previousOffset = currentOffset
        }
    }

    // Runs once each time the screen enters composition and sets the view model's
    // change-origin-tapped status to false.
    LaunchedEffect(Unit) {
        viewModel.updateChangeOriginTappedStatus(false)
    }

    AppScaffold(topBar = {
        Column {
            TrinityAppBar(title = stringResource(R.string.homepage_destinations_list_header_label),
                onNavigationClick = {
                    onBackNavigationClicked()
                },
                actions = {
                    if (allDestinationList.isNotEmpty()) {
                        // The search and filter actions appear only when the unfiltered list has
                        // entries, so they stay hidden while loading and when the data is empty.
                        IconButton(onClick = onSearchClicked) {
                            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                        }
                        IconButton(onClick = onFilterClicked) {
                            // The filter icon's tint is the only sign in the top bar that a filter
                            // is active.
                            Icon(
                                imageVector = Icons.Filled.List,
                                contentDescription = null,
                                tint = if (isFiltered) TrinityTheme.colors.primaryText else TrinityTheme.colors.tertiaryText
                            )
                        }
                    }
                })
            // Loading counts as available, so placeholders fill the row before any themes exist.
            val isThemesListAvailable = themesList.isNotEmptyCollection() || isLoading
            if (isThemesListAvailable) {
                // animateContentSize on the outer box animates the height change when scrolling
                // removes or restores the row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (isThemesVisible) {
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(TrinityTheme.colors.backgroundTinted)
                                .automationTag("_theme_view"),
                            contentPadding = PaddingValues(
                                start = AeroSpacings.aero_space_md,
                                top = AeroSpacings.aero_space_md,
                                end = AeroSpacings.aero_space_md,
                                bottom = AeroSpacings.aero_space_xs
                            ),
                            horizontalArrangement = Arrangement.spacedBy(
                                space = AeroSpacings.aero_space_xs,
                                alignment = Alignment.CenterHorizontally,
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // While loading, ten fixed shimmer boxes stand in for the themes.
                            if (isLoading) {
                                items(10) {
                                    Box(
                                        modifier = Modifier
                                            .height(destinationThemeHeight)
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                                            .shimmer(true)
                                    ) { }
                                }
                            } else {
                                // Lazy keys must be unique within the row. Every theme code must
                                // therefore differ, and at most one theme may lack a code, because
                                // a null code maps to the empty-string key. A tap passes the theme
                                // and true to updateThemeSelection.
                                items(
                                    themesList,
                                    key = { rankingItem -> rankingItem.code ?: "" }) { theme ->
                                    AppButton(
                                        modifier = Modifier.height(destinationThemeHeight),
                                        text = theme.label.orEmpty(),
                                        style = AppButtonStyle.SECONDARY,
                                        onClick = { viewModel.updateThemeSelection(theme, true) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }, content = {

        if (showNoSearchResult) {
            // The try-another-search button reuses the filter callback; the remove-filter button
            // calls clearFilter with true.
            NoSearchResultScreen(onFilterClicked = { onFilterClicked() },
                onRemoveFilterClicked = { viewModel.clearFilter(true) })
        } else {

            // Receives the filtered regions, while the list sizes itself from the unfiltered
            // Success data. A destination tap reaches getRecommendedDestinationData only when the
            // callback is non-null, because Kotlin's safe call skips evaluating the arguments when
            // the receiver is null.
            DisplayAllRecommendedDestinationView(
                lazyListState = lazyListState,
                uiState = allRecommendedDestinationUIState,
                recommendedDestinationList = filteredDestinationList,
                filteredListHeader = filteredListHeader,
                onErrorClicked = {
                    callback?.onRecommendedDestinationErrorItemClick()
                },
                onShowMoreClicked = { region ->
                    viewModel.sendUserClickedOnShowMoreButtonEvent(region)
                },
                onDestinationClicked = { region, destination ->
                    callback?.onRecommendedDestinationItemClick(
                        region, viewModel.getRecommendedDestinationData(
                            destination
                        )
                    )
                },
            )
        }


    })
}

/**
 * Chooses between the error screen and the zone list based on uiState. The list is drawn only when
 * the region list passed in is not empty, so a Loading state that has no regions yet shows
 * nothing.
 */
@Composable
private fun DisplayAllRecommendedDestinationView(
    lazyListState: LazyListState,
    uiState: AllRecommendedDestinationDataState,
    recommendedDestinationList: List<RecommendedDestinationRegion> = emptyList(),
    filteredListHeader: String? = null,
    onErrorClicked: () -> Unit = { },
    onShowMoreClicked: (String) -> Unit = {},
    onDestinationClicked: (String, Destination) -> Unit = { _, _ -> },
) {

    when (uiState) {
        is AllRecommendedDestinationDataState.Error, is AllRecommendedDestinationDataState.Empty -> {
            // Error and Empty share the same retry screen; its button forwards to onErrorClicked,
            // which the main screen wires to the activity callback.
            AppErrorScreen(
                title = stringResource(R.string.homepage_destinations_list_errorscreen_title),
                description = stringResource(R.string.homepage_destinations_list_errorscreen_description),
                iconRes = R.drawable.icon_refresh,
                buttonLabel = stringResource(R.string.homepage_destinations_list_errorscreen_cta),
                onButtonClick = { onErrorClicked() }
            )
        }

        is AllRecommendedDestinationDataState.Loading, is AllRecommendedDestinationDataState.Success -> {
            // Loading and Success share one layout, and this flag switches it into shimmer mode.
            val isLoading = uiState is AllRecommendedDestinationDataState.Loading

            if (recommendedDestinationList.isNotEmptyCollection()) {

                // Null while Loading, since only Success carries data.
                val allRecommendedDestinationData =
                    (uiState as? AllRecommendedDestinationDataState.Success)?.allRecommendedDestinationData

                // Item count is 5 while loading; otherwise it is the number of regions in the
                // Success data, or 0 if that is null. It counts the Success data's regions, not
                // recommendedDestinationList.
                val displayCount by remember(isLoading, allRecommendedDestinationData) {
                    derivedStateOf {
                        if (isLoading) {
                            ALL_RECOMMENDED_DESTINATION_SHIMMER_DEFAULT_VALUE
                        } else {
                            allRecommendedDestinationData?.recommendedDestinationRegion?.size
                                ?: 0
                        }
                    }
                }

                // When loading ends, or on first entry with Success already present, the list
                // scrolls back to its first item; while loading this does nothing.
                LaunchedEffect(isLoading) {
                    if (!isLoading) {
                        lazyListState.animateScrollToItem(0)
                    }
                }

                // Expanded flags keyed by zone label, so zones with the same label share one flag.
                // The map is lost whenever this branch leaves composition, for example when the
                // list becomes empty or the state turns to Error.
                val expandedStates = remember { mutableStateMapOf<String, Boolean>() }

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState,
                    contentPadding = PaddingValues(
                        horizontal = AeroSpacings.aero_space_md,
                        vertical = AeroSpacings.aero_space_lg
                    ),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Indices past the end of the passed list resolve to a null zone. For example,
                    // with 4 regions in the Success data and 2 left after filtering, indices 2 and
                    // 3 get a null label and list and draw nothing unless loading.
                    items(displayCount) { index ->
                        val zone = recommendedDestinationList.getOrNull(index)
                        // A missing label becomes an empty string, which serves both as the
                        // expansion key and as the label reported to the click callbacks.
                        val zoneLabel = zone?.label.orEmpty()

                        // The destinations of all countries in the zone are flattened into one
                        // list in country order. Show-more first marks the zone expanded locally
                        // and then reports the label upward for the view model event.
                        DisplayZoneWiseDestinationView(
                            isLoading = isLoading,
                            zoneLabel = zone?.label,
                            destinationList = zone?.countries?.flatMap { it.destinations },
                            automationTagIndex = index.toString(),
                            isExpanded = expandedStates[zoneLabel] == true,
                            searchResultHeader = filteredListHeader,
                            onDestinationClicked = { destination ->
                                onDestinationClicked(zoneLabel, destination)
                            },
                            onShowMoreClicked = {
                                expandedStates[zoneLabel] = true
                                onShowMoreClicked(zoneLabel)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one zone: a header, two destination cards unless expanded, a shown-of-total counter, an
 * optional show-more button and a divider. Nothing is emitted when the zone is not loading and has
 * no label or no destinations.
 */
@Composable
private fun DisplayZoneWiseDestinationView(
    isLoading: Boolean = false,
    zoneLabel: String?,
    destinationList: List<Destination>? = emptyList(),
    automationTagIndex: String,
    isExpanded: Boolean,
    searchResultHeader: String? = null,
    onDestinationClicked: (Destination) -> Unit = { },
    onShowMoreClicked: () -> Unit
) {
    // A null list counts as zero destinations.
    val destinationCount = destinationList?.size ?: 0

    if (isLoading || (zoneLabel.isNotNullOrEmpty() && destinationCount > 0)) {
        // With a search header, every zone's title shows that same header text followed by the
        // zone's own count in parentheses, in place of the zone label.
        if (searchResultHeader.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .automationTag(ALL_RECOMMENDED_DESTINATION_SEARCH_RESULT_FOR_TAG + ZONE + NAME + automationTagIndex),
                type = TextType.Header.Title2Bold,
                text = stringResource(
                    R.string.homepage_destinations_list_searchscreen_destinationlist_result,
                    "${if (searchResultHeader.isNotNullOrEmpty()) searchResultHeader else null} ($destinationCount)"
                ),
                color = TrinityTheme.colors.primaryText
            )
        } else {
            // FlowRow lets the count wrap under a long zone label; the whole header shimmers while
            // loading.
            FlowRow(
                modifier = Modifier
                    .shimmer(isLoading)
                    .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + ZONE + "_" + VIEW + "_" + automationTagIndex),
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_3xs)
            ) {
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + ZONE + NAME + automationTagIndex),
                    type = TextType.Header.Title2Bold,
                    text = zoneLabel ?: "",
                    color = TrinityTheme.colors.primaryText
                )
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "ITEM_COUNT_" + automationTagIndex),
                    type = TextType.Body.Body2Medium,
                    text = "($destinationCount)",
                    color = TrinityTheme.colors.primaryText
                )
            }
        }
        // Collapsed zones show at most two: 5 destinations give 2, 1 gives 1, and an expanded zone
        // of 5 gives 5.
        val displayCount =
            if (!isExpanded && destinationCount >= ALL_RECOMMENDED_DESTINATION_MINIMUM_DEFAULT_VALUE) {
                ALL_RECOMMENDED_DESTINATION_MINIMUM_DEFAULT_VALUE
            } else {
                destinationCount
            }
        // take never goes past the end of the list, so a displayCount equal to the size draws
        // every card.
        destinationList?.take(displayCount)?.forEachIndexed { index, destination ->
            Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))

            // Taps go through clickableDebounce and are disabled while loading, so placeholder
            // cards cannot report a destination.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                    .clickableDebounce(enabled = !isLoading) {
                        onDestinationClicked(destination)
                    }
                    .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + ZONE + DESTINATION + VIEW + "_" + index),
                horizontalAlignment = Alignment.Start
            ) {
                AppCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(RECOMMENDED_DESTINATION_IMAGE_HEIGHT.dp),
                    elevationDp = 0.dp
                ) {
                    // The card's content is a box that fills the card and shimmers while loading.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .shimmer(isLoading)
                            .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + IMAGE + automationTagIndex + "_" + index)
                    )
                }
                AppText(
                    modifier = Modifier
                        .padding(top = AeroSpacings.aero_space_xs)
                        .then(if (isLoading) Modifier.shimmer(true) else Modifier)
                        .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "CITY" + NAME + automationTagIndex),
                    type = TextType.Body.Body1Bold,
                    text = destination.label.toString(),
                    color = TrinityTheme.colors.primaryText
                )
                AppText(
                    modifier = Modifier
                        .padding(top = AeroSpacings.aero_space_3xs)
                        .shimmer(isLoading)
                        .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "COUNTRY" + NAME + automationTagIndex),
                    type = TextType.Body.Body2,
                    text = destination.countryLabel.toString(),
                    color = TrinityTheme.colors.primaryText
                )
                // The price line appears when a price exists, or while loading so the placeholder
                // keeps its slot. The currency is uppercased with Locale.ROOT, so the result does
                // not depend on the device locale, then passed through orDash before formatting.
                if (destination.displayPrice != null || isLoading) {
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroSpacings.aero_space_3xs)
                            .shimmer(isLoading)
                            .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "PRICE_" + automationTagIndex),
                        type = TextType.Body.Body2Bold,
                        text = stringResource(
                            R.string.homepage_destinations_list_card_fromprice,
                            destination.displayPrice.format(
                                destination.currency?.uppercase(Locale.ROOT).orDash(),
                                true
                            )
                        ),
                        color = TrinityTheme.colors.price
                    )
                }
            }
            Spacer(modifier = Modifier.height(Dimens.spacingXXL))
        }
        // The counter uses the same displayCount as the cards, for example 2 and 5 for a collapsed
        // zone of five.
        AppText(
            modifier = Modifier
                .shimmer(isLoading)
                .fillMaxWidth()
                .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "OUT_OF" + DESTINATION + VIEW),
            type = TextType.Body.Body3,
            text = stringResource(
                id = R.string.homepage_destinations_list_zone_counter,
                displayCount,
                destinationCount
            ),
            color = TrinityTheme.colors.tertiaryText,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
        // Strict greater-than: a zone of exactly 2 shows both cards and no button because nothing
        // is hidden, while a zone of 3 shows 2 cards plus the button.
        if (isExpanded.not() && destinationCount > ALL_RECOMMENDED_DESTINATION_MINIMUM_DEFAULT_VALUE) {
            AppButton(
                modifier = Modifier
                    .shimmer(isLoading)
                    .automationTag(ALL_RECOMMENDED_DESTINATION_FEATURE_TAG + "SHOW_MORE" + DESTINATION + VIEW),
                text = stringResource(R.string.homepage_destinations_list_zone_showmore),
                style = AppButtonStyle.TERTIARY,
                onClick = { onShowMoreClicked() }
            )
            // A larger gap follows the button than the xs gap used when no button is shown.
            Spacer(Modifier.height(AeroSpacings.aero_space_lg))
        } else {
            Spacer(Modifier.height(AeroSpacings.aero_space_xs))
        }
        // Divider that closes the zone; it also shimmers while loading.
        Box(
            modifier = Modifier
                .shimmer(isLoading)
                .fillMaxWidth()
                .height(Dimens.dividerThinHeight)
                .background(TrinityTheme.colors.backgroundTintedDark)
        )
    }
}

/**
 * Centered message with two actions. showSearchButton defaults to true; when it is false, only the
 * remove-filter button is drawn.
 */
@Composable
fun NoSearchResultScreen(
    showSearchButton: Boolean = true, onFilterClicked: () -> Unit, onRemoveFilterClicked: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            modifier = Modifier.automationTag(
                ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_TAG + "title"
            ),
            type = TextType.Header.Title5Bold,
            text = stringResource(R.string.homepage_destinations_list_filtres_error_title),
            color = TrinityTheme.colors.primaryText
        )
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroSpacings.aero_space_xs)
                .automationTag(ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_TAG + "sub_title"),
            type = TextType.Body.Body2,
            text = stringResource(R.string.homepage_destinations_list_filtres_error_description),
            color = TrinityTheme.colors.primaryText,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_lg))
        // The first button forwards to onFilterClicked.
        if (showSearchButton) {
            AppButton(
                modifier = Modifier.automationTag(
                    ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_TAG + "_try_different_Search"
                ),
                text = stringResource(R.string.homepage_destinations_list_filtres_error_search_button),
                onClick = { onFilterClicked() }
            )
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        }
        AppButton(
            modifier = Modifier.automationTag(
                ALL_RECOMMENDED_DESTINATION_SEARCH_NO_RESULT_TAG + "_remove_filter"
            ),
            text = stringResource(R.string.homepage_destinations_list_filtres_error_remove_filter_button),
            style = AppButtonStyle.SECONDARY,
            onClick = { onRemoveFilterClicked() }
        )
    }
}

/**
 * Preview with Success data from the parameter provider; the region list argument keeps its
 * default.
 */
@AppPreview
@Composable
private fun PreviewDisplayAllRecommendedDestinationDataView(
    @PreviewParameter(provider = AllRecommendedDestinationViewParameters::class) data: AllRecommendedDestination
) {
    AppTheme {
        DisplayAllRecommendedDestinationView(
            lazyListState = LazyListState(),
            uiState = AllRecommendedDestinationDataState.Success(data)
        )
    }
}

/**
 * Preview of the Error branch, which renders the retry screen.
 */
@AppPreview
@Composable
private fun PreviewDisplayAllRecommendedDestinationErrorView() {
    AppTheme {
        DisplayAllRecommendedDestinationView(
            lazyListState = LazyListState(),
            uiState = AllRecommendedDestinationDataState.Error
        )
    }
}

/**
 * Preview of the Loading state with the default region list.
 */
@AppPreview
@Composable
private fun PreviewDisplayAllRecommendedDestinationLoadingView() {
    AppTheme {
        DisplayAllRecommendedDestinationView(
            lazyListState = LazyListState(),
            uiState = AllRecommendedDestinationDataState.Loading
        )
    }
}
