/*
 * Builds the dashboard screen: an app bar, then either the membership content alone when logged
 * out or a tab row tied to a horizontal pager, plus a modal card bottom sheet, a reservation-link
 * popup, and error and loading dialogs. DashboardScreen gets DashboardViewModel from Koin and
 * reads and writes route state on the MainActivityViewModel it is given. Three lifecycle-aware
 * collectors turn view-model results into opened URLs, a toast or the error dialog. Clicks from
 * the content go through one IDashboardListener object and wallet requests through an
 * IWalletListener, both calling the view model. Pager and sheet state are held here so analytics
 * effects can watch them and the membership page can open the sheet.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.garneren.mobile.android.common.util.constant.BlueWebTarget
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.common.interfaces.IWalletListener
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.dashboard.screens.claimmiles.ClaimMilesActivity
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardTab
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Dashboard screen.
 *
 * Displays:
 * - Top app bar with contact and settings actions
 * - Membership, earn miles and spend miles tabs with their pager
 * - Bottom sheet with the card details and wallet actions
 * - Popup to link a reservation
 * - Loading and error dialogs
 *
 * @param mainActivityViewModel ViewModel shared with the main activity, holding the navigation request state.
 */
@Composable
fun DashboardScreen(mainActivityViewModel: MainActivityViewModel) {
    // Koin injection
    val dashboardViewModel: DashboardViewModel = koinViewModel()
    // Captured by every click callback and collector below to start activities and read string
    // resources.
    val context = LocalContext.current
    // Stays false until the view model's loading flow emits, and drives the LoadingDialog at the
    // end of this function.
    val isLoading by dashboardViewModel.loading.collectAsStateWithLifecycle(false)
    // Set to true by the deep-link and reservation-link collectors, and reset together with the
    // message when the dialog is dismissed.
    var errorDialogDisplay by remember { mutableStateOf(false) }
    // An empty value makes the error dialog fall back to the generic error text, so only a failure
    // that carries a message shows its own wording.
    var errorMessageDescription by remember { mutableStateOf("") }
    // With half-expanded skipped, the sheet only moves between Hidden and Expanded, which is the
    // value the card-tracking effect below checks.
    val bottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
    // Scoped to this composition and passed to DashboardContent, where it runs the suspending
    // bottomSheetState.show().
    val coroutineScope = rememberCoroutineScope()
    // The page count comes from DashboardTab.entries and pages are matched to tabs by ordinal, so
    // a new DashboardTab entry needs a matching branch in DashboardContent or its page renders
    // empty.
    val pagerState =
        rememberPagerState(
            initialPage = DashboardTab.Membership.ordinal, // Set the starting page index
            pageCount = { DashboardTab.entries.size }
        )

    // Start Activity For Result
    val activityResultLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            // Only RESULT_OK from the options activity records the action and asks the shared view
            // model to log out; any other result is ignored.
            if (it.resultCode == Activity.RESULT_OK) {
                dashboardViewModel.trackDashboardAction()
                mainActivityViewModel.requestLogout()
            }
        }
    // Flow collecting
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each collector runs once for as long as the screen stays composed, and flowWithLifecycle
    // collects only while the lifecycle is at least STARTED, so activities are started only while
    // the screen is visible.
    LaunchedEffect(Unit) {
        launch {
            dashboardViewModel.deepLinkEvents
                .flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                ).collect {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // getOrThrow rethrows a failed Result, so both a failed link and a missing
                        // activity for ACTION_VIEW end in the generic catch, which opens the error
                        // dialog with whatever message is currently set.
                        intent.data = it.getOrThrow()
                        context.startActivity(intent)
                    } catch (cancellationException: CancellationException) {
                        // This catch sits before the generic one, so a cancellation is only
                        // printed and never opens the error dialog.
                        cancellationException.printStackTrace()
                    } catch (exception: Exception) {
                        errorDialogDisplay = true
                    }
                }
        }
    }

    LaunchedEffect(Unit) {
        launch {
            // Unlike deep links, a failed wallet URL or launch shows nothing to the user and is
            // only recorded in Crashlytics.
            dashboardViewModel.walletUrlResults
                .flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                ).collect {
                    try {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it.getOrThrow())
                            )
                        )
                    } catch (exception: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                }
        }
    }

    LaunchedEffect(Unit) {
        launch {
            dashboardViewModel.reservationLinkResults
                .flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                ).collect {
                    try {
                        // On success a short toast confirms the link; on failure the exception
                        // message becomes the dialog text, and a null message becomes empty so the
                        // generic error text is shown.
                        if (it.isSuccess) {
                            Toast
                                .makeText(
                                    context,
                                    R.string.mmb_associate_to_fb_on_import_confirm,
                                    Toast.LENGTH_SHORT
                                ).show()
                        } else {
                            errorMessageDescription = it.exceptionOrNull()?.message ?: ""
                            errorDialogDisplay = true
                        }
                    } catch (e: Exception) {
                        // Covers anything thrown while showing the toast or reading the result;
                        // the dialog then keeps whatever message is already set.
                        errorDialogDisplay = true
                    }
                }
        }
    }

    // The val takes the anonymous object's own type, so the extra onOptionsClicked member can be
    // called from the top bar even though IDashboardListener does not declare it.
    val callback =
        object : IDashboardListener {
            override fun onViewAllClick() {
                dashboardViewModel.trackTransactionsOpen()
                // Tracking runs before the activity starts, so the event is recorded even if
                // starting the activity throws.
                context.startActivity(TransactionListActivity.createIntent(context))
            }

            override fun onClaimClick() {
                dashboardViewModel.trackClaimMilesOpen()
                context.startActivity(ClaimMilesActivity.newIntent(context))
            }

            override fun onChoiceBenefitsClick() {
                // The web target is requested before tracking, the reverse of the other handlers;
                // here and in the family handler only the second argument differs.
                dashboardViewModel.openWebTarget(BlueWebTarget.FLYINGBLUE_CHOICE_BENEFITS, false)
                dashboardViewModel.trackChoiceBenefitsOpen()
            }

            override fun onFlyingBlueFamilyCardClick() {
                dashboardViewModel.openWebTarget(BlueWebTarget.FLYINGBLUE_FAMILY, true)
                dashboardViewModel.trackFamilyOpen()
            }

            override fun onFlyingBluePlusAppClick() {
                // A null aboutUrl makes the click do nothing, and a bad URL or missing browser is
                // only printed, with no dialog.
                val url = dashboardViewModel.aboutUrl
                if (url != null) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFlyingBlueExtraClick() {
                // Tracking runs before the null check, so the open is recorded even when offerUrl
                // is null and nothing opens.
                dashboardViewModel.trackOfferLinkOpen()
                val url = dashboardViewModel.offerUrl
                if (url != null) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            @SuppressLint("LocalContextGetResourceValueCall")
            override fun onFlyingBlueStoreClick() {
                dashboardViewModel.trackHelpLinkOpen()
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The URL is a string resource id held by the view model and resolved with the
                    // current context at click time, which the lint suppression above allows.
                    intent.data = Uri.parse(context.getString(dashboardViewModel.helpUrlRes))
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onRewardCardClick() {
                dashboardViewModel.trackBookingOpen()
                // The shared flag is set before MainActivity is started with the EBT navigation
                // item.
                mainActivityViewModel.pendingFlag.set(true)
                val intent = MainActivity.newIntent(context, BottomNavigationItemsList.EBT())
                context.startActivity(intent)
            }

            // Goes through the result launcher rather than startActivity so that RESULT_OK from
            // the options screen reaches the logout branch above.
            fun onOptionsClicked() {
                activityResultLauncher.launch(OptionsActivity.newIntent(context))
            }
        }
    val walletListener =
        object : IWalletListener {
            override fun onWalletStateChanged(url: String, isSamsung: Boolean) {
                dashboardViewModel.trackAddToWallet(isSamsung)
                // isSamsung picks the provider, true for SAMSUNG and false for GOOGLE, and the
                // same flag is passed to the tracking call just before.
                dashboardViewModel.addCardToWallet(url, if (isSamsung) WalletProvider.SAMSUNG else WalletProvider.GOOGLE)
            }
        }

    // Effect to update the reservation link visibility when the navigation is requested.
    val isConnectTripDialogToBeDisplayed = mainActivityViewModel.isRouteState
    // Keyed on the route state, so the effect runs again on each change and passes both true and
    // false on, which lets clearing the route state also hide the popup.
    LaunchedEffect(isConnectTripDialogToBeDisplayed) {
        dashboardViewModel.updateReservationLinkVisibility(isConnectTripDialogToBeDisplayed)
    }

    // Track user landing on the screen
    ComposeAnalytics.userLandsOnScreen {
        // A logged-in user's landing is tracked with the current page, e.g. 0 for Membership at
        // first display; a logged-out user is tracked without a page.
        if (dashboardViewModel.isUserLoggedIn()) {
            dashboardViewModel.trackBadge(pagerState.currentPage)
        } else {
            dashboardViewModel.trackBadge()
        }
    }

    // Track the page changes while the user is logged in
    LaunchedEffect(pagerState, dashboardViewModel.isUserLoggedIn()) {
        // The login result is one of the effect's keys, so the effect restarts when that value
        // changes, and while logged out it returns at once and page changes go untracked.
        if (!dashboardViewModel.isUserLoggedIn()) return@LaunchedEffect

        // drop(1) skips the page emitted when collection starts, which landing tracking already
        // covers, and distinctUntilChanged ignores repeats; starting on page 0 and swiping to 1
        // then 2 tracks only pages 1 and 2.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .drop(1)
            .collect { page ->
                dashboardViewModel.trackIndex(page)
                // Each page change reports both the index and the badge for that page.
                dashboardViewModel.trackBadge(page)
            }
    }

    // Track the card bottom sheet being expanded
    LaunchedEffect(bottomSheetState.currentValue) {
        // Runs again each time the sheet settles in a new state, but only reaching Expanded is
        // tracked; hiding the sheet records nothing.
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            dashboardViewModel.trackCardAction()
        }
    }

    // UI
    AppScaffold(
        topBar = { TopBarContent(dashboardViewModel, context) { callback.onOptionsClicked() } },
        content = { DashboardContent(dashboardViewModel, callback, pagerState, coroutineScope, bottomSheetState) }
    )

    // Uses the same bottomSheetState that the membership page opens through onCodeSubmitted.
    AppBottomSheet(
        sheetState = bottomSheetState,
        content = { BottomSheetContent(dashboardViewModel, walletListener) }
    )

    // Popup offering to link the reservation
    if (dashboardViewModel.isReservationLinkVisible) {

        // Both buttons hide the popup and clear the route state, which also runs the route effect
        // above with false; only confirm also links the reservation.
        showDialog(
            title = stringResource(R.string.generic_info_title),
            text = stringResource(R.string.fb_dashboard_connect_booking_popup_body),
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.fb_dashboard_connect_booking_popup_confirm),
                    onClick = {
                        dashboardViewModel.linkReservationToMembership()
                        dashboardViewModel.updateReservationLinkVisibility(false)
                        mainActivityViewModel.setRouteState(false)
                    }
                ),
                DialogButton(
                    buttonText = stringResource(R.string.fb_dashboard_connect_booking_popup_deny),
                    buttonStyle = AppButtonStyle.SECONDARY,
                    onClick = {
                        dashboardViewModel.updateReservationLinkVisibility(false)
                        mainActivityViewModel.setRouteState(false)
                    }
                )
            )
        )
    }

    // Dismissing by back press or by tapping outside clears the flag and the message, so a later
    // failure with no message shows the generic text.
    if (errorDialogDisplay) {
        showDialog(
            title = stringResource(R.string.error_title),
            text = errorMessageDescription.ifEmpty { stringResource(R.string.error_generic) },
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            onDismiss = {
                errorDialogDisplay = false
                errorMessageDescription = ""
            }
        )
    }

    // Display the loading dialog when needed
    LoadingDialog(
        visible = isLoading,
        loadingText = stringResource(R.string.generic_loading)
    )
}

