/*
 * Renders the voucher list screen: an app bar whose share button asks the view model to download
 * and share PDF vouchers, and a body chosen by the view model's voucher loading state. On success
 * it collects vouchers from the passengers in the view model's data state and lists them, narrowed
 * to one passenger unless passengerId is "-1". On error it shows a retry screen that reloads the
 * passengers. A screen event is sent each time the success or error branch enters composition.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherData
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.foodandbeverage.state.FnBLoadingState
import com.tornetec.android.totoro.foodandbeverage.viewmodel.FoodAndBeverageViewModel

/**
 * passengerId is used twice: it is passed to the share download, and it narrows the listed
 * vouchers, where "-1" keeps every passenger.
 */
@Composable
fun FnBVoucherListScreen(
    viewModel: FoodAndBeverageViewModel,
    onBackNavigationClicked: () -> Unit,
    onLinkClicked: (String) -> Unit,
    passengerId: String,
    showShareDialog: (intent: Intent) -> Unit
) {
    val localContext = LocalContext.current
    val voucherUiState = viewModel.voucherUiState
    val dataUiState = viewModel.dataState
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.mytrip_compvoucher_generate_voucher_title),
                onNavigationIconClick = { onBackNavigationClicked() },
                actions = {
                    val contentDescription = stringResource(R.string.a11y_top_bar_share)
                    val contentDescriptionAction = stringResource(R.string.a11y_top_bar_share_action)

                    IconButton(
                        onClick = {
                            viewModel.downLoadPdfVouchersAndShare(localContext, showShareDialog, passengerId)
                        },
                        modifier = Modifier.semantics {
                            // The Icon below has a null content description, so this is the only
                            // description read out for the button.
                            this.contentDescription = contentDescription
                            // Adds a spoken label to the click action; action is null, so the
                            // IconButton's own onClick still does the work.
                            onClick(label = contentDescriptionAction, action = null)
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_share),
                                contentDescription = null,
                            )
                        },
                    )
                },
            )
        },
    ) {
        Column(
            modifier = Modifier
                .background(TrinityTheme.colors.backgroundTinted)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The else branch covers any other loading state and leaves the column empty.
            when (voucherUiState.voucherLoadingState) {
                is FnBLoadingState.Loading -> {
                    FnBVoucherLoadingScreen()
                }
                is FnBLoadingState.Success -> {
                    // override the voucher dataList of voucherLoadingState
                    // keep only the selected passenger unless passengerId is "-1"
                    val passengerFiltered = dataUiState.fnBPassengerList.let { list ->
                        if (passengerId != "-1") {
                            // Exact string match on the id; if no passenger matches, the list is
                            // empty and no vouchers are shown.
                            list.filter { it.id == passengerId }
                        } else {
                            list
                        }
                    }
                    // Vouchers are joined in passenger order, and a passenger with null
                    // voucherData adds none. For example, A with two vouchers and B with null
                    // gives a list of two.
                    val voucherList: MutableList<VoucherData> = mutableListOf()
                    passengerFiltered.forEach { passenger ->
                        val vouchers = passenger.voucherData ?: emptyList()
                        voucherList.addAll(vouchers)
                    }
                    // The Unit key makes the event fire once while this branch stays composed, not
                    // on every recomposition. Leaving the branch and coming back to it fires the
                    // event again.
                    LaunchedEffect(Unit) {
                        viewModel.sendOnVouchersDeailsScreenEvent()
                    }
                    FoodAndBeverageVoucherList(voucherList, onLinkClicked)
                }
                is FnBLoadingState.Error -> {
                    // Like the success event, this fires once for each entry into the error
                    // branch.
                    LaunchedEffect(Unit) {
                        viewModel.sendOnTripVoucherErrorScreenEvent()
                    }
                    FoodAndBeverageErrorScreen {
                        // The click event is sent before the reload, so it is recorded even if
                        // getCompensationPassengers fails.
                        viewModel.sendVoucherTryAgainClickEvent()
                        viewModel.getCompensationPassengers()
                    }
                }
                else -> {}
            }
        }
    }
}
