/*
 * Shows the upgrade summary screen: it collects the outbound and inbound connections and the order
 * details from the view model, then builds a scaffold with an app bar, a payment bar and a
 * scrolling list. The list always starts with a fare-conditions notice, followed by one card for
 * each connection that has a selected cabin. All navigation is passed in as callbacks. One list
 * state is shared by the app bar and the list.
 */
package com.tornetec.android.totoro.upgrade.summarypagescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.upgrade.summarypagescreen.composables.ConnectionCard
import com.tornetec.android.totoro.upgrade.summarypagescreen.composables.PaymentBottomBar

/**
 * The onChangeSelectionClicked callback receives true from the outbound card and false from the
 * inbound card.
 */
@Composable
fun UpgradeSummaryPageScreen(
    viewModel: UpgradeViewModel,
    onFareConditionsClicked: () -> Unit,
    onPriceDetailsClicked: () -> Unit,
    onChangeSelectionClicked: (isOutbound: Boolean) -> Unit,
    onPaymentClicked: () -> Unit,
    onBack: () -> Unit
){
    // With a null initial value, no connection card appears until the flow first emits. Collection
    // follows the lifecycle, so it pauses while the screen is below the started state.
    val outbound by viewModel.outboundConnectionState.collectAsStateWithLifecycle(initialValue = null)
    val inbound by viewModel.inboundConnectionState.collectAsStateWithLifecycle(initialValue = null)

    // The cabin currently chosen on each connection, if any
    val selectedOutboundCabin by remember {
        // The result is recomputed whenever the delegated outbound state changes. It is null when
        // the connection is null, has no cabin items, or has none selected. If several items are
        // selected, only the first one counts.
        derivedStateOf {
            outbound?.cabinItems?.firstOrNull { it.isSelected }
        }
    }

    val selectedInboundCabin by remember {
        derivedStateOf {
            inbound?.cabinItems?.firstOrNull { it.isSelected }
        }
    }

    // Until this emits, both prices given to the bottom bar are null.
    val orderDetails by viewModel.orderDetailsState.collectAsStateWithLifecycle(initialValue = null)

    // The same state is given to the app bar and the LazyColumn, so both see the same scroll
    // position.
    val listState = rememberLazyListState()

    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackContinueClicked()
    }

    // System back and the app bar's navigation click both end in the same onBack callback.
    BackHandler {
        onBack()
    }

    // The header text is read once and used only as the app bar title's content description.
    val summaryHeader = stringResource(R.string.a11y_ppcu_summary_header)

    // The bottom bar takes its payment price from the reward price's payment amount, or from
    // totalPaymentPrice when either of those is null. The miles price comes only from the reward
    // price, so an order without a reward price shows a payment price and a null second price.
    // Details are offered only when isLeisure is true.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.bf_ppcu_title),
                titleContentDescription = summaryHeader,
                onNavigationClick = onBack,
                lazyListState = listState
            )
        },
        bottomBar = {
            val paymentPriceBar = orderDetails?.totalRewardPrice?.totalPaymentPrice
                ?: orderDetails?.totalPaymentPrice
            val milesPriceBar = orderDetails?.totalRewardPrice?.totalMilesPrice

            PaymentBottomBar(
                showDetails = viewModel.isLeisure,
                firstPrice = paymentPriceBar,
                secondPrice = milesPriceBar,
                automationPrefix = "upgrade_summary_page_screen_",
                onPriceDetailsClicked = onPriceDetailsClicked,
                onButtonClicked = onPaymentClicked,
            )
        },
        content = {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(all = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            ) {
                // This item is added unconditionally and cannot be dismissed, so it is always the
                // first row.
                item {
                    notificationCard(
                        severity = Severity.Information,
                        description = stringResource(R.string.bf_ppcu_ticket_condtions_description),
                        title = stringResource(R.string.bf_ppcu_ticket_conditions_title),
                        actionText = stringResource(R.string.bf_ppcu_ticket_condtions_cta),
                        isDismissible = false,
                        modifier = Modifier
                            .automationTag("upgrade_summary_page_screen_notification_card"),
                        onActionClick = onFareConditionsClicked,
                    )
                }
                // A card is added only when a cabin is selected. The let also unwraps the
                // delegated value, which cannot be smart-cast. The card receives the inverse of
                // isLeisure.
                if (selectedOutboundCabin != null) {
                    outbound?.let { outbound ->
                        item {
                            ConnectionCard(
                                outbound, !viewModel.isLeisure,
                                "upgrade_summary_page_screen_outbound_"
                            ) { onChangeSelectionClicked(true) }
                        }
                    }
                }
                // For a one-way trip with no inbound connection, this block adds nothing and only
                // the outbound card appears.
                if (selectedInboundCabin != null) {
                    inbound?.let { inbound ->
                        item {
                            ConnectionCard(
                                inbound, !viewModel.isLeisure,
                                "upgrade_summary_page_screen_inbound_"
                            ) { onChangeSelectionClicked(false) }
                        }
                    }
                }
            }
        }
    )
}
