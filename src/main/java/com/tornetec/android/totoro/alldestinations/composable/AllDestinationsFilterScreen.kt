/*
 * Builds the destinations filter screen from the view model's selected-filter state: theme chips,
 * budget and flight-duration range sliders, an origin picker, a bottom bar with the matching
 * destination count, and a dialog shown when the chosen origin has no destinations.
 * AllDestinationsFilterScreen collects the view model flows and derives each displayed value
 * through remembered derivedStateOf holders. It then hands plain values and callbacks to private
 * section composables. User actions go back either as view model calls (toggleTheme,
 * updateBudgetSelection, updateFlightDurationSelection, clearFilter, setPopupVisible) or as the
 * navigation callbacks the caller supplies. The bottom bar is drawn over the list, so its measured
 * height is fed back into a spacer at the end of the list.
 */
package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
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
import com.tornetec.android.totoro.alldestinations.state.AllDestinationDataState
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.util.image.getThemeIconRes
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.rangeTo

/**
 * Hosts the whole filter screen, with nearly every shown value read from selectedFiltersFlow. Its
 * initial null makes the sliders hide, the theme list empty and the origin label blank.
 * onChangeDestinationClicked runs after the popup flag is set on the view model,
 * onShowDestinationClicked runs when the apply button is pressed, and onDismissAppDialog runs when
 * the no-destinations dialog is confirmed.
 */
