/*
 * Renders the dashboard screen from a list of dashboard items that the view model streams. Each
 * item is drawn by the matching card composable inside a pull-to-refresh list under an app bar
 * with contact and settings actions. Several pieces of state are created once here and shared: the
 * list scroll state goes to both the app bar and the list, the bottom-sheet state is opened by a
 * card tap and hosted at the bottom of the layout, and a remembered array of animation flags is
 * handed to the level-progress card. A trip-linking dialog is driven by a flag on the dashboard
 * view model, and the matching flag on the main activity view model is kept in step.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.AppDialogBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.common.interfaces.IWalletListener
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import kotlinx.coroutines.launch

/**
 * Main Dashboard composable containing Scaffold and LazyColumn.
 *
 * @param dashboardViewModel ViewModel for the dashboard screen
 */
@Composable
fun DashboardContent(
    dashboardViewModel: DashboardViewModel,
    mainActivityViewModel: MainActivityViewModel,
    dashboardListener: IDashboardListener,
    walletListener: IWalletListener
) {
    // The context is read during composition because the click lambda that starts the contact
    // screen is not composable and cannot read LocalContext itself.
    val context = LocalContext.current

    // Collection pauses while the lifecycle is below its active state. The empty initial value
    // means the first frame shows an empty list until the flow emits.
    val dashboardItemList by dashboardViewModel.dashboardItems.collectAsStateWithLifecycle(
        initialValue = emptyList()
    )
    // One flag per LevelType entry, all starting false; three level types would give [false,
    // false, false]. Because remember keeps the same array, changing its elements does not replace
    // the state value, so those changes do not cause recomposition. Only assigning a new array
    // would.
    var levelProgressAnimationDone by remember {
        mutableStateOf(
            Array(
                DashboardItem.GlobalLevelProgress.LevelType.entries.size,
                { false })
        )
    }

    // Pull to refresh state
    val pullRefreshState = rememberPullRefreshState(
        refreshing = dashboardViewModel.globalRefresh,
        onRefresh = { dashboardViewModel.refreshData() }
    )

    // Starts hidden and, with half-expanded skipped, moves straight between hidden and fully
    // expanded. In this file it opens only from the card tap below.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Needed because the bottom sheet's show() is a suspend function. Coroutines launched here are
    // cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The same state instance goes to the app bar and the list, so both observe one scroll
    // position.
    val lazyListState = rememberLazyListState()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.tabbar_dashboard),
                actionIcons = {
                    // Contact Us Icon
                    val contactUsDescription = stringResource(R.string.a11y_top_bar_contact_us)
                    val contactUsAction = stringResource(R.string.a11y_top_bar_contact_us_action)
                    IconButton(
                        onClick = {
                            dashboardViewModel.sendClickOnContact()
                            context.startActivity(ContactUsActivity.buildIntent(context))
                        },
                        modifier = Modifier.semantics {
                            // Screen readers announce this description and use the action label
                            // for the click. The action is null, so no second handler is
                            // registered here and the button's own onClick still does the work.
                            contentDescription = contactUsDescription
                            onClick(
                                label = contactUsAction,
                                action = null
                            )
                        }
                    ) {
                        // The image has no description of its own because the enclosing button's
                        // semantics already describe it. It is tinted with the theme's primary
                        // text colour so it matches the title.
                        Image(
                            painter = painterResource(id = R.drawable.aeroplan_ic_call_center_outline_24),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(TrinityTheme.colors.textPrimary)
                        )
                    }

                    // Settings Icon
                    val settingsDescription = stringResource(R.string.a11y_top_bar_settings)
                    val settingsAction = stringResource(R.string.a11y_top_bar_settings_action)
                    IconButton(
                        onClick = {
                            dashboardViewModel.sendClickOnOptions()
                            dashboardListener.onOptionsClick()
                        },
                        modifier = Modifier.semantics {
                            // Same accessibility pattern as the contact button, with the settings
                            // labels.
                            contentDescription = settingsDescription
                            onClick(
                                label = settingsAction,
                                action = null
                            )
                        }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.aeroplan_ic_settings_outline_24),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(TrinityTheme.colors.textPrimary)
                        )
                    }
                },
                isLargeTopAppbar = false,
                lazyListState = lazyListState
            )
        },
        content = {
            Box(
                Modifier
                    .background(color = TrinityTheme.colors.backgroundTinted)
                    .fillMaxWidth()
            ) {
                // The pullRefresh modifier routes over-scroll drags at the top of the list into
                // the refresh state, which calls refreshData when the pull is released far enough.
                LazyColumn(
                    modifier = Modifier.pullRefresh(pullRefreshState),
                    state = lazyListState,
                    contentPadding = PaddingValues(bottom = AeroSpacings.aero_space_md),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)
                ) {
                    // Keys must be unique within the list. Two items with the same order value
                    // make the lazy list throw. Stable keys also let animateItem animate
                    // insertions, removals and moves instead of redrawing every row.
                    items(
                        items = dashboardItemList,
                        key = { item -> item.order },
                    ) { item ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .animateItem()
                        ) {
                            // Each item subtype maps to exactly one card composable. Most cards
                            // also get the dashboard listener so they can report taps upward.
                            when (item) {
                                is DashboardItem.DashboardError -> {
                                    DashboardError(item)
                                }

                                is DashboardItem.Benefits -> {
                                    DashboardBenefits(
                                        data = item,
                                        dashboardListener = dashboardListener
                                    )
                                }

                                is DashboardItem.RedeemMiles -> {
                                    DashboardRedeemMiles(
                                        data = item,
                                        dashboardListener = dashboardListener
                                    )
                                }

                                is DashboardItem.EarnMiles -> {
                                    DashboardEarnMiles(
                                        data = item,
                                        dashboardListener = dashboardListener
                                    )
                                }

                                is DashboardItem.FbCard -> {
                                    FBCard(
                                        fbCard = item,
                                        onTap = {
                                            coroutineScope.launch {
                                                // show() suspends until the sheet has finished
                                                // opening, so the tap is reported only after that.
                                                // If the coroutine is cancelled first, for example
                                                // because the screen leaves the composition, the
                                                // report is skipped.
                                                bottomSheetState.show()
                                                dashboardViewModel.sendClickOnFlyingBlueCard(item.tierLevel)
                                            }
                                        },
                                    )
                                }

                                is DashboardItem.FbFamily -> {
                                    FamilySection(
                                        fbFamily = item,
                                        dashboardListener = dashboardListener
                                    )
                                }

                                is DashboardItem.GlobalLevelProgress -> {
                                    // The remembered array is passed as the same instance on every
                                    // recomposition, so any flag set inside it survives when this
                                    // item is recomposed.
                                    GlobalLevelProgress(
                                        item,
                                        levelProgressAnimationDone,
                                        dashboardListener = dashboardListener
                                    )
                                }

                                is DashboardItem.MilesBalance -> {
                                    DashboardMiles(item, dashboardListener = dashboardListener)
                                }

                                is DashboardItem.FBHeader -> {
                                    FBHeader(item)
                                }

                                is DashboardItem.MyAccountHeader -> {
                                    MyAccountCard(item)
                                }

                                is DashboardItem.Transactions -> {
                                    DashboardTransactions(
                                        data = item,
                                        dashboardListener = dashboardListener
                                    )
                                }
                                is DashboardItem.RewardTickets -> {
                                    // This card gets only the listener and none of the item's
                                    // data.
                                    DashboardRewardTicketsCard(dashboardListener)
                                }

                                is DashboardItem.FlyingBlueExtra -> {
                                    FlyingBlueExtraCard(item, dashboardListener)
                                }

                                is DashboardItem.FlyingBluePlusApp -> {
                                    FlyingBluePlusAppCard(item, dashboardListener)
                                }
                            }
                        }
                    }
                }

                // It is declared after the list in the same Box, so it draws on top of it at the
                // top centre. It reads the same refreshing flag and state as the list so the two
                // stay in agreement.
                AppPullRefreshIndicator(
                    modifier = Modifier.align(Alignment.TopCenter),
                    isRefreshing = dashboardViewModel.globalRefresh,
                    state = { pullRefreshState }
                )
            }
            if (dashboardViewModel.connectTripToFBDialogToBeDisplayed) {
                // Both buttons hide the dialog by calling connectTripToFB(false) and clear the
                // main activity's flag. The confirm button first asks the view model to link the
                // reservation.
                AppDialogBox(
                    title = stringResource(id = R.string.generic_info_title),
                    text = stringResource(id = R.string.fb_dashboard_connect_booking_popup_body),
                    buttons = listOf(
                        DialogButton(
                            text = stringResource(id = R.string.fb_dashboard_connect_booking_popup_confirm),
                            onClick = {
                                dashboardViewModel.linkReservationToFlyingBlue()
                                dashboardViewModel.connectTripToFB(false)
                                mainActivityViewModel.connectTripToFBDialogToBeDisplayed = false
                            },
                        ),
                        DialogButton(
                            text = stringResource(id = R.string.fb_dashboard_connect_booking_popup_deny),
                            style = AppButtonStyle.SECONDARY,
                            onClick = {
                                dashboardViewModel.connectTripToFB(false)
                                mainActivityViewModel.connectTripToFBDialogToBeDisplayed = false
                            }
                        )
                    )
                )
            } else {
                // Whenever the dashboard's own flag is false, the activity-level flag is cleared
                // too. This write happens during composition each time this branch runs.
                mainActivityViewModel.connectTripToFBDialogToBeDisplayed = false
            }
            AppBottomSheet(
                state = bottomSheetState
            ) {
                // The sheet content reads the card state and both wallet-enabled flags from the
                // view model, and gets the wallet listener for the wallet actions.
                DashboardCardBottomSheet(
                    dashboardViewModel.fbCardState,
                    walletListener,
                    dashboardViewModel.isGoogleFbWalletEnabled,
                    dashboardViewModel.isSamsungFbWalletEnabled
                )
            }
        },
    )
}


/**
 * Shows a non-dismissible warning card asking for a refresh, but only when the item's show flag is
 * set. When the flag is false nothing is drawn, yet the item still holds its keyed slot in the
 * list.
 */
@Composable
private fun DashboardError(e: DashboardItem.DashboardError) {
    if (e.show) {
        Row(
            modifier = Modifier.padding(
                start = AeroSpacings.aero_space_md,
                top = AeroSpacings.aero_space_lg,
                end = AeroSpacings.aero_space_md
            )
        ) {
            // The close icon is hidden, so this card cannot be dismissed here; it goes away only
            // when the item's show flag is false.
            NotificationCard(
                severity = Severity.Warning,
                description = stringResource(R.string.profile_fb_dashboard_notification_refresh_description),
                content = stringResource(R.string.profile_fb_dashboard_notification_refresh_title),
                showCloseIcon = false
            )
        }
    }
}
