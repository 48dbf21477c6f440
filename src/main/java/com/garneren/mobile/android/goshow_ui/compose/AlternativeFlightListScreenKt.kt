package com.garneren.mobile.android.goshow_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.state.GoShowDataState
import com.garneren.mobile.android.goshow_ui.util.toAvailabilityType
import com.garneren.mobile.android.goshow_ui.viewmodel.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.FlightListRibbonInfoTabView
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.AppDialogBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.withTestTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.time.LocalDate

/**
 * Screen listing alternative flights. It shows placeholders while loading, the list on success, an
 * error screen when no alternative exists, and a dialog on failure.
 */
@Composable
internal fun AlternativeFlightListScreen(
    viewModel: GoShowViewModel,
    exitButtonClick: () -> Unit,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit,
) {
    // Collection follows the lifecycle, so updates pause while the screen is not at least started.
    val dataState by viewModel.dataState.collectAsStateWithLifecycle()
    // The same list state drives the app bar, which lets the header respond to scrolling of the
    // column.
    val listState = rememberLazyListState()

    AppScaffold(
        header = {
            TrinityAppBar(
                label = stringResource(R.string.alternative_flight_list_title),
                icon = R.drawable.ic_close,
                onButtonClicked = exitButtonClick,
                lazyListState = listState,
                modifier = Modifier.withTestTag(AlternativeFlightListScreenTag.HEADER),
            )
        },
    ) {
        // The delegated value is copied into a local so the branches can smart-cast it. States not
        // matched here leave the scaffold body empty.
        when (val state = dataState) {
            is GoShowDataState.Loading, is GoShowDataState.Success -> {
                val isLoading = state is GoShowDataState.Loading
                // While loading this is null, so the header and the other consumers must accept a
                // missing data object.
                val data = (state as? GoShowDataState.Success)?.goShowAlternativeFlightData

                // A null error message falls back to the generic error text for the title.
                data?.noAlternativeFlightError?.let { error ->
                    AppErrorScreen(
                        title = error.message ?: stringResource(R.string.generic_error_message),
                        description = stringResource(R.string.no_alternative_flight_description),
                        onButtonClicked = exitButtonClick,
                    )
                    // Returning from the scaffold content skips the whole list, so the error
                    // screen replaces the header and tabs instead of stacking above them.
                    return@AppScaffold
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TrinityTheme.colors.background),
                    contentPadding = PaddingValues(horizontal = Dimens.SPACE_MEDIUM),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(Dimens.SPACE_MEDIUM),
                ) {
                    // The header key is the same while loading and after success, so the header
                    // item keeps its identity when the state switches.
                    item(key = "alternative_flight_list_screengo_show_header_view") {
                        AlternativeFlightListHeader(isShimmering = isLoading, data = data, screenTag = "alternative_flight_list_screen")
                    }

                    if (isLoading) {
                        item {
                            // Shimmer for departure date tabs
                            ShowDateTabs(displayShimmeringUI = true)
                        }
                        items(
                            count = 5,
                            key = { index -> "alternative_flight_list_screen$index" },
                        ) {
                            // Alternative flight shimmering
                        }
                    } else {
                        item {
                            ShowDateTabs(
                                displayShimmeringUI = false,
                                uniqueDepartureDateList = data?.uniqueDepartureDateList,
                                onSelectDateTab = { index ->
                                    viewModel.selectAlternativeDate(
                                        data?.uniqueDepartureDateList?.getOrNull(index)?.first,
                                        index,
                                    )
                                },
                            )
                        }

                        // All flight cards are composed inside this one lazy item, so they are
                        // laid out together rather than one lazy item per card.
                        item(key = AlternativeFlightListScreenTag.FLIGHT_LIST) {
                            AlternativeFlightList(
                                alternateFlights = data?.alternateFlight.orEmpty(),
                                onAvailableOrWaitListItemClick = onAvailableOrWaitListItemClicked,
                                onFlightDetailsClick = onFlightDetailsClick,
                            )
                        }
                    }
                }
            }
            is GoShowDataState.Error -> {
                // A missing check-in API error or message falls back to the generic text inside
                // the dialog.
                ShowErrorDialog(errorDescription = state.exception.checkinApiError?.message, onFinish = exitButtonClick)
            }
            else -> {}
        }
    }
}

/**
 * Displays a row of selectable date tabs used to filter alternative flights by departure date.
 *
 * This composable shows:
 * - Shimmering tab placeholders if [displayShimmeringUI] is `true` (loading state)
 * - Date tab buttons if [uniqueDepartureDateList] is available, highlighting the one selected
 *
 * Clicking a tab triggers [onSelectDateTab] when more than one tab is shown. Selection state is
 * derived from the Boolean in each [Pair].
 *
 * @param displayShimmeringUI Whether to show shimmering placeholders instead of the tabs.
 * @param uniqueDepartureDateList List of pairs containing departure [LocalDate] and a `Boolean`
 *        indicating whether the tab is selected.
 * @param onSelectDateTab Callback triggered with the index of the clicked tab.
 */