// region Private functions
@Composable
private fun TopBarContent(
    viewModel: DashboardViewModel,
    context: Context,
    onOptionsClicked: () -> Unit
) {
    // Logged-out users get an empty title and no header content description.
    val title = if (viewModel.isUserLoggedIn()) stringResource(R.string.profile_fb_dashboard_header_label) else ""
    val headerContentDescription = if (viewModel.isUserLoggedIn()) stringResource(R.string.a11y_fbdashboard_header_title) else null

    TrinityAppBar(
        title = title,
        titleContentDescription = headerContentDescription,
        actions = {
            val onContactClick: () -> Unit = {
                // Track contact us action
                viewModel.trackProfileMenuAction()

                // Open to contact us activity
                context.startActivity(
                    ContactUsActivity.createIntent(context)
                )
            }
            val onSettingsClick: () -> Unit = {
                // Track settings open
                viewModel.trackProfileMenuOpen()

                // Open to options activity
                onOptionsClicked()
            }
            val contactActionLabel = stringResource(R.string.a11y_top_bar_contact_us)
            val contactActionTrigger = stringResource(R.string.a11y_top_bar_contact_us_action)
            IconButton(
                onClick = onContactClick,
                modifier =
                    Modifier.semantics {
                        // Sets the spoken name of the button and the label announced for its click
                        // action, while IconButton's own onClick handles the actual tap.
                        contentDescription = contactActionLabel
                        onClick(label = contactActionTrigger, action = null)
                    }
            ) {
                // The icon uses the same description string as the button semantics above.
                Icon(
                    imageVector = Icons.Outlined.Email,
                    contentDescription = stringResource(R.string.a11y_top_bar_contact_us)
                )
            }
            val settingsActionLabel = stringResource(R.string.a11y_top_bar_settings)
            val settingsActionTrigger = stringResource(R.string.a11y_top_bar_settings_action)
            IconButton(
                onClick = onSettingsClick,
                modifier =
                    Modifier.semantics {
                        // Same pattern as the contact button, with the settings labels.
                        contentDescription = settingsActionLabel
                        onClick(label = settingsActionTrigger, action = null)
                    }
            ) {
                Icon(
                    imageVector = Icons.Outlined.Settings,
                    contentDescription = stringResource(R.string.a11y_top_bar_settings)
                )
            }
        }
    )
}

