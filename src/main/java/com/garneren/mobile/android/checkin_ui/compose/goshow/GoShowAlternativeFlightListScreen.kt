/*
 * Renders the alternative flight list screen from the view model's data state, which is collected
 * with lifecycle awareness. The root composable creates one LazyListState and gives it to both the
 * app bar and the list. BodyContent handles Loading and Success on a shared path: it shows a
 * full-screen error when the loaded data carries a first error, and otherwise a lazy list. An
 * Error state shows a dialog instead. The list shows a header followed by shimmer placeholders
 * while loading, or by date tabs and flight cards once loaded, and picking a tab calls the view
 * model's updateDates.
 */
package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.AlternativeFlightList
import com.garneren.mobile.android.checkin_ui.compose.ShowDateTabs
import com.garneren.mobile.android.checkin_ui.compose.ShowErrorDialog
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.model.goshow.GoShowAlternativeFlightListData
import com.garneren.mobile.android.checkin_ui.state.goshow.GoShowDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun AlternativeFlightListScreen(
    viewModel: GoShowViewModel,
    exitButtonClick: () -> Unit,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED. The State object itself is passed
    // down, so its value is read only inside BodyContent.
    val dataState = viewModel.dataState.collectAsStateWithLifecycle()
    // Created here so that the app bar and the LazyColumn share the same scroll state.
    val lazyListState = rememberLazyListState()

    // Only the view model and the callbacks passed in are handed on; this composable keeps no
    // other state.
    AppScaffold(
        topBar = {
            TopBarContent(exitButtonClick, lazyListState)
        },
        content = {
            BodyContent(
                dataState = dataState,
                exitButtonClick = exitButtonClick,
                viewModel = viewModel,
                lazyListState = lazyListState,
                onAvailableOrWaitListItemClicked = onAvailableOrWaitListItemClicked,
                onFlightDetailsClick = onFlightDetailsClick
            )
        },
    )
}

@Composable
private fun TopBarContent(
    exitButtonClick: () -> Unit,
    lazyListState: LazyListState
) {
    TrinityAppBar(
        modifier = Modifier
            .automationTag("go_show_alternative_flight_list_screen_header"),
        title = stringResource(R.string.go_show_alternative_flight_list_title),
        onNavigationClick = { exitButtonClick() },
        lazyListState = lazyListState
    )
}

@Composable
private fun BodyContent(
    dataState: State<GoShowDataState>,
    exitButtonClick: () -> Unit,
    viewModel: GoShowViewModel,
    lazyListState: LazyListState,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit
) {
    when (val state = dataState.value) {
        is GoShowDataState.Loading, is GoShowDataState.Success -> {
            // In Loading, the safe cast gives null, so goShowAlternativeData and its firstError
            // are null too and the list branch runs with placeholders.
            val isLoading = state is GoShowDataState.Loading
            val dataSuccess = state as? GoShowDataState.Success
            val goShowAlternativeData = dataSuccess?.goShowAlternativeFlightData

            // Only a Success whose data has a non-null firstError replaces the list, and its
            // button leaves the screen through exitButtonClick. A null description falls back to
            // the generic error text.
            goShowAlternativeData?.firstError?.let {
                AppErrorScreen(
                    description = it.description ?: stringResource(R.string.generic_error_description),
                    buttonLabel = stringResource(R.string.go_show_error_button),
                    onButtonClick = { exitButtonClick() }
                )
            } ?: run {
                // Track the screen view once the flights are loaded
                LaunchedEffect(isLoading) {
                    // The effect is keyed on isLoading, so it restarts when loading ends. This
                    // check keeps tracking from firing during Loading, and it fires once on first
                    // composition if the state is already Success.
                    if (!isLoading) {
                        viewModel.trackScreenView(AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN)
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TrinityTheme.aeroColors.background.primary),
                    state = lazyListState,
                    contentPadding = PaddingValues(horizontal = AeroPaddings.padding16),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
                ) {
                    // Runs inside the LazyColumn's LazyListScope, so the header, placeholders,
                    // tabs and flights all scroll together under the shared list state.
                    buildListContent(
                        isLoading,
                        goShowAlternativeData,
                        viewModel,
                        onAvailableOrWaitListItemClicked,
                        onFlightDetailsClick
                    )
                }
            }
        }
        is GoShowDataState.Error -> {
            // The description may be null here. That case is left to ShowErrorDialog.
            ShowErrorDialog(state.exception.error?.description, exitButtonClick)
        }
        else -> {}
    }
}

private fun LazyListScope.buildListContent(
    isLoading: Boolean,
    data: GoShowAlternativeFlightListData?,
    viewModel: GoShowViewModel,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit
) {
    // The fixed key keeps the header's identity the same in the loading and loaded layouts.
    item(key = "go_show_alternative_flight_list_screengo_show_header_view") {
        HeaderItem(isLoading, data)
    }
    if (isLoading) {
        // This placeholder has no key, so loading shows six shimmer cards in all: this one plus
        // five keyed ones.
        item { FlightListShimmerCard() }
        // The keys are built from the index, for example "go_show_alternative_flight_list_screen0"
        // through "go_show_alternative_flight_list_screen4".
        items(5, key = { "go_show_alternative_flight_list_screen$it" }) {
            FlightListShimmerCard()
        }
    } else {
        item {
            DateTabsItem(data, viewModel)
        }
        // Every flight card is drawn inside this one lazy item by AlternativeFlightList, rather
        // than as one lazy item per flight.
        item(key = "go_show_alternative_flight_list_screenalternative_flight") {
            AlternativeFlightItems(
                data,
                onAvailableOrWaitListItemClicked,
                onFlightDetailsClick
            )
        }
    }
}

@Composable
private fun LazyItemScope.HeaderItem(
    isLoading: Boolean,
    data: GoShowAlternativeFlightListData?
) {
    AlternativeFlightListHeader(
        isLoading = isLoading,
        data = data,
        automationTag = "go_show_alternative_flight_list_screen"
    )
}

@Composable
private fun LazyItemScope.DateTabsItem(
    data: GoShowAlternativeFlightListData?,
    viewModel: GoShowViewModel
) {
    // isLoading is fixed to false because this item is only built in the loaded branch.
    ShowDateTabs(
        isLoading = false,
        dates = data?.uniqueDepartureDateList,
        onDateSelected = { index -> onDateSelected(viewModel, data, index) }
    )
}

private fun onDateSelected(
    viewModel: GoShowViewModel,
    data: GoShowAlternativeFlightListData?,
    index: Int
) {
    // Sends the first component of the selected date entry together with the index. For example,
    // with three dates and index 1 it sends the second entry's first value. An out-of-range index
    // or null data sends null but still passes the index.
    viewModel.updateDates(data?.uniqueDepartureDateList?.getOrNull(index)?.first, index)
}

@Composable
private fun LazyItemScope.AlternativeFlightItems(
    data: GoShowAlternativeFlightListData?,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit,
) {
    // orEmpty turns null data or a null card list into an empty list.
    AlternativeFlightList(
        alternateFlightList = data?.alternativeFlightCardList.orEmpty(),
        onAvailableOrWaitListItemClicked = onAvailableOrWaitListItemClicked,
        onFlightDetailsClick = onFlightDetailsClick
    )
}
