package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomShadowWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.state.AllRecommendedDestinationDataState
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Automation tag prefix for the budget filter.
 */
private const val BUDGET_FILTER_AUTOMATION_TAG_PREFIX = "budget_destinations_filter_"

/**
 * Automation tag prefix for destination-related actions (apply/reset).
 */
private const val DESTINATION_FILTER_AUTOMATION_TAG_PREFIX = "destinations_filter"

/**
 * Automation tag prefix for the flight duration filter.
 */
private const val FLIGHT_DURATION_FILTER_AUTOMATION_TAG_PREFIX = "flight_duration_destinations_filter_"

/**
 * Height for each theme item in the filter list.
 */
internal val filterScreenThemeHeight = 48.dp

/**
 * Bottom padding of the filter list, leaving room for the bottom button area.
 */
private val showDestinationButtonSpacing = 100.dp

/**
 * Main screen to filter the recommended destinations based on origin, themes (categories),
 * budget, and flight duration. It exposes the actions to apply a filter or to reset it.
 *
 * This screen displays:
 * - A loading state via skeleton items.
 * - A header for the theme filters.
 * - Theme filters (max 3, with "Show all" toggle).
 * - Budget filter (when the maximum budget is at least 1).
 * - Flight duration filter (when the maximum flight duration is at least 1).
 * - Current origin and a way to change it.
 *
 * The bottom area contains:
 * - "Show destinations" button with destination count.
 * - "Remove filters" action (shown only if filters are applied).
 *
 * @param viewModel ViewModel driving the filters state and actions.
 * @param onShowDestinationClicked Callback when user taps "Show destination".
 * @param onChangeDestinationClicked Callback when the user taps "change origin".
 * @param onDismissAppDialog Callback when you dismiss the "no destinations" dialog.
 */
