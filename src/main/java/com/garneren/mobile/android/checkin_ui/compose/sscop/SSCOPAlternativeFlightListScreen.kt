/*
 * Renders the alternative flight list screen from the view model's data state and inbound
 * alternatives state, and sends user actions out as SSCOPCallback values or view model calls. The
 * collected data state is narrowed to its Success list data, and a chain of derivedStateOf values
 * picks each field the screen needs from it. Those State objects are passed down unread, so their
 * values are read inside the lazy list items that use them. The inbound alternatives state drives
 * a loading dialog and a blocking error dialog. On the inbound same-day-return screen, back and up
 * navigation clear the same-day-return selection before the exit callback.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.AlternativeFlightList
import com.garneren.mobile.android.checkin_ui.compose.ShowDateTabs
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPClickActionTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.checkin_ui.model.samedayreturn.SSCOPSameDayReturnDataUIData
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun SSCOPAlternativeFlightListScreen(
    viewModel: SSCOPViewModel,
    onCallback: (SSCOPCallback) -> Unit
) {
    // Collects only while the lifecycle is at least STARTED, and the State object stays the same
    // across recompositions, so it works as a fixed key for the remember calls below.
    val dataState = viewModel.sscopDataState.collectAsStateWithLifecycle()
    // Because the key never changes, each derivedStateOf is built once and re-evaluates whenever
    // dataState.value changes; readers are notified only when the derived result is not equal to
    // the previous one.
    val alternativeFlightListState = remember(dataState) {
        derivedStateOf { alternativeFlightListData(dataState) }
    }
    // The states below read alternativeFlightListState rather than dataState, so they only
    // recompute when the Success list data itself changes.
    val sameDayReturnState = remember(alternativeFlightListState) {
        derivedStateOf { sameDayReturnData(alternativeFlightListState) }
    }
    val initialFlightState = remember(dataState) {
        derivedStateOf { initialFlightCardData(alternativeFlightListState) }
    }
    val dateTabsState = remember(dataState) {
        derivedStateOf { uniqueDepartureDates(alternativeFlightListState) }
    }
    val alternativeFlightsState = remember(dataState) {
        derivedStateOf { alternativeFlightCards(alternativeFlightListState) }
    }
    val noFlightMessageState = remember(dataState) {
        derivedStateOf { noFlightMessage(alternativeFlightListState) }
    }
    val inboundAlternativesState by viewModel.inboundAlternativesState.collectAsStateWithLifecycle()
    // Reading the value here, in the screen body, recomposes the whole screen when it flips;
    // missing same-day-return data counts as false.
    val isInboundAlternativeScreen = sameDayReturnState.value?.isInboundAlternativeScreen == true

    // Enabled only on the inbound screen, so in other cases the back press goes to whatever
    // handler sits below. The selection is cleared before Exit is sent.
    BackHandler(enabled = isInboundAlternativeScreen) {
        viewModel.clearSameDayReturnSelection()
        onCallback(SSCOPCallback.Navigation.Exit)
    }

    // Separate scroll positions for the outbound and the inbound alternatives
    val outboundListState = rememberLazyListState()
    val inboundListState = rememberLazyListState()

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition, so exactly one screen view is sent per visit.
    LaunchedEffect(Unit) {
        viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN)
    }

    // Visible only while the inbound state is Loading; any other state hides it.
    LoadingDialog(
        visible = inboundAlternativesState is SSCOPInboundAlternativesState.Loading,
        loadingText = stringResource(R.string.sscop_loading_message)
    )

    // An Error whose description fails isNotNullOrEmpty leaves errorDescription null, and no error
    // dialog is shown for it.
    val errorDescription = (inboundAlternativesState as? SSCOPInboundAlternativesState.Error)
        ?.description
        .takeIf { it.isNotNullOrEmpty() }

    errorDescription?.let {
        // Back press and outside taps are both disabled. Only the button clears the
        // error through the view model, and the dialog stays visible for as long as the state
        // remains Error.
        showDialog(
            title = stringResource(R.string.sscop_error_dialog_title),
            text = it,
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.sscop_error_dialog_button),
                    onClick = {
                        viewModel.dismissInboundAlternativesError()
                    }
                )
            ),
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("sscop_alternative_flight_list_screen_header"),
                title = stringResource(R.string.sscop_alternative_flight_list_title),
                onNavigationClick = {
                    if (isInboundAlternativeScreen) {
                        viewModel.clearSameDayReturnSelection()
                    }
                    onCallback(SSCOPCallback.Navigation.Exit)
                }
            )
        }
    ) {
        AlternativeFlightListContent(
            alternativeFlightListState = alternativeFlightListState,
            isInboundAlternativeScreen = isInboundAlternativeScreen,
            inboundListState = inboundListState,
            outboundListState = outboundListState,
            initialFlightState = initialFlightState,
            viewModel = viewModel,
            sameDayReturnState = sameDayReturnState,
            onCallback = onCallback,
            dateTabsState = dateTabsState,
            alternativeFlightsState = alternativeFlightsState,
            noFlightMessageState = noFlightMessageState
        )
    }
}

/**
 * Any data state other than Success gives null, so every derived value further down is null as
 * well.
 */
