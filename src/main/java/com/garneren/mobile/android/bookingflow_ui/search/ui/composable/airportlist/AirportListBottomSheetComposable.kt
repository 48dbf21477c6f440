/*
 * Shows a search field above a list of airports for choosing the origin or destination of the
 * flight at flightIndex, backed by an AirportListViewModel that Koin creates with a station type
 * derived from isOrigin. The view model's state is collected with the lifecycle. Each keystroke is
 * sent to the view model to refilter, and its Loading or Success state decides which rows follow
 * the field. Every row click calls selectStopover with the picked airport and flightIndex, then
 * the optional onAirportSelected callback, so the caller can close the sheet.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.airportlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.buildDisplayName
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListDefaultData
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListParameters
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.StationType
import com.garneren.mobile.android.bookingflow_ui.airportlist.ui.AirportListItemView
import com.garneren.mobile.android.bookingflow_ui.airportlist.ui.AirportListViewModel
import com.garneren.mobile.android.bookingflow_ui.airportlist.ui.HighlightedAirportListItems
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Displays a searchable list of airports to pick an origin or a destination.
 */
@Composable
@Suppress("LongMethod")
fun AirportListBottomSheetComposable(
    isOrigin: Boolean,
    flightIndex: Int,
    automationTagAirportSelectionPrefix: String,
    landOnScreenCallback: () -> Unit,
    onAirportSelected: (() -> Unit)? = null
) {
    // Resolved once here so the same text can be passed into the view model parameters and used as
    // a key for remembering them.
    val placeholder = stringResource(R.string.G)

    // The provider lambda is remembered so koinViewModel gets a stable parameters provider; a new
    // lambda is built only when isOrigin or the placeholder text changes.
    val parametersHolder =
        remember(isOrigin, placeholder) {
            {
                // The station type follows isOrigin: true gives ORIGIN and false gives
                // DESTINATION, so one view model type serves both pickers.
                parametersOf(
                    AirportListParameters(
                        AirportListDefaultData(if (isOrigin) StationType.ORIGIN else StationType.DESTINATION),
                        placeholder
                    )
                )
            }
        }

    // The parameters are used when Koin creates the view model; an instance that already exists
    // for the current owner is returned as is.
    val viewModel: AirportListViewModel = koinViewModel(parameters = parametersHolder)

    // The LiveData state is turned into a Flow and collected only while the lifecycle is active;
    // the initial Loading with an empty list means that, until the first emission, only the search
    // field is shown.
    val listState = viewModel.state.asFlow().collectAsStateWithLifecycle(AirportListState.Loading(emptyList()))
    // Holds the current query so each airport row can use it; it is written only by the text
    // field's onValueChange.
    val searchText = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    // The Unit key runs this once when the composable enters composition; requestFocus can throw
    // if the requester is not attached yet, so any exception is swallowed and the field simply
    // stays unfocused.
    LaunchedEffect(Unit) {
        try {
            focusRequester.requestFocus()
        } catch (runtimeException: Exception) {
            // Ignore failures when requesting focus
        }
    }

    // Reports the landing on this screen with the ON_CREATE lifecycle event and the caller's
    // callback.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )

    // imePadding keeps the rows above the on-screen keyboard while typing.
    LazyColumn(
        modifier = Modifier
            .imePadding()
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        // The search field is always the first item, whatever the state, so it stays usable during
        // loading and after an error.
        item {
            Box(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("${automationTagAirportSelectionPrefix}_input_wrapper")
            ) {
                // Every change updates the local query and asks the view model to rebuild the
                // list; the second lambda argument is ignored.
                AppTextField(
                    modifier = Modifier
                        .focusRequester(focusRequester),
                    automationTag = "${automationTagAirportSelectionPrefix}_input",
                    label = stringResource(
                        if (isOrigin) R.string.I else R.string.J
                    ),
                    onValueChange = { newText, _ ->
                        searchText.value = newText
                        viewModel.updateAirportList(newText)
                    }
                )
            }
        }

        // An Error state adds nothing after the search field.
        when (val state = listState.value) {
            is com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState.Success,
            is com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState.Loading -> {
                // Since the state is either Loading or Success in this branch, exactly one of
                // these two values is non-null.
                val loadingItems = (state as? com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState.Loading)?.items
                val successData = (state as? com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState.Success)?.data

                // The preferred section appears only on Success and only when it has at least one
                // station.
                if (successData != null && successData.preferredStations.isNotEmpty()) {
                    item {
                        // Its clicks go through the same selectStopover call and callback as the
                        // main list rows.
                        HighlightedAirportListItems(
                            listTitle = stringResource(R.string.j1),
                            airportItems = successData.preferredStations,
                            iconRes = R.drawable.l0,
                            automationTagAirportSelectionPrefix = "${automationTagAirportSelectionPrefix}_preferred",
                            onItemClick = { selectedAirport ->
                                viewModel.selectStopover(selectedAirport, flightIndex)
                                onAirportSelected?.invoke()
                            }
                        )
                    }
                }

                // The recent section follows the same rule as the preferred section and is placed
                // after it.
                if (successData != null && successData.recentStations.isNotEmpty()) {
                    item {
                        HighlightedAirportListItems(
                            listTitle = stringResource(R.string.s1),
                            airportItems = successData.recentStations,
                            iconRes = R.drawable.H,
                            automationTagAirportSelectionPrefix = "${automationTagAirportSelectionPrefix}_recent",
                            onItemClick = { selectedAirport ->
                                viewModel.selectStopover(selectedAirport, flightIndex)
                                onAirportSelected?.invoke()
                            }
                        )
                    }
                }

                // Success uses allStations and Loading uses its own items, with an empty list as
                // the last fallback; the initial Loading(emptyList()) therefore adds no rows.
                val itemsList = successData?.allStations ?: loadingItems ?: emptyList()
                // The index makes each row's automation tag unique, so with prefix "x" the third
                // row is tagged "x_2"; LoadingItem entries draw a loading row with no click
                // action.
                itemsIndexed(
                    items = itemsList
                ) { index, item ->
                    when (item) {
                        is AirportListItem.AirportItemType ->
                            AirportListItemView(
                                iata = item.airportData.code,
                                title = item.airportData.buildDisplayName(stringResource(R.string.G)),
                                subtitle = item.iataCode,
                                query = searchText.value,
                                tag = "${automationTagAirportSelectionPrefix}_$index",
                                onClick = {
                                    viewModel.selectStopover(item.airportData, flightIndex)
                                    onAirportSelected?.invoke()
                                }
                            )

                        is AirportListItem.LoadingItem -> AirportListItemView(isLoading = true)
                    }
                }
            }

            is com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState.Error -> Unit
        }
    }
}