@Composable
private fun ShowDateTabs(
    displayShimmeringUI: Boolean = false,
    uniqueDepartureDateList: List<Pair<LocalDate, Boolean>>? = emptyList(),
    onSelectDateTab: (Int) -> Unit = {},
) {
    // The row keeps its own remembered scroll state, separate from the screen's column state.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = rememberLazyListState(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.SPACE_SMALL),
    ) {
        if (displayShimmeringUI) {
            // The key is the shimmer tag plus the index, which keeps it unique among the
            // placeholders in this row.
            items(NUMBER_OF_SHIMMERING_BUTTONS, key = { shimmerIndex -> "${AlternativeFlightListScreenTag.DATE_TAB_SHIMMER}$shimmerIndex" }) {
                Box(
                    modifier = Modifier.withTestTag(AlternativeFlightListScreenTag.DATE_TAB_SHIMMER),
                )
            }
        } else if (uniqueDepartureDateList != null) {
            // Keys are built from the position only, so a tab at the same index keeps its key even
            // if its date changes.
            items(uniqueDepartureDateList.size, key = { "alternative_flight_list_screen_departure_date_tab_view$it" }) { index ->
                val date = uniqueDepartureDateList[index].first
                FlightListRibbonInfoTabView(
                    height = 34.dp,
                    selected = uniqueDepartureDateList[index].second,
                    localDate = date,
                    testTag = "${AlternativeFlightListScreenTag.DATE_TAB}$index",
                    onClickAction = {
                        if (uniqueDepartureDateList.size > 1) {
                            // With a single date there is nothing to switch to, so a click on the
                            // only tab is ignored.
                            onSelectDateTab(index)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Renders a list of alternative flight cards, separated by vertical spacing.
 *
 * Each flight card supports interactions for viewing flight details and selecting availability:
 * - [onAvailableOrWaitListItemClick] is triggered when a flight is selected with an availability type
 * - [onFlightDetailsClick] is triggered when the user taps on flight details
 *
 * Both callbacks are only triggered for flights that have a flight number.
 *
 * @param alternateFlights The list of alternative flights to display.
 * @param onAvailableOrWaitListItemClick Callback for when a flight is selected based on availability status.
 * @param onFlightDetailsClick Callback for when a flight's details are requested.
 */
@Composable
private fun AlternativeFlightList(
    alternateFlights: List<FlightListCardData>,
    onAvailableOrWaitListItemClick: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit,
) {
    // A card whose flight number is null is still shown, but its detail and availability clicks do
    // nothing.
    alternateFlights.forEach { flight ->
        FlightListCard(
            flightData = flight,
            displayChooseCta = false,
            onFlightDetailsClick = {
                flight.flightNumber?.let { onFlightDetailsClick(it) }
            },
            onAvailableOrWaitListItemClick = { flightAvailabilityType ->
                flight.flightNumber?.let { flightNumber ->
                    onAvailableOrWaitListItemClick(toAvailabilityType(flightAvailabilityType), flightNumber)
                }
            },
        )
        // A spacer follows every card, including the last one, so the list ends with extra space
        // below it.
        Spacer(modifier = Modifier.height(Dimens.SPACE_MEDIUM))
    }
}

/**
 * Displays a modal dialog showing an error message.
 *
 * This composable presents a simple informational dialog with a given [errorDescription] and a single action button.
 * If no [errorDescription] is provided, a default error message is shown.
 *
 * @param errorDescription The optional error message to display inside the dialog.
 * @param onFinish Callback triggered when the user taps the button or dismisses the dialog.
 */
@Composable
private fun ShowErrorDialog(
    errorDescription: String?,
    onFinish: () -> Unit,
) {
    // The fallback applies only to null. An empty string stays empty and hides the description
    // below.
    val description = errorDescription ?: stringResource(R.string.generic_error_message)
    AppDialogBox(
        title = stringResource(R.string.error_dialog_title),
        description = description,
        buttons = listOf(
            DialogButton(
                label = stringResource(R.string.error_dialog_button),
                onClick = { onFinish() },
            ),
        ),
        isDismissOnBackAllowed = true,
        isDismissOnClickOutsideAllowed = false,
        isDescriptionVisible = description.isNotEmpty(),
        onDismissButtonClick = { onFinish() },
    )
}

/**
 * Object holding test tags used for UI testing in Jetpack Compose.
 *
 * These tags help identify layout elements during automated tests, especially with Compose testing APIs.
 */
internal object AlternativeFlightListScreenTag {
    /**
     * Test tag for the app bar header of the screen.
     */
    const val HEADER = "alternative_flight_list_screen_header"

    /**
     * Test tag for the shimmer version of the date tabs.
     */
    const val DATE_TAB_SHIMMER = "alternative_flight_list_screen_departure_date_tab_shimmer_view"

    /**
     * Test tag prefix for each date tab used to filter flights by date.
     */
    const val DATE_TAB = "alternative_selected_flight__departure_date_tab_"

    /**
     * Key for the list of alternative flight cards.
     */
    const val FLIGHT_LIST = "alternative_flight_list_screen_flight"
}

/**
 * Number of shimmering date tabs displayed in the loading state.
 */
private const val NUMBER_OF_SHIMMERING_BUTTONS = 5
