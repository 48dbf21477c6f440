/*
 * Shows the food and beverage voucher screen for a trip, choosing its body from the view model's
 * passenger loading state: a loading placeholder, a header with the passenger list, or an error
 * screen with a retry. The screen reads both its state and its data from FoodAndBeverageViewModel.
 * A passenger tap or an all-vouchers tap first stores the selected id in the view model, then
 * generates the voucher barcodes, and only then calls the navigation callback. That order lets the
 * next screen find the selection and barcodes already set.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.foodandbeverage.state.FnBLoadingState
import com.tornetec.android.totoro.foodandbeverage.state.FnbDataState
import com.tornetec.android.totoro.foodandbeverage.state.PassengerListUiState
import com.tornetec.android.totoro.foodandbeverage.viewmodel.FoodAndBeverageViewModel

/**
 * Wraps the content in a scaffold whose app bar title comes from a string resource, and whose back
 * arrow calls onBackNavigationClick.
 */
@Composable
fun FnBPassengerListScreen(
    viewModel: FoodAndBeverageViewModel,
    onBackNavigationClick: () -> Unit,
    onPassengerClick: (String) -> Unit,
    onAllVouchersButtonClick: () -> Unit
) {
    // The loading state chooses which branch is drawn, while dataState is read only in the Success
    // branch, for the list and the currency.
    val passengerListUiState = viewModel.passengerUiState
    val dataState = viewModel.dataState

    AppScaffold(
        topBar = {
            val title = stringResource(id = R.string.dashboard_vouchers)
            TrinityAppBar(title = title, onBackClick = onBackNavigationClick)
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.colors.backgroundTinted),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any loading state other than these three falls to the empty else branch, which
            // leaves the tinted column blank under the app bar.
            when (passengerListUiState.passengerLoadingState) {
                is FnBLoadingState.Loading -> {
                    FnBPassengerLoadingScreen()
                }

                is FnBLoadingState.Success -> {
                    AppText(
                        modifier = Modifier
                            .padding(horizontal = AeroSpacings.aero_space_md)
                            .automationTag(tag = "fnb_voucher_title"),
                        text = stringResource(R.string.mytrip_compvoucher_paxscreen_header),
                        textType = TextType.Header.Title2Bold
                    )

                    // Separates the header text from the passenger list.
                    Spacer(Modifier.height(AeroDimensions.aero_asset_size_3xs))

                    // Sent once each time the Success branch enters composition, not on every
                    // recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.sendOnPassengerListScreenEvent()
                    }
                    val fnBPassengerList = dataState.fnBPassengerList
                    val currency = dataState.currency

                    // The list gets the passengers and the currency as shown by dataState, and
                    // both click handlers write to the shared view model before navigating.
                    FNBPassengersList(
                        data = fnBPassengerList,
                        currencySymbol = currency,
                        onPassengerClick = { passenger ->
                            viewModel.passengerIdClicked = passenger.id
                            viewModel.generateVoucherBarCodes()
                            onPassengerClick(viewModel.passengerIdClicked)
                        },
                        onAllVouchersClick = {
                            // "-1" selects the vouchers of all passengers
                            viewModel.passengerIdClicked = "-1"
                            viewModel.generateVoucherBarCodes()
                            onAllVouchersButtonClick()
                        }
                    )
                }

                is FnBLoadingState.Error -> {
                    // Like the screen event above, this is sent once each time the error state
                    // is shown.
                    LaunchedEffect(Unit) {
                        viewModel.sendOnTripVoucherErrorScreenEvent()
                    }
                    // The retry handler sends the try-again event first and then requests the
                    // passengers again through getCompensationPassengers.
                    FoodAndBeverageErrorScreen(
                        {
                            viewModel.sendVoucherTryAgainClickEvent()
                            viewModel.getCompensationPassengers()
                        }
                    )
                }

                else -> {}
            }
        }
    }
}
