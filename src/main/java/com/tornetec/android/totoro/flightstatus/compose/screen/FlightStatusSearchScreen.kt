/*
 * Builds a three-tab flight status search screen: a favorites page, a by-city form and a
 * by-flight-number form, shown in a horizontal pager tied to a tab row through one shared
 * PagerState. Each form writes its input back to the view model by copying the current UI state
 * with a single field replaced. The search button's enabled flag is derived from those same fields
 * for the current page. Pressing search runs the view model's search for the current page and
 * calls the navigation callback only when the resulting data state is Success. The screen also
 * hides the keyboard on page changes and jumps once to the favorites tab when favorites exist and
 * the state's eligibility flag allows it.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import kotlinx.coroutines.launch

/**
 * Main screen for searching flight statuses
 * @param viewModel The view model for the main page
 * @param detailsViewModel The view model for a flight's details page
 * @param onFavoritesClick called when the user clicks on one of the favorite pages
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FlightStatusSearchScreen(
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    showBackButton: Boolean = true,
    onNavigateToResultScreen: (() -> Unit)? = null,
    onFavoritesClick: (() -> Unit)? = null,
) {
    // The lambda handed to userLandsOnScreen calls trackFavoriteRemoved on the view model; when it
    // runs is decided by ComposeAnalytics.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackFavoriteRemoved()
    }
    val context = LocalContext.current
    // The list order fixes the page indexes used everywhere below: 0 is favorites, 1 is by city
    // and 2 is by flight number. The pager branches, tab callbacks, button visibility and
    // isEnabled all depend on this order. The list is not remembered, so it is rebuilt on each
    // recomposition.
    val flightStatusTabs = listOf(
        TrinityTabData(
            title = stringResource(R.string.hav_tabs_myflights)
        ),
        TrinityTabData(
            title = stringResource(R.string.hav_tabs_bycity)
        ),
        TrinityTabData(
            title = stringResource(R.string.hav_tabs_bynumber)
        ))

    // Opens on page 1, the by-city form. pageCount reads the list size, so adding a tab also needs
    // a matching branch in the pager's when block.
    val pagerState = rememberPagerState(initialPage = 1, pageCount = { flightStatusTabs.size })
    val coroutineScope = rememberCoroutineScope()

    /**
     * Close the keyboard every time the page number changes
     */
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on currentPage, so this effect runs on first composition and again whenever the
    // current page changes. A null controller means nothing is hidden.
    LaunchedEffect(pagerState.currentPage) {
        keyboardController?.hide()
    }

    /**
     * Automatically switch to the first tab if necessary
     */
    val triggerFavTabSwitch = remember {
        // True only when all three hold: the favorites list is non-empty, the pager is not already
        // on page 0, and the eligibility flag is set. It recomputes when the state it reads
        // changes.
        derivedStateOf {
            viewModel.getUiState().favoritesList.isNotEmpty()
                && pagerState.currentPage != 0
                && viewModel.getUiState().eligibleForFavTabSwitch
        }
    }

    // Keyed on the boolean itself, so the effect restarts only when the value flips, not on every
    // recomposition.
    LaunchedEffect(triggerFavTabSwitch.value) {
        if (triggerFavTabSwitch.value) {
            pagerState.animateScrollToPage(0)
            // Clearing the flag after the scroll makes the switch happen once. For example, with
            // two favorites, page 1 showing and the flag true, the pager scrolls to 0 and the flag
            // becomes false. If the user later swipes back to page 1, the derived value stays
            // false and they are not pulled back.
            viewModel.setUiState(viewModel.getUiState().copy(eligibleForFavTabSwitch = false))
        }
    }

    // The data state is read only after onSearchAction returns, so navigation depends on the state
    // that call leaves behind. Any state other than Success keeps the user on this screen.
    val onSearchClick: () -> Unit = {
        coroutineScope.launch {
            viewModel.onSearchAction(context.resources, pagerState.currentPage)
            if (viewModel.getUiState().flightStatusDataState is FlightStatusDataState.Success) {
                onNavigateToResultScreen?.invoke()
            }
        }
    }

    AppTheme {
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    title = stringResource(R.string.hav_title),
                    onNavigationClick = {
                        (context as? FlightStatusActivity)?.onBackPressed()
                    },
                    showNavigationIcon = showBackButton
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .background(TrinityTheme.aeroColors.background.primary)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The first argument is whether the data state is currently Loading, so the
                    // dialog follows the search's progress.
                    LoadingDialog(viewModel.getUiState().flightStatusDataState is FlightStatusDataState.Loading, stringResource(R.string.generic_loading))

                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

                    AppText(
                        text = stringResource(R.string.hav_title_description),
                        type = AeroTextType.Headline.LG,
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .automationTag("flight_status_main_screen_title")
                        )

                    Spacer(modifier = Modifier.height(AeroDimensions.dimension24))

                    // Sharing pagerState with the pager below keeps tab taps and swipes in step.
                    // The zIndex of 3f draws the tabs above sibling content.
                    trinityTabsWithPager(
                        tabs = flightStatusTabs,
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .zIndex(3f),
                        pagerState = pagerState,
                        onTabSelected = {
                            when (it) {
                                // Each tab index calls a different tracking method: 0 calls
                                // trackShareClick, 1 calls trackScreenExit and 2 calls
                                // trackFavoriteClick.
                                0 -> viewModel.trackShareClick()
                                1 -> viewModel.trackScreenExit()
                                2 -> viewModel.trackFavoriteClick()
                            }
                        }
                    )

                    // weight(1f) gives the pager all the height the column has left, which keeps
                    // room for the search button below it.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.Top,
                    ) {
                        HorizontalPager(
                            state = pagerState,
                            contentPadding = PaddingValues(start = 0.dp, top = AeroPaddings.padding16, end = 0.dp, bottom = 0.dp),
                            pageSpacing = AeroPaddings.padding8,
                        ) { page ->
                            when (page) {
                                0 -> {
                                    // The favorites page's trailing lambda records the details
                                    // click first, then forwards to onFavoritesClick. If that
                                    // callback is null, only the tracking happens.
                                    FlightStatusFavoritesScreen(viewModel, detailsViewModel) {
                                        viewModel.trackDetailsClick()
                                        onFavoritesClick?.invoke()
                                    }
                                }
                                1 -> {
                                    // The chosen date is stored as citySearchDepartureDate, one of
                                    // the three fields that must be non-null to enable search on
                                    // page 1.
                                    SearchByCityScreen(viewModel) { departureDate ->
                                        viewModel.setUiState(viewModel.getUiState().copy(citySearchDepartureDate = departureDate))
                                    }
                                }
                                2 -> {
                                    // Each callback copies the current UI state and replaces only
                                    // its own field. The airline, flight number and flight search
                                    // date are exactly the fields isEnabled checks on page 2.
                                    SearchByFlightNumberScreen(viewModel, airlineSelectionFieldCallback = { airline ->
                                        viewModel.setUiState(viewModel.getUiState().copy(
                                            airline = airline
                                        ))
                                    }, flightNumberFieldCallback = { flightNumber
                                        ->
                                        viewModel.setUiState(viewModel.getUiState().copy(
                                            flightNumber = flightNumber
                                        ))
                                    }, dateSelectionCallBack = { flightDate
                                        ->
                                        viewModel.setUiState(viewModel.getUiState().copy(
                                            flightSearchDepartureDate = flightDate
                                        ))
                                    })
                                }
                            }
                        }
                    }

                    // Keep FlightButton visible only for pages 1 and 2
                    AnimatedVisibility(
                        visible = pagerState.currentPage == 1 || pagerState.currentPage == 2
                    ) {
                        // trackToggle receives true on page 1 and false on page 2; then the shared
                        // onSearchClick runs the search and any navigation.
                        FlightStatusButton(viewModel, pagerState) {
                            viewModel.trackToggle(pagerState.currentPage == 1)
                            onSearchClick.invoke()
                        }
                    }
                }
            }
        )
    }
}