@Composable
fun AllDestinationsFilterScreen(
    viewModel: AllDestinationViewModel,
    onShowDestinationClicked: () -> Unit,
    onChangeDestinationClicked: () -> Unit,
    onDismissAppDialog: () -> Unit
) {
    // Passed only to formatFlightTimeRange.
    val context = LocalContext.current
    // Whether every theme chip is listed instead of the first three; this is local UI state and is
    // lost when the composable leaves composition.
    val showMore = remember { mutableStateOf(false) }
    val isShowDestinationClicked = remember { mutableStateOf(false) }

    // Drives the loading placeholders and the button shimmer through isLoading.
    val destinationDataState =
        viewModel.destinationDataStateFlow.collectAsStateWithLifecycle()
    val filterData = viewModel.filterDataFlow.collectAsStateWithLifecycle(initialValue = null)
    // Source of nearly every value on the screen; every derived value below maps its null start
    // value to a default.
    val pendingFilterData = viewModel.selectedFiltersFlow.collectAsStateWithLifecycle(initialValue = null)
    val isPopupVisible = viewModel.isPopupVisibleFlow.collectAsStateWithLifecycle(initialValue = false)

    val density = LocalDensity.current
    // Height of the overlaid bottom bar, which starts at dimension32 until the first layout
    // reports the real height through onHeightChanged.
    val bottomBarHeight = remember { mutableStateOf(AeroDimensions.dimension32) }

    val isLoading = remember(destinationDataState.value) {
        // True only for the Loading state; any other state shows the filter content.
        derivedStateOf { destinationDataState.value is AllDestinationDataState.Loading }
    }
    
    val showDialog = remember(pendingFilterData.value?.showNoDestinationsPopupForSelectedOrigin) {
        // A null flag or null filter data counts as false, so the dialog stays hidden until the
        // flag is exactly true.
        derivedStateOf { pendingFilterData.value?.showNoDestinationsPopupForSelectedOrigin == true }
    }


    // The slider bounds come from minMaxBudget, and missing data gives 0f. The budget section
    // needs stopsMax to be at least 1f, so missing data hides it.
    val stopsMin = remember(pendingFilterData.value?.minMaxBudget) {
        derivedStateOf { pendingFilterData.value?.minMaxBudget?.first?.toFloat() ?: 0f }
    }
    val stopsMax = remember(pendingFilterData.value?.minMaxBudget) {
        derivedStateOf { pendingFilterData.value?.minMaxBudget?.second?.toFloat() ?: 0f }
    }

    // The user's chosen budget, kept apart from its bounds above; it is 0f when nothing is chosen.
    val priceMin = remember(pendingFilterData.value?.selectedBudget) {
        derivedStateOf { pendingFilterData.value?.selectedBudget?.first?.toFloat() ?: 0f }
    }
    val priceMax = remember(pendingFilterData.value?.selectedBudget) {
        derivedStateOf { pendingFilterData.value?.selectedBudget?.second?.toFloat() ?: 0f }
    }

    // a selected bound of 0 falls back to the budget bound
    val priceStart = remember(priceMin.value) {
        // Example: minMaxBudget (100, 900) and selectedBudget (0, 500) give priceStart 100 and
        // priceEnd 500. A chosen bound of exactly 0 cannot be told apart from no choice.
        derivedStateOf { priceMin.value.takeIf { it > 0f } ?: stopsMin.value }
    }
    val priceEnd = remember(priceMax.value) {
        derivedStateOf { priceMax.value.takeIf { it > 0f } ?: stopsMax.value }
    }
    val priceRange = remember(stopsMin.value, stopsMax.value) {
        // The same range feeds the histogram highlight and the slider thumbs, so the two always
        // agree.
        derivedStateOf { priceStart.value..priceEnd.value }
    }
    val rangeSummary = remember(priceRange.value) {
        // The middle argument is true when the upper thumb sits at the budget maximum. With bounds
        // (100, 900), a priceEnd of 900 gives true and 500 gives false. The label text itself
        // comes from the view model.
        derivedStateOf { viewModel.formatBudgetLabel(priceRange.value, stopsMax.value == priceEnd.value, stopsMax.value) }
    }

    // histogram
    val histogramList = remember(pendingFilterData.value?.histogramList){
        // Histogram entries passed through unchanged to AppHistogram; the list is empty when there
        // is no data.
        derivedStateOf { pendingFilterData.value?.histogramList.orEmpty() }}

    // The filtered count shown on the apply button; it is null without data, and the button then
    // shows 0.
    val mstops = remember(pendingFilterData.value?.filteredDestinationCount) {
        derivedStateOf {  pendingFilterData.value?.filteredDestinationCount }
    }

    val totalDestinationCount = remember(pendingFilterData.value?.totalDestinationCount) {
        derivedStateOf {  pendingFilterData.value?.totalDestinationCount }
    }

    // shows the reset action when the filtered count differs from the total
    val isFilterChanged = remember(totalDestinationCount.value, mstops.value) {
        // Two null counts compare equal, so the reset action stays hidden before data arrives; 12
        // filtered out of 40 in total shows it.
        derivedStateOf {
            mstops.value != totalDestinationCount.value
        }
    }

    //themes
    val themesList = remember(pendingFilterData.value?.themesList) {
        // All themes, selected or not; the chips, the header counter and the show-more toggle all
        // derive from this one list.
        derivedStateOf { pendingFilterData.value?.themesList.orEmpty() }
    }
    //flight
    val durationstart = remember(pendingFilterData.value?.minMaxFlightDuration) {
        // Duration slider bounds come from the hours of minMaxFlightDuration; a missing pair gives
        // 0f, which hides the duration section.
        derivedStateOf { pendingFilterData.value?.minMaxFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }

    val durationEnd = remember(pendingFilterData.value?.minMaxFlightDuration) {
        derivedStateOf { pendingFilterData.value?.minMaxFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    // selected flight duration
    val tripduration = remember(pendingFilterData.value?.selectedFlightDuration) {
        // The chosen duration in the same hours value, and 0f when nothing is chosen.
        derivedStateOf { pendingFilterData.value?.selectedFlightDuration?.first?.hours?.toFloat() ?: 0f }
    }
    val tripdurationEnd = remember(pendingFilterData.value?.selectedFlightDuration) {
        derivedStateOf { pendingFilterData.value?.selectedFlightDuration?.second?.hours?.toFloat() ?: 0f }
    }
    val tripStart = remember(tripduration.value) {
        // Same zero fallback as the budget: a choice of (0, 6) against bounds (2, 14) gives the
        // range 2..6.
        derivedStateOf { tripduration.value.takeIf { it > 0f } ?: durationstart.value }
    }
    val tripEnd = remember(tripdurationEnd.value) {
        derivedStateOf { tripdurationEnd.value.takeIf { it > 0f } ?: durationEnd.value }
    }

    val durationrange = remember(tripStart.value, tripEnd.value) {
        derivedStateOf { tripStart.value..tripEnd.value }
    }
    //summary
    val summary = remember(durationrange.value) {
        // Rebuilt by the view model whenever durationrange changes.
        derivedStateOf {viewModel.formatFlightTimeRange(context, durationrange.value ) }
    }
    val originLabel = remember(pendingFilterData.value?.selectedOriginLabel) {
        // An empty string when no origin label exists, so the text field shows nothing.
        derivedStateOf { pendingFilterData.value?.selectedOriginLabel ?: "" }
    }

    val shouldShowMoreButton = remember(themesList) {
        // Example: five themes show the toggle, but exactly three do not, because they all fit in
        // the collapsed view.
        derivedStateOf { themesList.value.size > 3 }
    }

    val isChipSelected = remember(themesList) {
        // Decides whether the header shows the selected-theme counter.
        derivedStateOf { themesList.value.any{it.isSelected} }
    }

    val visibleChipList = remember(showMore.value) {
        // Collapsed shows take(3), so with five themes only the first three chips appear until
        // showMore flips; take(3) on a shorter list returns the whole list.
        derivedStateOf { if (showMore.value) themesList.value else themesList.value.take(3) }
    }
    // Runs again on each change of showDialog and tracks only the switch to true. This includes
    // the first composition if the flag is already set.
    LaunchedEffect(showDialog.value) {
        if (showDialog.value) {
            viewModel.trackOriginSearchOpened()
        }
    }

    // Main screen
    Box(modifier = Modifier.fillMaxSize()) {
        // Filter content

        ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = { viewModel.trackOriginSearchClosed() })
        // Scrollable filter content under the overlaid bottom bar.
        LazyColumn(
            modifier = Modifier.fillMaxSize()
                .padding(vertical = AeroPaddings.padding16),
            contentPadding = PaddingValues(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding24
            ),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        ) {
            // While loading, three shimmering 80 dp boxes replace every section, so no filter
            // control can be used.
            if (isLoading.value) {
                // loading placeholders
                items(3) {
                    // Placeholder with a fixed height, so the list keeps roughly its shape while
                    // data loads.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.dimension80)
                            .shimmer(true)
                    )
                }
            } else {
                // themes
                item {
                    // The counter counts selected themes across the whole list, not only the chips
                    // that are visible.
                    ThemesHeaderSection(
                        hasSelectedThemes = isChipSelected.value,
                        selectedCount = themesList.value.count { it.isSelected }
                    )
                }
                // The visible list itself is the item key, so the item gets a new key whenever
                // that list stops equalling the previous one, such as when it expands from three
                // chips to five.
                item(key = visibleChipList.value) {
                    ThemeChipsList(
                        themes = visibleChipList.value,
                        onChipClicked = { viewModel.toggleTheme(it) }
                    )
                }
                // Added only when there are more than three themes.
                if (shouldShowMoreButton.value)
                {
                    item {
                        ThemesShowMoreLessToggle(
                            showMore = showMore.value,
                            onToggle = { showMore.value = !showMore.value }
                        )
                    }
                }
                // budget filter
                if (stopsMax.value >= 1f) {
                    // Shown only when the budget maximum is at least 1, which leaves out the 0f
                    // default used when no bounds exist.
                    item {
                        BudgetFilterSection(
                            rangeSummary = rangeSummary.value,
                            priceRange = priceRange.value,
                            stopsMin = stopsMin.value,
                            stopsMax = stopsMax.value,
                            histogramList  = histogramList.value,
                            allDestinationViewModel = viewModel
                        )
                    }
                }
                // Same rule for duration: an upper bound below 1, including the 0f default, hides
                // the section.
                if (durationEnd.value >= 1f) {
                    item {
                        FlightDurationFilterSection(
                            durationSummary = summary.value,
                            durationRange = durationrange.value,
                            durationMin = durationstart.value,
                            durationMax = durationEnd.value,
                            allDestinationViewModel = viewModel
                        )
                    }
                }
                item {
                    // The popup flag is set on the view model before the caller's navigation
                    // callback runs.
                    OriginPickerSection(
                        originLabel = originLabel.value,
                        onDestinationPickerClicked = { 
                            viewModel.setPopupVisible(true)
                            onChangeDestinationClicked()
                        }
                    )
                }
                item {
                    // Keeps the bottom bar's height free at the end of the list, so the last
                    // section can scroll clear of the bar drawn on top.
                    Spacer(modifier = Modifier.height(bottomBarHeight.value))
                }
            }
        }
        // bottom bar
        FilterBottomBar(
            isLoading = isLoading.value,
            count = mstops.value ?: 0,
            isMinSelectedAfterClick = isFilterChanged.value,
            onDisplayClicked = {
                isShowDestinationClicked.value = true
                onShowDestinationClicked()
            },
            onResetClicked = { viewModel.clearFilter() },
            heightpx = with(density) { bottomBarHeight.value.roundToPx() },
            onHeightChanged = { h ->
                bottomBarHeight.value = with(density) { h.toDp() }
            })

        // Dialog
        FilterDialog(
            isDialogVisible = showDialog.value,
            onConfirmDialog = onDismissAppDialog
        )
    }

    DisposableEffect(Unit) {
        onDispose {

        }
    }
}
/**
 * Pins the apply button, and the reset text when filters have changed, to the bottom of the parent
 * Box, and reports its own pixel height back. heightpx is the caller's last known height,
 * converted from dp with the current density; the caller converts the reported value back to dp.
 */
@Composable
private fun BoxScope.FilterBottomBar(
    isLoading: Boolean,
    count: Int,
    isMinSelectedAfterClick: Boolean,   // true => état changé
    onDisplayClicked: () -> Unit,
    onResetClicked: () -> Unit,
    heightpx: Int,
    onHeightChanged: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .onGloballyPositioned { coords ->
                val h = coords.size.height
                // Reports only on a mismatch, for example 168 px measured against the starting
                // dimension32 in pixels, instead of on every layout pass.
                if (h != heightpx) {
                    onHeightChanged(h)
                }
            }
    ) {
        AppBottomActionWrapperComposable(
            containerColor = TrinityTheme.aeroColors.background.primary,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The label is formatted with the filtered destination count, and the button
                    // shimmers while the screen is loading.
                    AppButton(
                        modifier = Modifier.fillMaxWidth()
                            .shimmer(isLoading)
                            .automationTag("destinations_filter_show_destination"),
                        text = stringResource(
                            R.string.homepage_destinations_list_filters_button_apply_filters, count.toString()
                        )
                    ) {
                        // The caller marks the click, then runs its navigation callback.
                        onDisplayClicked()
                    }
                    // The reset text appears only when the filtered count differs from the total.
                    if (isMinSelectedAfterClick) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                        // Tapping this text calls onResetClicked, which the screen wires to
                        // clearFilter.
                        AppText(
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                .automationTag("destinations_filter_remove_all_filters")
                                .clickable {onResetClicked()},
                            type = AeroTextType.Body.MD.Medium,
                            text = stringResource(R.string.homepage_destinations_list_filtres_button_reset_filtres)
                        )
                    }
                }
            }
        )
    }
}
/**
 * Budget filter: a heading, the summary made by the view model, a histogram with the selected
 * range highlighted, and a range slider limited to stopsMin..stopsMax. The section keeps no slider
 * state of its own: each move goes straight to updateBudgetSelection, and the thumbs show whatever
 * priceRange the caller passes in.
 */
