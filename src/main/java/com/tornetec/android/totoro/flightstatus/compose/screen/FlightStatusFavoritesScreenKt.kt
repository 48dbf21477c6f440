/*
 * Shows the user's saved flights as swipeable status cards, with pull-to-refresh and a centred
 * message when nothing is saved. FlightStatusFavoritesScreen reads the favorites from the view
 * model's UI state, orders them by touchdown time and passes them to addFavoriteItems. That
 * function builds card data for each entry and wraps the card in a SwipeableComponent. A tap on
 * the card, handled in cardContent, selects the leg in the details view model and then runs the
 * navigation callback. The swiped-in DeleteCard from swipeContent removes the favorite through the
 * same view model that supplies the loading flag and the refresh action.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.card.flightstatuscard.FlightStatusCard
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.DeleteCard
import com.garneren.mobile.android.ui.base.compose.components.widget.SwipeableComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.extensions.buildCardData
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FlightStatusFavoritesScreen(
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    onFlightStatusFavoriteClicked: () -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // The refreshing flag is read from isLoading() on every recomposition, so the spinner follows
    // the view model; a pull only starts refreshFavoriteFlights and never sets the flag itself.
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = viewModel.isLoading(),
            onRefresh = { viewModel.refreshFavoriteFlights() },
        )
    // The sort is recomputed only when favoritesList changes by equality. Kotlin orders null keys
    // first when ascending, so reversing puts the latest actual touchdown on top and flights
    // without one at the bottom. For example, 10:00, null, 12:00 sorts to null, 10:00, 12:00 and
    // is shown as 12:00, 10:00, null.
    val sortedFavorites = remember(viewModel.getUiState().favoritesList) {
        viewModel.getUiState().favoritesList.sortedBy {
            it.favoredFlightLeg?.arrival?.utcActualTouchDownTime
        }.reversed()
    }

    // The callback passed here runs trackFilterClick when the user lands on this screen.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
        viewModel.trackFilterClick()
    })

    // pullRefresh sits on the outer Box, so the pull gesture also works in the empty state,
    // although the indicator is drawn only in the list branch.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
    ) {
        // The check uses the sorted copy, which holds the same entries as favoritesList.
        if (sortedFavorites.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AeroPaddings.padding24, vertical = AeroPaddings.padding32),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(AeroDimensions.dimension48))
                AppText(
                    modifier = Modifier.automationTag(tag = "flight_status_favorite_empty_title"),
                    text = stringResource(R.string.hav3_emptystate_saveflights),
                    type = AeroTextType.Body.MD.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // zIndex 2 draws the indicator above the list, which has zIndex 1; without it the
            // cards would cover the spinner.
            AppPullRefreshIndicator(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .zIndex(2f),
                refreshing = viewModel.isLoading(),
                state = { pullRefreshState },
            )

            // The list gets the same background as the Box so that the zIndex layering does not
            // show anything behind the cards.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary)
                    .zIndex(1f),
                state = listState,
                contentPadding = PaddingValues(
                    top = AeroPaddings.padding12,
                    bottom = AeroPaddings.padding24,
                ),
            ) {
                addFavoriteItems(
                    favorites = sortedFavorites,
                    context = context,
                    viewModel = viewModel,
                    detailsViewModel = detailsViewModel,
                    onFlightStatusFavoriteClicked = onFlightStatusFavoriteClicked,
                )
            }
        }
    }
}

/**
 * Adds one keyed item per favorite. Each key comes from toKey, so item state such as a half-open
 * swipe stays with its favorite when the list is reordered or an entry is deleted. LazyColumn
 * rejects a key that is used twice, so two favorites with the same id and leg index cannot appear
 * together.
 */
private fun LazyListScope.addFavoriteItems(
    favorites: List<com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite>,
    context: Context,
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    onFlightStatusFavoriteClicked: () -> Unit,
) {
    items(
        favorites,
        key = { fsFavorite ->
            fsFavorite.toKey()
        },
    ) { favorite ->
        val statusNumber = favorite.flightStatus
        val flightLegIndex = favorite.flightLegIndex
        // rememberUpdatedState lets the delete lambda read the favorite at click time, not the
        // instance it captured when first composed.
        val favoriteState = rememberUpdatedState(favorite)

        // A favorite with no flight status or no leg index still takes up a keyed slot but renders
        // nothing, so it cannot be seen or swiped away here.
        if (statusNumber != null && flightLegIndex != null) {
            // The card data is rebuilt on every recomposition of the item, using the view model's
            // date formatter and the chosen leg.
            val fsCardData = statusNumber.buildCardData(context, viewModel.getDateFormatter(), flightLegIndex)
            SwipeableComponent(
                content = {
                    cardContent(
                        cardData = fsCardData,
                        detailsViewModel = detailsViewModel,
                        flightStatus = statusNumber,
                        flightLegIndex = flightLegIndex,
                        onFlightStatusFavoriteClicked = onFlightStatusFavoriteClicked,
                    )
                },
                endContent = {
                    swipeContent(viewModel, favoriteState)
                },
            )
        }
    }
}

@Composable
private fun ColumnScope.cardContent(
    cardData: FlightInformationCardData,
    detailsViewModel: FlightStatusDetailViewModel,
    flightStatus: com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus,
    flightLegIndex: Int,
    onFlightStatusFavoriteClicked: () -> Unit,
) {
    // The card's onClick calls selectLeg with isFavoriteFlight true before it runs the callback.
    // This order makes sure the leg is already selected when the callback runs.
    FlightStatusCard(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(bottom = AeroPaddings.padding16),
        airlineCode = cardData.airlineCode,
        flightStatusType = FlightStatusHelper.toFsUiType(cardData.statusInformation.flightStatusPublic),
        statusText = cardData.statusInformation.statusLabel,
        departureAirportCode = cardData.departureInformation.location.airportCode,
        departureTerminal = cardData.departureInformation.location.terminalLabel,
        departureTimes = cardData.departureInformation.dateTime,
        arrivalAirportCode = cardData.arrivalInformation.location.airportCode,
        arrivalTerminal = cardData.arrivalInformation.location.terminalLabel,
        arrivalTimes = cardData.arrivalInformation.dateTime,
        flightNumber = cardData.displayedFlightNumber,
        progress = cardData.completionPercentage,
        onClick = {
            val flightLeg = FlightStatusResultLeg(
                flightStatus,
                flightLegIndex,
            )
            detailsViewModel.selectLeg(flightLeg, isFavoriteFlight = true)
            onFlightStatusFavoriteClicked()
        },
    )
}

/**
 * The key joins the status id and the leg index with a dash. For example, id 42 and leg 1 give
 * "42-1", so two legs of one flight get different keys. A null index gives "42-null".
 */
private fun com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite.toKey() = "$flightStatusId-$flightLegIndex"

@Composable
private fun BoxScope.swipeContent(
    viewModel: FlightStatusViewModel,
    favoriteState: State<FSFavorite>
) {
    // The delete action is passed as the second positional argument and reads favoriteState.value
    // only when it fires.
    DeleteCard(
        modifier = Modifier
            .padding(end = AeroPaddings.padding16)
            .padding(bottom = AeroPaddings.padding16),
        { viewModel.deleteFavoriteFlight(favoriteState.value) },
    )
}