private fun alternativeFlightListData(
    dataState: State<SSCOPDataState>
): SSCOPAlternativeFlightListUIData? {
    return (dataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
}

private fun sameDayReturnData(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>
): SSCOPSameDayReturnDataUIData? {
    return alternativeFlightListState.value?.sscopSameDayReturnDataUIData
}

@Composable
private fun AlternativeFlightListContent(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>,
    isInboundAlternativeScreen: Boolean,
    inboundListState: LazyListState,
    outboundListState: LazyListState,
    initialFlightState: State<FlightListCardData?>,
    viewModel: SSCOPViewModel,
    sameDayReturnState: State<SSCOPSameDayReturnDataUIData?>,
    onCallback: (SSCOPCallback) -> Unit,
    dateTabsState: State<ImmutableList<Pair<LocalDate, Boolean>>?>,
    alternativeFlightsState: State<List<FlightListCardData>?>,
    noFlightMessageState: State<String?>,
) {
    // The stepper or spacer sits outside the LazyColumn, so it stays fixed while the list scrolls.
    Column {
        // A true hasPendingCheckin shows a 3-segment stepper with 1 segment completed. False or
        // missing data shows a 16-spacing gap instead.
        if (alternativeFlightListState.value?.hasPendingCheckin == true) {
            HorizontalStepperComponent(
                segments = 3,
                completed = 1
            )
        } else {
            Spacer(modifier = Modifier.size(AeroSpacings.spacing16))
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = TrinityTheme.aeroColors.background.primary),
            state = if (isInboundAlternativeScreen) inboundListState else outboundListState,
            contentPadding = PaddingValues(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16
            ),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
        ) {
            // The State objects are passed unread, so each item's content reads the values it
            // needs.
            alternativeFlightListItems(
                initialFlightState = initialFlightState,
                alternativeFlightListState = alternativeFlightListState,
                viewModel = viewModel,
                sameDayReturnState = sameDayReturnState,
                onCallback = onCallback,
                dateTabsState = dateTabsState,
                alternativeFlightsState = alternativeFlightsState,
                noFlightMessageState = noFlightMessageState,
            )
        }
    }
}

private fun LazyListScope.alternativeFlightListItems(
    initialFlightState: State<FlightListCardData?>,
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>,
    viewModel: SSCOPViewModel,
    sameDayReturnState: State<SSCOPSameDayReturnDataUIData?>,
    onCallback: (SSCOPCallback) -> Unit,
    dateTabsState: State<ImmutableList<Pair<LocalDate, Boolean>>?>,
    alternativeFlightsState: State<List<FlightListCardData>?>,
    noFlightMessageState: State<String?>,
) {
    // Explicit keys must be unique within the list. The sort and filter item further down has no
    // key, so it is keyed by its position.
    item("sscop_alternative_flight_list_screen_initial_flight") {
        // The let lambda ends with Spacer, which returns Unit rather than null, so the elvis falls
        // through only when there is no initial flight card. The rebooked section shows only in
        // that case, and if both are null the trailing ?: Unit leaves this item empty.
        initialFlightState.value?.let { initialFlightCardData ->
            SSCOPInitialFlightCardView(
                data = initialFlightCardData,
                pair = viewModel.getInitialFlightCardStyle(sameDayReturnState.value),
                onCallback = onCallback,
                onToggle = {
                    viewModel.trackClickAction(
                        SSCOPClickActionTypeEnum.SSCOP_ALTERNATE_FLIGHT_LIST_INITIAL_FLIGHT,
                        it
                    )
                }
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension24))
        } ?: alternativeFlightListState.value?.rebookingFlightCardData?.let { rebookedFlightCardData ->
            SSCOPRebookedFlightCardView(rebookedFlightCardData) {
                onCallback(SSCOPCallback.RebookedScreen.FlightDetails)
            }
            // isDismissible is false, so this notice stays for as long as the rebooked branch is
            // shown.
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding24)
                    .automationTag("sscop_alternative_flight_list_screen__rebooked_flight_notification"),
                title = stringResource(R.string.sscop_rebooked_flight_notification_title),
                text = stringResource(R.string.sscop_rebooked_flight_notification_message),
                isDismissible = false
            )
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding8)
                    .automationTag("sscop_alternative_flight_list_screen_rebooked_flighttitle"),
                textType = AeroTextType.Headline.MD,
                text = stringResource(R.string.sscop_rebooked_flight_title)
            )
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("sscop_alternative_flight_list_screen_rebooked_flight_description"),
                textType = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.sscop_rebooked_flight_description)
            )
        } ?: Unit
    }
    // When dateTabsState is null, ShowDateTabs receives null, so this item's content depends on
    // how that component handles a missing list.
    item("sscop_alternative_flight_list_screen_departure_date_tabs") {
        ShowDateTabs(
            dates = dateTabsState.value,
            onDateSelected = { index ->
                viewModel.onDateTabSelected(
                    alternativeFlightListState.value,
                    dateTabsState.value?.getOrNull(index)?.first,
                    index
                )
            }
        )
    }
    item {
        // Missing filter and sort data falls back to empty descriptions and a filter count of 0.
        AlternativeFlightSortAndFilterOptions(
            onFilterClick = { onCallback(SSCOPCallback.SSCOPFilterNavigation.OpenFilterBottomSheet) },
            onSortClick = { onCallback(SSCOPCallback.SSCOPSortNavigation.OpenSortBottomSheet) },
            sortDescription = alternativeFlightListState.value?.filterAndSortData?.activeSortDescription ?: "",
            filterText = alternativeFlightListState.value?.filterAndSortData?.activeFilterText ?: "",
            filterCount = alternativeFlightListState.value?.filterAndSortData?.activeFilterState?.getSelectedCount() ?: 0
        )
    }
    item("sscop_alternative_flight_list_screenalternative_flight") {
        // The flag is captured when this item composes, and the click lambda below uses that
        // captured value.
        val isOutboundAlternativeScreen = sameDayReturnState.value?.isOutboundAlternativeScreen == true
        // Both conditions must hold. A fallback message with no filter selected shows no
        // clear-filters option, because there is nothing to clear.
        val showFilterFallback = alternativeFlightListState.value?.hasFilterFallbackMessage == true &&
                alternativeFlightListState.value?.filterAndSortData?.activeFilterState?.isAnySelected() == true
        AlternativeFlightList(
            alternateFlightList = alternativeFlightsState.value ?: emptyList(),
            message = noFlightMessageState.value,
            showClearFilters = showFilterFallback,
            onAvailableOrWaitListItemClicked = { type, connectionId ->
                onCallback(
                    if (isOutboundAlternativeScreen) {
                        // While picking the outbound leg of a same-day return, only the connection
                        // id is sent and the availability type is dropped.
                        SSCOPCallback.AlternativeFlightList.SelectOutboundForSameDayReturn(connectionId)
                    } else {
                        // In every other case the type is sent with the connection id, so the
                        // caller can tell an available pick from a waitlist pick.
                        SSCOPCallback.AlternativeFlightList.SelectFlight(type, connectionId)
                    }
                )
            },
            onFlightDetailsClick = {
                onCallback(SSCOPCallback.AlternativeFlightList.ViewFlightDetails(it))
            },
            onClearFiltersClick = {
                onCallback(SSCOPCallback.SSCOPFilterNavigation.ClearAllFilterOption)
            }
        )
    }
}