@Composable
private fun DashboardContent(
    dashboardViewModel: DashboardViewModel,
    dashboardListener: IDashboardListener,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState
) {
    // Logged out, no tabs or pager are shown and the code callback does nothing, so the card
    // bottom sheet cannot be opened from this content.
    if (!dashboardViewModel.isUserLoggedIn()) {
        val onCodeSubmitted: (String) -> Unit = { /* do nothing */ }
        DashboardMembershipContent(dashboardViewModel, dashboardListener, onCodeSubmitted)
    } else {
        // Titles follow DashboardTab declaration order, which matches pager pages by ordinal.
        val dashboardTabs =
            DashboardTab.entries.map {
                TrinityTabData(
                    title = stringResource(it.title)
                )
            }

        Column(modifier = Modifier.fillMaxSize()) {
            // Takes the same pagerState as the pager below, so the tab row and the page refer to
            // one current page.
            trinityTabsWithPager(
                modifier =
                    Modifier
                        .padding(horizontal = AeroSpacings.spacing16)
                        .fillMaxWidth()
                        .automationTag("FB_SCREEN_tabs"),
                tabs = dashboardTabs,
                pagerState = pagerState
            )

            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                state = pagerState,
                pageSpacing = AeroSpacings.spacing48,
                contentPadding =
                    PaddingValues(
                        top = AeroSpacings.spacing16
                    )
            ) { page ->
                when (page) {
                    DashboardTab.Membership.ordinal -> {
                        // show() suspends until the sheet is shown, so the tier level is tracked
                        // only after that, and reaching Expanded also fires the card-tracking
                        // effect in DashboardScreen.
                        val onCodeSubmitted: (String) -> Unit = { iataCode ->
                            coroutineScope.launch {
                                bottomSheetState.show()
                                dashboardViewModel.trackTierLevel(iataCode)
                            }
                        }
                        DashboardMembershipContent(dashboardViewModel, dashboardListener, onCodeSubmitted)
                    }

                    DashboardTab.EarnMiles.ordinal -> {
                        DashboardEarnMilesContent(dashboardViewModel, dashboardListener)
                    }

                    DashboardTab.SpendMiles.ordinal -> {
                        DashboardSpendMilesContent(dashboardViewModel, dashboardListener)
                    }
                }
            }
        }
    }
}

@Composable
private fun ColumnScope.BottomSheetContent(
    dashboardViewModel: DashboardViewModel,
    walletListener: IWalletListener
) {
    // Passes the card model, the Samsung-with-feature check and the feature availability check,
    // both read from the view model each time this recomposes.
    DashboardCardBottomSheet(
        dashboardViewModel.fbCardModel,
        walletListener,
        dashboardViewModel.isSamsungWithFeature(),
        dashboardViewModel.isFeatureAvailable()
    )
}
// endregion