@Composable
private fun BudgetFilterSection(
    rangeSummary: String,
    priceRange: ClosedFloatingPointRange<Float>,
    stopsMin: Float,
    stopsMax: Float,
    histogramList: List<Pair<Int, ClosedFloatingPointRange<Float>>>,
    allDestinationViewModel: AllDestinationViewModel
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.padding(top = AeroPaddings.padding24)
                .automationTag("budget_destinations_filter_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.homepage_destinations_list_filtres_filter_budget_header)
        )
        AppText(
            modifier = Modifier.automationTag("budget_destinations_filter_value")
                .padding(top = AeroPaddings.padding4),
            text = rangeSummary
        )
        // The highlighted range is rebuilt from the same bounds as the slider position.
        AppHistogram(
            modifier = Modifier
                .padding(
                    start = AeroPaddings.padding12,
                    top = AeroPaddings.padding16,
                    end = AeroPaddings.padding8
                )
                .fillMaxWidth()
                .height(AeroDimensions.dimension80),
            histogramDataWithRange = histogramList,
            selectedRange = priceRange.start..priceRange.endInclusive
        )
        // hasSteps is true here, unlike the duration slider.
        AppRangeSlider(
            modifier = Modifier.automationTag("budget_destinations_filter_budgetRangeSlider")
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = AeroPaddings.padding16),
            sliderPosition = priceRange,
            minMaxRange = stopsMin..stopsMax,
            hasSteps = true,
            onValueChanged = { s, e -> allDestinationViewModel.updateBudgetSelection(s, e) }
        )
    }
}
/**
 * Flight-duration filter, laid out like the budget section but with no histogram and with hasSteps
 * false. Each change sends the new start and end to updateFlightDurationSelection, and the thumbs
 * follow durationRange from the caller.
 */
