/*
 * Renders the passenger clearance checklist screen: an app bar, a title and body text, then a card
 * whose content depends on the view model's passenger list state. A loading state shows a
 * shimmering placeholder. An error state or an empty list shows an ErrorDialog whose button clears
 * the API error and navigates back. A populated list shows one grouped row per passenger. Tapping
 * a row stores that passenger with setSelectedPassenger before onPaxClick runs, so whatever
 * onPaxClick opens can read the selection from the same view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListState
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import com.tornetec.android.totoro.util.extensions.getErrorMessage

/**
 * Prefix for every automation tag on this screen; suffixes are appended, for example
 * "clearance_pax_list_screen_title" or "clearance_pax_list_screen_passenger_0".
 */
private const val CLEARANCE_PAX_SCREEN_TAG = "clearance_pax_list_screen"

/**
 * Screen entry point; onPaxClick takes no argument because the chosen passenger is passed through
 * the view model rather than the callback, and onBackClicked is used both by the app bar and by
 * the error dialogs.
 */
@Composable
fun ClearancePassengerList(
    viewModel: ClearanceViewModel,
    onPaxClick : () -> Unit,
    onBackClicked: () -> Unit,
    ) {

    // With the constant Unit key the effect runs once each time the screen enters composition, so
    // recompositions caused by state changes do not send the screen-view event again.
    LaunchedEffect(key1 = Unit) {
        viewModel.onScreenView("checklist_passenger_hub")
    }


    AppScaffold(
        modifier = Modifier
            .background(TrinityTheme.colors.backgroundTinted)
            .fillMaxSize(),
        topBar = {
            TrinityAppBar(
                onBackClicked = { onBackClicked() },
                title = stringResource(R.string.mmb_checklist_mainscreen_title),
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AeroSpacings.aero_space_md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag("${CLEARANCE_PAX_SCREEN_TAG}_title"),
                    text = stringResource(R.string.mmb_checklist_title),
                    textType = TextType.Header.Title3,

                    )
                Spacer(
                    modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs)
                )
                AppText(
                    modifier = Modifier.automationTag("${CLEARANCE_PAX_SCREEN_TAG}_body"),
                    text = stringResource(R.string.mmb_checklist_body),
                    textType = TextType.Body.Body1
                )
                Spacer(
                    modifier = Modifier.height(AeroDimensions.aero_asset_size_md)
                )

                AppCard(
                    modifier = Modifier
                        .automationTag("${CLEARANCE_PAX_SCREEN_TAG}_pax_list")
                        .fillMaxWidth()
                ) {

                        // Binding the state to a val lets each branch smart-cast it and read its
                        // own fields, such as exception or passengerList.
                        when (val paxListUiState = viewModel.paxListUiState.passengerList) {
                            is ClearancePassengerListState.StopLoading -> {
                                // Shows no content, but its medium padding on every side still
                                // gives the card a small visible height.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(AeroSpacings.aero_space_md),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // Empty row once loading has stopped
                                }
                            }
                            is ClearancePassengerListState.Loading -> {
                                // Placeholder of fixed 96dp height with empty text; the shimmer
                                // modifier supplies the loading animation.
                                AppText(
                                    modifier = Modifier
                                        .shimmer(true)
                                        .fillMaxWidth()
                                        .height(96.dp),
                                    text = ""
                                )
                            }
                            is ClearancePassengerListState.PassengerListError -> {
                                // The message comes from the exception, resolved with the current
                                // context. The button clears the API error before navigating back.
                                ErrorDialog(paxListUiState.exception.getErrorMessage(LocalContext.current), onButtonClick = {
                                    viewModel.resetApiError()
                                    onBackClicked()
                                })
                            }
                            is ClearancePassengerListState.PassengerList -> {
                                when {
                                    // An empty list is handled as a failure and shows the generic
                                    // error string, with the same clear-error-then-back action as
                                    // the exception branch.
                                    paxListUiState.passengerList.isEmpty() -> {
                                        ErrorDialog(
                                            stringResource(id = R.string.error_generic),
                                            onButtonClick = {
                                                viewModel.resetApiError()
                                                onBackClicked()
                                            }
                                        )
                                    }
                                    else -> {
                                        // Reached only with at least one passenger.
                                        ClearancePassengerCell(viewModel, paxListUiState.passengerList, onPaxClick)

                                    }
                                }
                            }
                        }
                    }
                }
            }
    )


}

/**
 * Builds the whole passenger list as one grouped card rather than a single cell, mapping each
 * passenger to one row in list order.
 */
@Composable
private fun ClearancePassengerCell(viewModel : ClearanceViewModel, list: List<ClearancePassenger>, onPaxClick: () -> Unit) {
    GroupedCardList(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("${CLEARANCE_PAX_SCREEN_TAG}_passenger_list"),
        items = list.mapIndexed { index, passenger ->
            val status = passenger.getIndicator()
            // The title joins first and last name with one space. For example, a passenger "Ana"
            // "Lee" gives "Ana Lee". The info line appears only when the status is ERROR; takeIf
            // returns null for any other status, so those rows have no info text. The automation
            // identifier uses the list index, so the first row is tagged with suffix passenger_0.
            GroupedCardData(
                title = passenger.firstName + " " + passenger.lastName,
                info = stringResource(id = R.string.mmb_checklist_input_needed)
                    .takeIf { status == ClearanceStatusIndicator.ERROR },
                leadingIconDrawable = status.iconRes,
                leadingIconTint = when (status) {
                    // Only ERROR gets the error tint; every other status indicator shares the
                    // success tint, while its icon still comes from status.iconRes.
                    ClearanceStatusIndicator.ERROR -> TrinityTheme.colors.errorTint
                    else -> TrinityTheme.colors.successTint
                },
                trailingIconDrawable = R.drawable.icon_chevron_right,
                trailingIconTint = TrinityTheme.colors.infoTint,
                automationIdentifier = "${CLEARANCE_PAX_SCREEN_TAG}_passenger_$index",
                onClick = {
                    viewModel.setSelectedPassenger(passenger)
                    onPaxClick.invoke()
                }
            )
        },

    )

}
