/*
 * Draws the passenger clearance hub: a scaffold with a top bar, a headline, body text and a card
 * whose content follows the view model's passenger list state. On entry it reports a screen view
 * and a dismiss event to the view model once, and both the system back gesture and the app bar
 * arrow call onBackClicked. The card shows a shimmer while loading, a dialog for a load error or
 * an empty result, and otherwise a grouped list with one row per passenger. Tapping a row first
 * stores that passenger in the view model and then calls onPaxClick, so the selection lives in the
 * view model rather than being passed through the callback.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.clearance_ui.R
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListState
import com.tornetec.android.totoro.clearance.util.toStatusIndicator
import com.tornetec.android.totoro.clearance.util.getErrorMessage
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Entry composable whose only ways of leaving are the two callbacks; every exit in the shown code,
 * including the error dialogs in the card, goes through one of them.
 */
@Composable
fun ClearancePassengerListScreen(
    viewModel: ClearanceViewModel,
    onPaxClick: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Takes over the system back press while this screen is composed, so it reaches the same
    // callback as the app bar arrow instead of the default back handling.
    BackHandler {
        onBackClicked()
    }

    // Keyed on Unit, so the two tracking calls run once when the screen enters composition and not
    // on each recomposition; they run again only if the screen leaves and re-enters composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.trackChecklistScreenView("checklist_passenger_hub")
        viewModel.trackChecklistGtmDismiss()
    }

    AppScaffold(
        modifier = Modifier
            .background(color = TrinityTheme.aeroColors.background.primary)
            .fillMaxSize(),
        topBar = {
            TopBar {
                onBackClicked()
            }
        },
    ) {
        // onBackClicked is handed down because the dialogs inside the card leave the screen
        // through it.
        ScreenContent(viewModel, onBackClicked, onPaxClick)
    }
}

@Composable
private fun TopBar(onBack: () -> Unit) {
    TrinityAppBar(title = stringResource(R.string.G0), onNavigationClick = {
        onBack()
    })
}

@Composable
private fun ScreenContent(
    model: ClearanceViewModel,
    onBackClicked: () -> Unit,
    onPaxClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AeroPaddings.padding16),
    ) {
        AppText(
            modifier = Modifier.automationTag("clearance_pax_list_screen_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.H0)
        )
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension8)
        )
        AppText(
            modifier = Modifier.automationTag("clearance_pax_list_screen_body"),
            text = stringResource(R.string.l),
        )
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension24)
        )

        AppCard(
            modifier = Modifier
                .automationTag("clearance_pax_list_screen_pax_list")
                .fillMaxWidth()
        ) {
            CardContent(model, onBackClicked, onPaxClick)
        }
    }
}

@Composable
private fun ColumnScope.CardContent(
    model: ClearanceViewModel,
    onBackClicked: () -> Unit,
    onPaxClick: () -> Unit
) {
    // The branch is chosen from passengerListState on each composition, and the headline and body
    // text above the card are composed in every state.
    when (val state = model.getPassengerListUiState().passengerListState) {
        is ClearancePassengerListState.Loading -> {
            // Shimmering placeholder while the passengers are loading
            AppText(
                modifier = Modifier
                    .shimmer(true)
                    .fillMaxWidth()
                    .height(96.dp),
                text = ""
            )
        }
        is ClearancePassengerListState.PassengerListError -> {
            // Retrying clears the error and leaves the screen
            ErrorDialog(
                message = state.exception.getErrorMessage(LocalContext.current),
                onButtonClick = {
                    model.clearError()
                    onBackClicked()
                }
            )
        }
        is ClearancePassengerListState.Success -> {
            // A successful load with zero passengers is handled like a failure: a dialog with a
            // fixed message whose button clears the error and goes back, as in the error branch.
            if (state.passengerList.isEmpty()) {
                ErrorDialog(
                    message = stringResource(id = R.string.g),
                    onButtonClick = {
                        model.clearError()
                        onBackClicked()
                    }
                )
            } else {
                ClearancePassengerCell(model, state.passengerList, onPaxClick)
            }
        }
        is ClearancePassengerListState.StopLoading -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically
            ) {
            }
        }
    }
}

/**
 * Builds one GroupedCardData per passenger in list order and hands them all to a single
 * GroupedCardList; the index only feeds the per-row automation tag, e.g. the third passenger gets
 * clearance_pax_list_screen_passenger_2.
 */
@Composable
private fun ClearancePassengerCell(
    model: ClearanceViewModel,
    list: List<ClearancePassenger>,
    onPaxClick: () -> Unit
) {
    val modifier = Modifier
        .fillMaxWidth()
        .automationTag("clearance_pax_list_screen_passenger_list")

    val cardList = list.mapIndexed { index, pax ->
        val indicator = pax.toStatusIndicator()
        // Resolved inside the loop, so it is looked up once per passenger, though it is the same
        // text for every row and appears only on ERROR rows.
        val errorText = stringResource(R.string.F0)
        // Title is first and last name joined by one space; only an ERROR indicator adds the
        // subtitle and the error colour, every other indicator gets the secondary colour and no
        // subtitle, and the leading icon always comes from the indicator.
        GroupedCardData(
            titleText = "${pax.firstName} ${pax.lastName}",
            subtitleText = if (indicator == ClearanceStatusIndicator.ERROR) errorText else null,
            leadingIconResource = indicator.iconRes,
            leadingIconColor = when (indicator) {
                ClearanceStatusIndicator.ERROR -> TrinityTheme.aeroColors.text.error
                else -> TrinityTheme.aeroColors.text.secondary
            },
            trailingIconResource = R.drawable.e,
            trailingIconColor = TrinityTheme.aeroColors.content.iconColor,
            clickCallback = {
                onPassengerClicked(model, pax, onPaxClick)
            },
            automationTag = "clearance_pax_list_screen_passenger_$index",
        )
    }
    GroupedCardList(
        modifier = modifier,
        data = cardList,
    )
}

/**
 * Plain function, not composable, because it only runs from a row's click callback.
 */
private fun onPassengerClicked(
    model: ClearanceViewModel,
    pax: ClearancePassenger,
    onPaxClick: () -> Unit
) {
    // The passenger is stored before onPaxClick runs, so anything the callback triggers that reads
    // the view model's selection sees this passenger.
    model.selectPassengerData(pax)
    onPaxClick()
}
