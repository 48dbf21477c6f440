/*
 * Draws the top deals list screen from the state held by TopDealsListViewModel, inside a scaffold
 * whose app bar shows the origin city name. The screen reads the data state and picks one body for
 * it: an error view with a retry, an empty view, or a zones list that covers both loading and
 * success. Every body is wrapped in TopDealsListPage, which puts the filter bar above the body.
 * Filter taps, deal selection and back navigation are passed out to the caller. Result-displayed
 * reports go back to the view model when the screen resumes.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsData
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealsZoneProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealFilter
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsEmptyScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsErrorScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsZones
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsListScreenFilteringEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.OriginLocation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsDataState
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle

/**
 * Reads uiState once at the top, so every branch below uses the same snapshot of data state and
 * origin location. A selected deal reaches the caller together with the origin city code.
 */
@Composable
fun TopDealsListScreen(
    viewModel: TopDealsListViewModel,
    onBackNavigationClicked: () -> Unit,
    onTopDealSelected: (topDeal: TopDeal, categoryId: String, originCityCode: String?) -> Unit,
    onFilterNavigationClicked: (event: TopDealsListScreenFilteringEvents) -> Unit
) {
    val topDealsUiData = viewModel.uiState.topDealsData
    val originLocation: OriginLocation? = viewModel.uiState.originLocation

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = originLocation?.name?.let {
                    // The title is built only when both originLocation and its name are non-null.
                    // Otherwise orEmpty turns the null into an empty title, so no "from" text
                    // appears without a city.
                    stringResource(id = R.string.bestdeals_from, it)
                }.orEmpty(),
                onNavigationClick = onBackNavigationClicked
            )
        },
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                when (topDealsUiData) {
                    // The error page leaves onResultDisplayed at its no-op default, so a resume
                    // while in error reports nothing. The only way out from here is the retry,
                    // which calls reloadTopDeals.
                    TopDealsDataState.Error -> TopDealsListPage(
                        filters = viewModel.filterState,
                        onFilterClicked = {
                            onFilterNavigationClicked(it)
                        }
                    ) {
                        TopDealsErrorScreen(onSearchAgain = viewModel::reloadTopDeals)
                    }

                    // Unlike the error case, the empty result still counts as a displayed result
                    // and is reported on resume.
                    TopDealsDataState.Empty -> TopDealsListPage(
                        filters = viewModel.filterState,
                        onFilterClicked = {
                            onFilterNavigationClicked(it)
                        },
                        onResultDisplayed = viewModel::onResultDisplayed,
                        content = { TopDealsEmptyScreen() }
                    )

                    // Loading and Success share one branch, so the same page and TopDealsZones
                    // tree are used in both states. Only the isLoading flag and the data change
                    // between them.
                    TopDealsDataState.Loading,
                    is TopDealsDataState.Success -> {
                        val isLoading = topDealsUiData is TopDealsDataState.Loading
                        // The safe cast gives null for Loading, so TopDealsZones gets a null list
                        // and a null disclaimer whenever isLoading is true.
                        val data = (topDealsUiData as? TopDealsDataState.Success)?.topDealsData
                        // The deal callback from TopDealsZones carries two values. The third, the
                        // origin code, is added here and is null when no origin location is known.
                        TopDealsListPage(
                            filters = viewModel.filterState,
                            isLoading = isLoading,
                            onFilterClicked = {
                                onFilterNavigationClicked(it)
                            },
                            onResultDisplayed = viewModel::onResultDisplayed,
                            content = {
                                TopDealsZones(
                                    list = data?.topDealsZones,
                                    disclaimerText = data?.disclaimerText,
                                    onTopDealSelected = { topDeal, zone ->
                                        onTopDealSelected(topDeal, zone, originLocation?.code)
                                    },
                                    isLoading = isLoading,
                                    loadImageUrl = viewModel::loadImageUrlForCity
                                )
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Stacks the filter bar over the state-specific content. onResultDisplayed is a no-op unless the
 * caller passes one, and only the Empty, Loading and Success branches do. Because the lifecycle
 * hook lives here, each state's page reports on its own resume.
 */
@Composable
private fun TopDealsListPage(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    filters: TopDealsFilters,
    onFilterClicked: (TopDealsListScreenFilteringEvents) -> Unit,
    onResultDisplayed: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Notify each time the screen is resumed
    composableLifecycle(onEvent = { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) onResultDisplayed()
    })

    // The tinted background fills the whole page, so it shows behind the content, while the filter
    // surface paints its own plain background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(TrinityTheme.colors.backgroundTinted)
    ) {
        // region Top bar
        Surface(
            modifier = Modifier
                .background(TrinityTheme.colors.background)
                .fillMaxWidth()
                .shadow(elevation = Dimens.defaultElevation)
        ) {
            // The same isLoading flag that goes to the zones list is also given to the filter bar,
            // so both reflect one loading state.
            TopDealFilter(
                isLoading = isLoading,
                filters = filters,
                onFilterEvent = onFilterClicked
            )
        }
        // endregion
        content()
    }
}

// region Previews

@AppPreview
@Composable
private fun PreviewTopDealsListPage(
    @PreviewParameter(SampleTopDealsZoneProvider::class) zone: TopDealsZone
) {
    // Builds two zones from one sample: the full zone and a copy cut down to its first deal.
    // first() throws if the provider gives a zone with no deals.
    val data = TopDealsData(
        topDealsZones = listOf(
            zone,
            zone.copy(deals = listOf(zone.deals.first()))
        ),
        disclaimerText = "All amounts are in EUR.",
    )
    AppTheme {
        TopDealsListPage(
            filters = TopDealsFilters(),
            onFilterClicked = {},
            content = {
                TopDealsZones(
                    list = data.topDealsZones,
                    disclaimerText = data.disclaimerText,
                    onTopDealSelected = { _, _ -> },
                    loadImageUrl = { _, _, _ -> null }
                )
            },
            onResultDisplayed = {}
        )
    }
}

@AppPreview
@Composable
private fun PreviewTopDealsListLoadingPage() {
    AppTheme {
        // Matches the live Loading branch: a null list, a null disclaimer and isLoading set to
        // true on both the page and the zones list.
        TopDealsListPage(
            isLoading = true,
            filters = TopDealsFilters(),
            onFilterClicked = {},
            content = {
                TopDealsZones(
                    list = null,
                    disclaimerText = null,
                    onTopDealSelected = { _, _ -> },
                    isLoading = true,
                    loadImageUrl = { _, _, _ -> null }
                )
            }
        )
    }
}

@AppPreview
@Composable
private fun PreviewTopDealsListEmptyPage() {
    AppTheme {
        // Matches the Empty branch except that it leaves onResultDisplayed at its default.
        TopDealsListPage(
            filters = TopDealsFilters(),
            onFilterClicked = {},
            content = { TopDealsEmptyScreen() }
        )
    }
}

@AppPreview
@Composable
private fun PreviewTopDealsErrorPage() {
    AppTheme {
        // The retry action is a no-op here, so tapping it in the preview does nothing.
        TopDealsListPage(
            filters = TopDealsFilters(),
            onFilterClicked = {},
            content = { TopDealsErrorScreen(onSearchAgain = {}) }
        )
    }
}

// endregion