@Composable
private fun FlightDurationFilterSection(
    durationSummary: String,
    durationRange: ClosedFloatingPointRange<Float>,
    durationMin: Float,
    durationMax: Float,
    allDestinationViewModel: AllDestinationViewModel
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.automationTag("flight_duration_destinations_filter_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.homepage_destinations_list_filtres_filter_flight_time_header)
        )
        AppText(
            modifier = Modifier.automationTag("flight_duration_destinations_filter_value")
                .padding(top = AeroPaddings.padding4),
            text = durationSummary
        )
        // minMaxRange is durationMin..durationMax, which the caller only shows when durationMax is
        // at least 1.
        AppRangeSlider(
            modifier = Modifier.automationTag("flight_duration_destinations_filter_durationRangeSlider")
                .padding(AeroPaddings.padding16),
            sliderPosition = durationRange,
            minMaxRange = durationMin..durationMax,
            hasSteps = false,
            onValueChanged = { s, e -> allDestinationViewModel.updateFlightDurationSelection(s, e) }
        )
    }
}

// themes:
@Composable
private fun ThemesHeaderSection(
    hasSelectedThemes: Boolean,
    selectedCount: Int
){
    // Themes heading, followed by the counter text only while at least one theme is selected.
    Row(
        modifier = Modifier.padding(bottom = AeroPaddings.padding8)
    ) {
        AppText(
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.homepage_destinations_list_filtres_filter_themes_header)
        )

        if (hasSelectedThemes) {
            // Example: two selected themes format the counter string with 2.
            val countText = stringResource(
                R.string.homepage_destinations_list_filtres_filter_themes_header_counter,
                selectedCount
            )
            AppText(
                modifier = Modifier
                    .padding(start = AeroPaddings.padding4)
                    .automationTag("destinations_filter_number_of_themes_selected"),
                text = countText
            )
        }
    }
}
/**
 * Chips for the given themes, each with an icon taken from its code; themes with a missing or
 * empty code or label are skipped.
 */