/**
 * The pair from getInitialFlightCardStyle is split here: first is the title, second is the
 * warning color, which the initial flight view does not draw.
 */
@Composable
private fun SSCOPInitialFlightCardView(
    data: FlightListCardData,
    pair: Pair<Int, Int>,
    onCallback: (SSCOPCallback) -> Unit,
    onToggle: (Boolean) -> Unit
) {
    // Only the title comes from the style pair; the expanded and collapsed checkbox labels and the
    // headline type are fixed for this screen.
    SSCOPInitialFlightScreenView(
        titleRes = pair.first,
        expandedLabelRes = R.string.sscop_initial_flight_checkbox_text,
        collapsedLabelRes = R.string.sscop_initial_flight_checkbox_pre_text,
        type = AeroTextType.Headline.MD,
        initialFlightCardData = data,
        automationTag = "sscop_alternative_flight_list_screen_initial_flight",
        onToggle = onToggle,
        onViewDetails = onCallback
    )
}

@Composable
private fun SSCOPRebookedFlightCardView(
    data: FlightListCardData,
    onViewFlightDetailsOfRebookedFlightClick: () -> Unit
) {
    // A thin wrapper that fixes the automation tag and passes the click straight through.
    SSCOPRebookedFlightScreenView(
        rebookedFlightCardData = data,
        automationTag = "sscop_alternative_flight_list_screen_rebooked_flight",
        onClick = onViewFlightDetailsOfRebookedFlightClick
    )
}

/**
 * Used as a derivedStateOf body, so reading .value here registers the dependency on the list data;
 * the active initial flight card is chosen upstream.
 */
private fun initialFlightCardData(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>
): FlightListCardData? {
    return alternativeFlightListState.value?.activeInitialFlightCardData
}

/**
 * Each entry pairs a departure date with a Boolean flag. The list is immutable, so derivedStateOf
 * can compare results by equality.
 */
private fun uniqueDepartureDates(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>
): ImmutableList<Pair<LocalDate, Boolean>>? {
    return alternativeFlightListState.value?.activeUniqueDepartureDateList
}

/**
 * A null result is turned into an empty list by the flight list item, not here.
 */
private fun alternativeFlightCards(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>
): List<FlightListCardData>? {
    return alternativeFlightListState.value?.activeAlternativeFlightCardList
}

/**
 * Null when the list data is missing or carries no active no-flight message; AlternativeFlightList
 * receives it as is.
 */
private fun noFlightMessage(
    alternativeFlightListState: State<SSCOPAlternativeFlightListUIData?>
): String? {
    return alternativeFlightListState.value?.activeNoFlightMessage
}
