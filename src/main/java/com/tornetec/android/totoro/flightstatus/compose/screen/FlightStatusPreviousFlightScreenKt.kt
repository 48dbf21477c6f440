/*
 * Shows the status of the previous flight leg, using a FlightStatusDetailViewModel. The screen
 * reads the previous leg's flight status and index, builds the card data once per leg, and draws
 * an app bar with back and share actions above a scrolling column. The column holds a loading
 * dialog and the details card. If the previous leg is absent, or it has no flight status, the
 * composable emits nothing at all. The view model is read directly during composition for the
 * loading, favourite and certificate state, and favourite toggles are sent back to it.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailsComposable
import com.tornetec.android.totoro.flightstatus.extensions.buildCardData
import com.tornetec.android.totoro.flightstatus.helper.getLegRouteLabel
import com.tornetec.android.totoro.flightstatus.helper.getLegTitle

/**
 * Draws the screen for the previous leg; onBackClicked is called only from the app bar's
 * navigation click.
 */
@Composable
fun FlightStatusPreviousFlightScreen(
    viewModel: FlightStatusDetailViewModel,
    onBackClicked: () -> Unit,
) {
    // Kept across recompositions so the column's scroll position is not reset when the screen
    // redraws.
    val scrollState = rememberScrollState()
    // A null leg makes both flightStatus and legIndex null, which hides the whole screen.
    val leg = viewModel.getPreviousLeg()
    val flightStatus = leg?.flightStatus
    // The index comes from a separate getPreviousLeg call, not from leg, so it tracks whatever the
    // view model returns on that second call.
    val legIndex = viewModel.getPreviousLeg()?.legIndex
    // The favourite state of the leg is passed to the details card as its expanded flag.
    val isExpanded = viewModel.isFavoriteLeg()
    // Used to build the card data and passed to the share and certificate download calls.
    val context = LocalContext.current

    // Cached across recompositions and rebuilt when the previous leg or its flight status changes.
    // The result is null under the same conditions that hide the screen below.
    val cardData by remember(legIndex, flightStatus) {
        // The date formatter and context are captured when the block is first built; context is
        // not a remember key, so a new context alone does not rebuild the card.
        derivedStateOf {
            if (legIndex != null && flightStatus != null) {
                flightStatus.buildCardData(
                    context = context,
                    appDateFormatter = viewModel.getAppDateFormatter(),
                    index = legIndex
                )
            } else {
                null
            }
        }
    }

    // Both values are local vals, so after this check the lambdas below can use them as non-null
    // without further checks.
    if (flightStatus != null && legIndex != null) {
        // Hands ComposeAnalytics a lambda that calls trackBackClick; when that lambda runs is
        // decided by ComposeAnalytics.
        ComposeAnalytics.UserLandsOnScreen { viewModel.trackBackClick() }
        AppTheme {
            AppScaffold(
                topBar = {
                    TrinityAppBar(
                        title = stringResource(id = R.string.hav_title),
                        subtitle = flightStatus.getLegTitle(legIndex),
                        subtitleContentDescription = getLegRouteLabel(
                            flightStatus = flightStatus,
                            legIndex = legIndex,
                            useCommaForRouteLabel = true
                        ),
                        onNavigationClick = { onBackClicked() },
                        actions = {
                            val shareDescription = stringResource(id = R.string.a11y_top_bar_share)
                            val shareActionLabel = stringResource(id = R.string.a11y_top_bar_share_action)
                            IconButton(
                                onClick = {
                                    viewModel.shareFlightStatus(context)
                                },
                                modifier = Modifier.semantics {
                                    // The icon below has a null description, so screen readers
                                    // announce the button through this text instead.
                                    contentDescription = shareDescription
                                    // This sets only the spoken label for the click action; with a
                                    // null action, a tap still runs the IconButton's onClick.
                                    onClick(
                                        label = shareActionLabel,
                                        action = null
                                    )
                                },
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_share_24),
                                        contentDescription = null
                                    )
                                }
                            )
                        }
                    )
                },
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        //loading
                        LoadingDialog(
                            visible = viewModel.isLoading(),
                            loadingText = stringResource(id = R.string.generic_loading),
                        )

                        // cardData is a delegated property, so Kotlin cannot smart-cast it;
                        // copying it to a local val allows the null check and the non-null use
                        // below.
                        val currentCard = cardData
                        // The card can expand only when the view model has a disruption
                        // certificate. A toggle first reports the new state through
                        // handleFavoriteToggle, then stores it with setFavoriteLeg, which
                        // isFavoriteLeg reads as the card's expanded flag.
                        if (currentCard != null) {
                            //Flight information card
                            FlightStatusDetailsComposable(
                                flightStatus = flightStatus,
                                data = currentCard,
                                legIndex = legIndex,
                                isExpanded = isExpanded,
                                canBeExpanded = viewModel.getDisruptionCertificate() != null,
                                toggleCallback = { isChecked ->
                                    viewModel.handleFavoriteToggle(
                                        flightStatus = flightStatus,
                                        legIndex = legIndex,
                                        isFavoriteFlight = isChecked
                                    )
                                    viewModel.setFavoriteLeg(isChecked)
                                },
                                pdfDownloadCallback = { viewModel.downloadDisruptionCertificate(context) },
                                danceStarted = false
                            )
                        }
                    }
                }
            )
        }
    }
}