@Composable
fun AllDestinationsFilterScreen(
    viewModel: AllRecommendedDestinationViewModel,
    onShowDestinationClicked: () -> Unit,
    onChangeDestinationClicked: () -> Unit,
    onDismissAppDialog: () -> Unit
) {
    // Captured once per composition because the duration label is built from localized resources,
    // which need a Context.
    val context = LocalContext.current
    /**
     * Controls whether all themes are shown or only the first 3.
     */
    val showAllThemes = remember { mutableStateOf(false) }
    /**
     * Tracks if user tapped "Show destination"; read when the screen is disposed.
     */
    val showDestinationTapped = remember { mutableStateOf<Boolean>(false) }

    // Collected with the lifecycle, so no values arrive while the screen is stopped. Each derived
    // value below then keeps its last result.
    val allRecommendedDestinationState = viewModel.allRecommendedDestinationState.collectAsStateWithLifecycle()
    val filterDataState = viewModel.filterData.collectAsStateWithLifecycle(initialValue = null)
    // The screen renders from tmpFilterData, the working selection. Until it first emits, it is
    // null and every value below falls back to 0f, an empty list, an empty label or null.
    val tmpFilterDataState = viewModel.tmpFilterData.collectAsStateWithLifecycle(initialValue = null)
    val changeOriginTapped = viewModel.changeOriginTapped.collectAsStateWithLifecycle(initialValue = false)

    // Loading
    val isLoading by remember(allRecommendedDestinationState.value) {
        derivedStateOf {
            (allRecommendedDestinationState.value is AllRecommendedDestinationDataState.Loading)
        }
    }

    // "No destinations" popup visibility
    val showNoDestinationsPopup by remember(tmpFilterDataState.value?.showNoDestinationsPopupForSelectedOrigin) {
        // The dialog is shown only when the flag is present and true. A missing state keeps it
        // hidden.
        derivedStateOf { tmpFilterDataState.value?.showNoDestinationsPopupForSelectedOrigin ?: false }
    }

    // Budget min/max and selection
    val minBudget by remember(tmpFilterDataState.value?.minMaxBudget) {
        // The pair is (min, max). These are the bounds of the budget slider, not the user's
        // choice.
        derivedStateOf { tmpFilterDataState.value?.minMaxBudget?.first?.toFloat() ?: 0f }
    }
    val maxBudget by remember(tmpFilterDataState.value?.minMaxBudget) {
        derivedStateOf { tmpFilterDataState.value?.minMaxBudget?.second?.toFloat() ?: 0f }
    }
    val selectedMinBudget by remember(tmpFilterDataState.value?.selectedBudget) {
        // A selected value of 0f means no selection on that end. actualMinBudget and
        // actualMaxBudget then fall back to the bound.
        derivedStateOf { tmpFilterDataState.value?.selectedBudget?.first?.toFloat() ?: 0f }
    }
    val selectedMaxBudget by remember(tmpFilterDataState.value?.selectedBudget) {
        derivedStateOf { tmpFilterDataState.value?.selectedBudget?.second?.toFloat() ?: 0f }
    }
    val actualMinBudget by remember(selectedMinBudget) {
        // Example: bounds (50, 900) and selection (0, 400) give actualMinBudget 50 and
        // actualMaxBudget 400.
        derivedStateOf { if (selectedMinBudget > 0f) selectedMinBudget else minBudget }
    }
    val actualMaxBudget by remember(selectedMaxBudget) {
        derivedStateOf { if (selectedMaxBudget > 0f) selectedMaxBudget else maxBudget }
    }
    val budgetRange by remember(minBudget, maxBudget) {
        derivedStateOf {
            // The range is built from the effective values, so it always has both ends even when
            // nothing is selected.
            actualMinBudget..actualMaxBudget
        }
    }
    val budgetRangeText by remember(budgetRange) {
        derivedStateOf {
            // The upper end counts as open when it sits on the slider's top bound. Example: bound
            // 900 with no max selected gives an actual max of 900, so isMaxInfinite is true.
            viewModel.getBudgetRangeFromSlider(
                sliderPosition = budgetRange,
                isAtSliderLastPosition = maxBudget == actualMaxBudget,
                maxSliderBudget = maxBudget,
            )
        }
    }
    val histogramList by remember(tmpFilterDataState.value?.histogramList) {
        // An empty list is used when no histogram has been received.
        derivedStateOf { tmpFilterDataState.value?.histogramList ?: listOf() }
    }

    // Destination counters
    val filteredDestinationCount by remember(tmpFilterDataState.value?.filteredDestinationCount) {
        derivedStateOf { tmpFilterDataState.value?.filteredDestinationCount }
    }
    val totalDestinationCount by remember(tmpFilterDataState.value?.totalDestinationCount) {
        derivedStateOf { tmpFilterDataState.value?.totalDestinationCount }
    }
    val showRemoveFilter by remember(totalDestinationCount, filteredDestinationCount) {
        // The action is visible only when the counts differ. Before data arrives both counts are
        // null, which compares equal, so the action stays hidden.
        derivedStateOf { filteredDestinationCount != totalDestinationCount }
    }

    // Themes
    val themesList = remember(tmpFilterDataState.value?.themesList) {
        derivedStateOf { tmpFilterDataState.value?.themesList ?: emptyList() }
    }

    // Flight duration min/max and selection
    val minFlightDuration by remember(tmpFilterDataState.value?.minMaxFlightDuration) {
        // Durations are read through their hours field. When the bounds are absent, both default
        // to 0f.
        derivedStateOf { tmpFilterDataState.value?.minMaxFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }
    val maxFlightDuration by remember(tmpFilterDataState.value?.minMaxFlightDuration) {
        derivedStateOf { tmpFilterDataState.value?.minMaxFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    val selectedMinFlightDuration by remember(tmpFilterDataState.value?.selectedFlightDuration) {
        derivedStateOf { tmpFilterDataState.value?.selectedFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }
    val selectedMaxFlightDuration by remember(tmpFilterDataState.value?.selectedFlightDuration) {
        derivedStateOf { tmpFilterDataState.value?.selectedFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    val actualMinDuration by remember(selectedMinFlightDuration) {
        // As with the budget, 0f means no selection on that end and falls back to the bound.
        derivedStateOf { if (selectedMinFlightDuration > 0f) selectedMinFlightDuration else minFlightDuration }
    }
    val actualMaxDuration by remember(selectedMaxFlightDuration) {
        derivedStateOf { if (selectedMaxFlightDuration > 0f) selectedMaxFlightDuration else maxFlightDuration }
    }
    val durationRange by remember(actualMinDuration, actualMaxDuration) {
        derivedStateOf {
            actualMinDuration..actualMaxDuration
        }
    }
    val durationRangeText by remember(durationRange) {
        // Needs the Context captured above to resolve the formatted duration text.
        derivedStateOf { viewModel.getDurationRangeFromSliderRange(context, durationRange) }
    }

    // Origin label
    val selectedOriginLabel by remember(tmpFilterDataState.value?.selectedOriginLabel) {
        derivedStateOf { tmpFilterDataState.value?.selectedOriginLabel ?: "" }
    }

    // Show all / show less state
    val shouldShowMoreThemes by remember(themesList) {
        // The toggle appears only when there are at least 4 themes.
        derivedStateOf { themesList.value.size > 3 }
    }
    val hasSelectedTheme by remember(themesList) {
        derivedStateOf { themesList.value.any { it.isSelected } }
    }

    // Keyed on the toggle, but the derived block also reads themesList.value, so changes to the
    // theme list are picked up too.
    val visibleThemes: State<List<Theme>> = remember(showAllThemes.value) {
        derivedStateOf {
            // take(3) on a list of 3 or fewer returns the whole list, so the collapsed view never
            // pads or fails.
            if (showAllThemes.value) themesList.value else themesList.value.take(3)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        ComposeAnalytics.UserLandsOnScreen {
            viewModel.sendUserLandsOnDestinationsFilterEvent()
        }

        /**
         * Main scrollable content: filters list.
         */
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = AeroSpacings.aero_space_md,
                    bottom = showDestinationButtonSpacing
                ),
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_md,
                bottom = AeroSpacings.aero_space_xl
            ),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
        ) {
            // While loading, only the 3 skeletons are shown. The header, themes, budget, duration
            // and origin sections are all left out.
            if (isLoading) {
                /**
                 * Skeleton loading: display 3 placeholder items while data loads.
                 */
                items(3) { FilterItemSkeletonContent() }
            } else {
                /**
                 * Dynamic section: themes.
                 * - First 3 by default, with "Show all / Show less" toggle when applicable.
                 */
                item { ThemesHeaderItem(rememberUpdatedState(hasSelectedTheme), themesList)(this) }
                items(visibleThemes.value) { theme ->
                    ThemeFilterContent(theme) {
                        // Passes the theme as it was rendered. The view model decides the new
                        // selection.
                        viewModel.updateThemeSelection(selectedTheme = theme)
                    }
                }
                if (shouldShowMoreThemes) {
                    item { ShowMoreToggleItem(showAllThemes)(this) }
                }

                /**
                 * Budget filter section (only if max budget >= 1).
                 */
                if (maxBudget >= 1f) {
                    // Reached only when maxBudget is at least 1. With no data it defaults to 0f,
                    // so the section stays hidden until real bounds arrive.
                    item {
                        with(
                            BudgetFilterItem(
                                rememberUpdatedState(actualMinBudget),
                                rememberUpdatedState(actualMaxBudget),
                                viewModel,
                                rememberUpdatedState(budgetRangeText),
                                rememberUpdatedState(histogramList),
                                rememberUpdatedState(minBudget..maxBudget)
                            )
                        ) { Content() }
                    }
                }

                /**
                 * Flight duration filter section (only if max duration >= 1).
                 */
                if (maxFlightDuration >= 1f) {
                    // Same rule for durations: hidden while the maximum is below one hour,
                    // including the 0f default.
                    item {
                        with(
                            DurationFilterItem(
                                rememberUpdatedState(actualMinDuration),
                                rememberUpdatedState(actualMaxDuration),
                                viewModel,
                                rememberUpdatedState(durationRangeText),
                                rememberUpdatedState(minFlightDuration..maxFlightDuration)
                            )
                        ) { Content() }
                    }
                }

                /**
                 * Origin section: show current origin and allow changing it.
                 */
                item {
                    // Always present once loading ends, even when the budget and duration sections
                    // are hidden.
                    with(
                        OriginFieldItemContent(
                            selectedOriginLabel = rememberUpdatedState(selectedOriginLabel),
                            viewModel = viewModel,
                            onChangeDestinationClicked = onChangeDestinationClicked
                        )
                    ) { invoke() }
                }
            }
        }

        /**
         * Fixed bottom area with the primary CTA and secondary action.
         */
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(vertical = AeroSpacings.aero_space_md)
        ) {
            AppBottomShadowWrapperComposable {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    /**
                     * Primary CTA: "Show destination".
                     * Shows the current number of filtered destinations.
                     */
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shimmer(isLoading)
                            .automationTag(
                                tag = DESTINATION_FILTER_AUTOMATION_TAG_PREFIX + "_show_destination"
                            ),
                        text = stringResource(
                            R.string.homepage_destinations_list_filtres_button_apply_filtres,
                            filteredDestinationCount?.toString().orEmpty()
                        ),
                        onClick = {
                            showDestinationTapped.value = true
                            onShowDestinationClicked()
                        }
                    )
                    // True only when both counts are known to differ, or when exactly one of them
                    // is null.
                    if (showRemoveFilter) {
                        Spacer(
                            modifier =
                                Modifier.height(
                                    AeroDimensions.aero_asset_size_xs
                                )
                        )

                        /**
                         * Secondary action: "Remove filters".
                         * Visible only when the filtered count differs from the total count.
                         */
                        AppText(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .automationTag(
                                    tag = DESTINATION_FILTER_AUTOMATION_TAG_PREFIX +
                                        "_remove_all_filters"
                                )
                                .clickable(onClick = {
                                    viewModel.clearFilter()
                                }),
                            text = stringResource(R.string.homepage_destinations_list_filtres_button_reset_filtres),
                            textType = TextType.Body.Body1Medium,
                        )
                    }
                }
            }
        }

        /**
         * "No destinations" dialog: shown when the selected origin yields no results.
         */
        showDialog(
            title = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_title),
            text = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_destinations),
            isShown = showNoDestinationsPopup,
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_button),
                    onClick = { onDismissAppDialog() }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    }

    /**
     * When this composable leaves the composition without "Show destination": drops the edits
     * (back to the shown filter) or, after "change origin", filters the list again.
     */
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once, when the screen leaves composition. Recomposition does
        // not trigger it. The states are read at disposal time.
        FilterScreenDisposeEffect(changeOriginTapped, viewModel, filterDataState, showDestinationTapped)
    }
}