/**
 * Shows a 24-unit spacer followed by an error-severity notification card. Dismissing the card
 * forwards to clearButtonClicked. The card's action instead sets the data state to Empty through a
 * state copy.
 */
@Composable
fun NoFlightsNotification(
    viewModel: FlightStatusViewModel,
    hideIcon: Boolean,
    clearButtonClicked: () -> Unit,
) {
    Spacer(modifier = Modifier.height(AeroDimensions.dimension24))

    notificationCard(
        severity = Severity.Error,
        message = stringResource(R.string.hav_no_flight),
        actionText = stringResource(R.string.flight_status_noflights_error_clear_button),
        onDismissClick = clearButtonClicked,
        onActionClick = {
            viewModel.setUiState(viewModel.getUiState().copy(flightStatusDataState = FlightStatusDataState.Empty))
        }
    )
}

/**
 * Search button whose enabled state depends on the current pager page and on the form fields
 * filled for that page.
 */
@Composable
private fun FlightStatusButton(
    viewModel: FlightStatusViewModel,
    pagerState: PagerState,
    onSearchClick: () -> Unit
) {
    // The derived state is created once for this composition and recomputes whenever the page or
    // the UI state it reads changes. For example, on page 1 with departure and arrival set but no
    // date, it is false. On page 0, or any other page, the else branch makes it false.
    val isEnabled = remember {
        derivedStateOf {
            val uiState = viewModel.getUiState()
            when(pagerState.currentPage) {
                1 -> { uiState.departure != null && uiState.arrival != null && uiState.citySearchDepartureDate != null }
                // The flight number and airline must both pass isNotNullOrEmpty, and a flight
                // search departure date must be set.
                2 -> { uiState.flightNumber.isNotNullOrEmpty() && uiState.airline.isNotNullOrEmpty() && uiState.flightSearchDepartureDate != null }
                else -> false
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AeroPaddings.padding16,
                top = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding24)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // enabled reads the derived value, so the button turns on as soon as the last required
        // field for the current page is filled. The click only forwards to the caller's handler.
        AppButton(
            style = AppButtonStyle.PRIMARY,
            text = stringResource(R.string.hav1_search_button),
            enabled = isEnabled.value,
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("flight_status_main_screen_button"),
            onClick = {
                onSearchClick.invoke()
            }
        )
    }
}
