/*
 * Renders the membership dashboard as a pull-to-refresh list built from the view model's
 * membership items, with a modal bottom sheet for transaction details. Each item is drawn by the
 * card composable for its subtype, and the three local expansion flags are passed into the cards
 * that toggle them. Tapping a transaction's detail stores it, asks the view model to load its
 * detail and opens the sheet. A later successful transaction state replaces the stored transaction
 * with the loaded data. When the view model reports an error, a banner appears above stale items,
 * or full error content replaces the list if there are no items.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardBenefitsSection
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.FlyingBlueChoiceBenefitsCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardFBCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardMilesBalance
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardTransactions
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.PlatinumLevelProgress
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.RefreshNotification
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.TierLevelProgress
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.FBHeader
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.MyAccountCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.composables.TransactionDetailContent
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DashboardMembershipContent(
    dashboardViewModel: DashboardViewModel,
    dashboardListener: IDashboardListener,
    onFBCardClicked: (String) -> Unit
) {
    // Starts as an empty list, so until the flow emits, the error check below treats the dashboard
    // as having no items.
    val membershipItems by dashboardViewModel.membershipItems.collectAsStateWithLifecycle(initialValue = emptyList())

    // Passed as MutableState into the cards so each card can toggle its own section, while the
    // refresh callback below can still collapse all three.
    val isMilesExpanded = remember { mutableStateOf(false) }
    val isTierLevelExpanded = remember { mutableStateOf(false) }
    val isPlatinumExpanded = remember { mutableStateOf(false) }
    val isManualRefreshing = dashboardViewModel.isRefreshing
    // A pull refresh reloads data and collapses the miles, tier and platinum sections, so
    // refreshed content starts closed.
    val pullRefreshState =
        rememberPullRefreshState(isManualRefreshing, onRefresh = {
            dashboardViewModel.refreshData()
            isMilesExpanded.value = false
            isTierLevelExpanded.value = false
            isPlatinumExpanded.value = false
        })


    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Set at click time so the sheet has content at once; the success effect below may later
    // overwrite it with the loaded detail.
    var selectedTransaction by remember { mutableStateOf<DashboardTransaction?>(null) }
    val fbState by dashboardViewModel.transactionState.collectAsStateWithLifecycle()
    // With skipHalfExpanded the sheet moves only between Hidden and Expanded, which the tracking
    // effect below relies on.
    val bottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Keyed on fbState, so the derived flag is rebuilt whenever the transaction state object
    // changes.
    val isFbLoading by remember(fbState) {
        derivedStateOf {
            fbState is FbState.Loading
        }
    }

    // Only Success replaces the selection; loading and other states keep the clicked transaction,
    // so the sheet still shows it while the detail loads.
    LaunchedEffect(fbState) {
        if (fbState is FbState.Success) {
            selectedTransaction = (fbState as? FbState.Success<DashboardTransaction>)?.data
        }
    }

    // Keyed on the sheet's settled value, so tracking runs once per transition into Expanded, not
    // on every recomposition.
    LaunchedEffect(bottomSheetState.currentValue) {
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            dashboardViewModel.trackFlyingBlueLink()
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Reads the list's scroll state, so it must share the same listState that the LazyColumn
        // below uses.
        TrinityDynamicSeparator(
            lazyListState = listState
        )

        // With cached items, a small notification sits above the stale list; with none, the full
        // error content (with its own retry) is shown instead.
        if (dashboardViewModel.hasErrorState) {
            if (membershipItems.isNotEmpty()) {
                RefreshNotification(tagPrefix = "FB_SCREEN_")
            } else {
                DashBoardErrorContent(
                    viewModel = dashboardViewModel,
                    onRefreshClicked = { dashboardViewModel.refreshData() }
                )
            }
        }
        // This is the negation of "error and empty". For example, no error with zero items still
        // shows the empty list, and an error with three items shows all three.
        if (!(dashboardViewModel.hasErrorState && membershipItems.isEmpty())) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center,
            ) {
                // The pull gesture lives on the list, so it is not available while the error
                // content replaces it.
                LazyColumn(
                    modifier = Modifier
                        .pullRefresh(pullRefreshState)
                        .fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = AeroPaddings.padding16)
                ) {
                    // Stable keys let animateItem animate insertions and moves. Keys must be
                    // unique within the list, because LazyColumn rejects duplicate keys.
                    items(
                        membershipItems,
                        key = { item -> item.key }
                    ) { item ->
                        Box(Modifier.fillMaxWidth().animateItem(), contentAlignment = Alignment.Center) {
                            when (item) {
                                is MembershipItem.FBHeader -> {
                                    FBHeader(item)
                                }

                                is MembershipItem.MyAccountHeader -> {
                                    MyAccountCard(item)
                                }

                                is MembershipItem.ChoiceBenefitsCard -> {
                                    FlyingBlueChoiceBenefitsCard(dashboardListener::onChoiceBenefitsClick)
                                }

                                is MembershipItem.FbCard -> {
                                    // A missing tier level or label is sent to the callback as an
                                    // empty string.
                                    DashboardFBCard(
                                        data = item,
                                        onCardClick = {
                                            onFBCardClicked(item.tierLevel?.label.orEmpty())
                                        }
                                    )
                                }

                                is MembershipItem.MilesBalance -> {
                                    DashboardMilesBalance(item, isMilesExpanded)
                                }

                                is MembershipItem.TierLevelProgress -> {
                                    TierLevelProgress(item, isTierLevelExpanded)
                                }

                                is MembershipItem.PlatinumLevelProgress -> {
                                    PlatinumLevelProgress(item, isPlatinumExpanded)
                                }

                                is MembershipItem.Benefits -> {
                                    // Benefits expansion is kept in the view model rather than
                                    // locally, so the pull refresh above does not reset it.
                                    DashboardBenefitsSection(item
                                    ) { dashboardViewModel.setBenefitsExpanded(it) }
                                }

                                is MembershipItem.Transactions -> {
                                    // The order is: store the transaction, start the detail load,
                                    // then show the sheet. This way the sheet opens with content
                                    // before the load finishes.
                                    DashboardTransactions(
                                        data = item,
                                        listener = dashboardListener,
                                        onDetailClicked = { transaction ->
                                            selectedTransaction = transaction
                                            dashboardViewModel.loadFirstTransactionDetail(
                                                transaction
                                            )
                                            scope.launch {
                                                // show() is a suspend function, so it runs in the
                                                // composition-scoped coroutine scope; the launch is
                                                // cancelled if this composable leaves composition.
                                                bottomSheetState.show()
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                AppBottomSheet(
                    sheetState = bottomSheetState,
                    title = stringResource(R.string.profile_fb_dashboard_transaction_details_header)
                ) {
                    // Nothing is drawn inside the sheet until a transaction has been selected.
                    selectedTransaction?.let {
                        TransactionDetailContent(it, isFbLoading)
                    }
                }

                // Placed last in the Box so it draws over the list, pinned to the top centre where
                // the pull gesture starts.
                AppPullRefreshIndicator(
                    modifier = Modifier.align(Alignment.TopCenter),
                    refreshing = dashboardViewModel.isRefreshing,
                    state = { pullRefreshState },
                )
            }
        }
    }
}