@Composable
private fun ThemeChipsList(
    themes: List<InspireTheme>,
    onChipClicked: (InspireTheme) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.Start
    ) {
        themes.filter { it.code.isNotNullOrEmpty() && it.label.isNotNullOrEmpty() }.forEach {
            // The chip reports its title, which is mapped back to the first theme with that label.
            // If two themes share a label, a click on either one toggles the first.
            ChipView(
                type = ChipType.SQUARE,
                title = it.label ?: "",
                isSelected = it.isSelected,
                leadingIcon = it.code?.getThemeIconRes(),
                onChipClick = { selectedTitle ->
                    themes.firstOrNull { selectedTitle == it.label }?.let(onChipClicked)
                }
            )
        }
    }
}
/**
 * Link-coloured text whose wording and automation tag switch with showMore; the caller does the
 * flip itself through onToggle.
 */
@Composable
private fun ThemesShowMoreLessToggle(
    showMore: Boolean,
    onToggle: () -> Unit
){
    AppText(
        modifier = Modifier
            .clickable { onToggle() }
            .automationTag(
                if (showMore) "destinations_filter_show_less"
                else "destinations_filter_show_more"
            ),
        text = stringResource(
            if (showMore)
                R.string.homepage_destinations_list_filtres_button_show_less
            else
                R.string.homepage_destinations_list_filtres_button_show_more
        ),
        color = TrinityTheme.aeroColors.text.link
    )
}
/**
 * Origin heading, then a text field showing originLabel with an empty label and placeholder;
 * tapping the field calls onDestinationPickerClicked.
 */
@Composable
private fun OriginPickerSection(
    originLabel: String,
    onDestinationPickerClicked: () -> Unit
) {
    AppText(
        modifier = Modifier.automationTag("origin_destinations_filter_title"),
        type = AeroTextType.Body.MD.Bold,
        text = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_header)
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    AppTextField(
        automationTag = "destinations_filter_selected_origin",
        label = "",
        placeholder = "",
        text = originLabel,
        onClick = onDestinationPickerClicked
    )
}
/**
 * Wraps showDialog for the no-destinations case. Visibility follows isDialogVisible, a back press
 * or a tap outside dismisses it, and its one button calls onConfirmDialog.
 */
@Composable
private fun FilterDialog(
    isDialogVisible: Boolean,
    onConfirmDialog: () -> Unit
){
    showDialog(
        title = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_title),
        text = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_destinations),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.homepage_destinations_list_filtres_filter_origin_picker_error_no_destinations_button),
                onClick = onConfirmDialog
            )
        ),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        isShown = isDialogVisible,
    )
}
