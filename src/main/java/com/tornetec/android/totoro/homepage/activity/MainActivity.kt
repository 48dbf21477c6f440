/*
 * Hosts the app's main screen: a Compose scaffold with a bottom bar and bottom-sheet navigation,
 * backed by five Koin view models. Launch Intents, built by the companion factories or sent by
 * other screens, become tab switches and follow-up screens in handleLaunchIntent. LiveData
 * observers registered in onCreate turn view-model events into dialogs, screen launches and data
 * refreshes. The Compose content and fragments report card taps, login, wallet and check-in
 * actions through the many callback interfaces implemented here. Screens started for a result go
 * through activity-result launchers whose handlers pass the outcome back to the view models.
 */
package com.tornetec.android.totoro.homepage.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.app.TaskStackBuilder
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isCheckedIn
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.checkin_ui.activity.sscop.SSCOPAlternativeFlightActivity
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPContactUsCallback
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.followmybag_ui.activity.FollowMyBagActivity
import com.garneren.mobile.android.followmybag_ui.interfaces.FMBCallback
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.AFPlayHomeCard
import com.garneren.mobile.android.homepage.model.AccountHubHomeCard
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.snackbar.connectivitySnackBarHostState
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.dialogs.fragments.FlightPickerBottomSheetDialogFragment
import com.garneren.mobile.android.ui.base.model.FlightPickerData
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.alldeals.AllDealsActivity
import com.tornetec.android.totoro.alldestinations.activity.AllDestinationActivity
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.clearance.activity.ClearanceFlowActivity
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.common.interfaces.IWalletListener
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.dealdetail.DealDetailActivity
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.destination.DestinationActivity
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.analytics.constant.HomePageEventConstants
import com.tornetec.android.totoro.homepage.composable.MainBottomBar
import com.tornetec.android.totoro.homepage.composable.MainContent
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.extensions.toDealOrigin
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.model.LogoutData
import com.tornetec.android.totoro.homepage.model.MainNavigationMode
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.homepage.model.TimeToThinkData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.inbox.InboxNotificationActivity
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.onboarding.OnboardingActivity
import com.tornetec.android.totoro.onboarding.login.OnboardingContentLoginViewModel
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginListener
import com.tornetec.android.totoro.partners.helpers.PartnersHelper
import com.tornetec.android.totoro.ssreac.SSREACTransferActivity
import com.tornetec.android.totoro.transfer.TransferActivity
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.tornetec.android.totoro.util.extensions.showErrorDialogWithTitle
import com.tornetec.android.totoro.util.helpers.DialogHelper
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.tornetec.android.totoro.whatsnew.activity.WhatsNewActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Most interface methods below follow the same shape: record an analytics event through
 * HomepageViewModel, then start a screen, open a browser tab or hand the work to a view model.
 * Many of them catch exceptions and only record them to Crashlytics, so a failed launch leaves the
 * user on the current screen with no message.
 */
@Suppress("TooManyFunctions")
class MainActivity : TotoroActivity(),
    FlightPickerBottomSheetDialogFragment.ActionFlightPickListener,
    InstallReferrerStateListener,
    IMainActivityCallback,
    IWalletListener,
    OnboardingLoginListener,
    SSCOPContactUsCallback,
    FMBCallback {
    /**
     * The factories store plain string-keyed extras that handleLaunchIntent reads back, so a key
     * renamed on one side silently stops that feature. The private Intent extensions keep the keys
     * for each group of extras in one place.
     */
    companion object {

        /**
         * KEY USED TO SAVE AND RESTORE THE FRAGMENTS' STATES
         */
        private const val CONTAINER_KEY = "ContainerKey"

        /**
         * KEY USED TO SAVE AND RESTORE THE CURRENT TAB
         */
        private const val StartActivityForResult_CURRENT_TAB_KEY = "CurrentTabKey"

        /**
         * Create an intent to launch MainActivity with the TTT Push Notification information
         */
        fun newTimeToThinkIntent(context: Context, type: String, bookingCode: String, stopover: String): Intent {
            // NEW_TASK together with CLEAR_TASK removes any existing task before starting, so
            // MainActivity becomes the only activity in a fresh task, which suits a launch from a
            // notification. The booking code, alarm type and stopover are consumed by the TTT
            // branch of handleLaunchIntent, and that branch does nothing unless the alarm type
            // extra is present.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_TTT_NOTIFICATION)
                putExtra("EXTRA_BOOKING_CODE", bookingCode)
                putExtra("EXTRA_ALARM_TYPE", type)
                putExtra("EXTRA_STOPOVER_INFO", stopover)
            }
        }

        /**
         * Create an intent to launch MainActivity with the Generated Login information
         */
        fun newLoginIntent(context: Context, loginInfo: String?): Intent {
            // CLEAR_TOP removes the activities above an existing MainActivity in the task. A null
            // loginInfo is stored as a null extra and becomes an empty string through orEmpty
            // before it reaches performLogin.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_LOGIN)
                putExtra("EXTRA_LOGIN_INFO", loginInfo)
            }
        }

        /**
         * Create an intent to launch MainActivity with the add trip
         */
        fun newAddTripIntent(context: Context): Intent {
            // No flags and no tab extras are set; the ADD_TRIP branch of handleLaunchIntent
            // selects the "add_trip" route itself.
            return Intent(context, MainActivity::class.java).apply {
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_ADD_TRIP)
            }
        }

        /**
         * Create an intent to launch the MainActivity to the Search Flight with the selected origin and destination
         */
        fun newSearchFlightIntent(
            context: Context,
            origin: String?,
            destination: String?,
            searchId: String,
            departureDate: Long? = null,
            returnDate: Long? = null
        ): Intent {
            // The tab extras force the EBT tab. The dates are optional: the reader uses
            // getLongExtra with a default of 0 and keeps only values above 0, so a null or missing
            // date arrives as null. If searchId were absent, the reader would generate an
            // uppercase random UUID.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_SEARCH_FLIGHT)
                putExtraSearchFlight(
                    origin = origin,
                    destination = destination,
                    searchId = searchId
                )
                putExtraSearchFlightDates(departureDate, returnDate)
                putExtraTabDestination(BottomNavigationItemsList.EBT())
            }
        }

        /**
         * Create an intent to launch the Contact Us screen
         */
        fun newContactUsIntent(context: Context): Intent {
            // Unlike the other factories, this one targets ContactUsActivity directly, so
            // MainActivity is not involved in the launch.
            return ContactUsActivity.createIntent(context)
        }

        /**
         * Create an intent to launch the MainActivity on the given tab and open the given url in a browser tab
         */
        fun newWebPageIntent(context: Context, tabDestination: BottomNavigationItemsList, url: String): Intent {
            // handleLaunchIntent switches to tabDestination first, because EXTRA_CHANGE_TAB is
            // true. The WEB_PAGE branch then opens the url in a custom tab; a null or empty url is
            // skipped.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_WEB_PAGE)
                putExtraTabDestination(tabDestination)
                putExtra("URL_TO_OPEN_IN_BROWSER", url)
            }
        }

        /**
         * Create an intent to launch MainActivity with no welcome screen
         */
        fun newIntent(context: Context, tabDestination: BottomNavigationItemsList): Intent {
            // The route is compared by screenRoute string. Only the EBT tab adds
            // IS_BOOKING_DEEPLINK. Because handleLaunchIntent passes that flag to
            // bookingSearchViewModel on every Intent, defaulting to false, a later Intent for
            // another tab resets it. The NO_WELCOME destination makes handleLaunchIntent call
            // resetWhatsNew.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtraDestination(MainNavigationMode.EXTRA_DESTINATION_DEFAULT_NO_WELCOME)
                putExtraTabDestination(tabDestination)
                if (tabDestination.screenRoute == BottomNavigationItemsList.EBT().screenRoute) {
                    putExtra("IS_BOOKING_DEEPLINK", true)
                }
            }
        }

        /**
         * Create a Back Stack to handle the navigation from the trip list to a TripDetail
         */
        fun newTripDetailTaskStack(context: Context, bookingCode: String): TaskStackBuilder {
            // The resulting stack puts MainActivity on the TripList tab beneath the trip detail
            // screen, so pressing back from the detail lands on the trip list.
            return TaskStackBuilder.create(context).apply {
                addNextIntent(newIntent(context, BottomNavigationItemsList.TripList()))
                addNextIntent(TripDetailActivity.createIntent(context, bookingCode))
            }
        }

        /**
         * The values are stored as given, even when null. On the reading side, getLongExtra
         * returns its default of 0 for a missing or null extra, and the > 0 filter turns that into
         * null.
         */
        private fun Intent.putExtraSearchFlightDates(departureDate: Long?, returnDate: Long?) {
            putExtra("EXTRA_DEPARTURE_DATE", departureDate)
            putExtra("EXTRA_RETURN_DATE", returnDate)
        }

        /**
         * The mode's value is read back with getIntExtra, mapped through
         * MainNavigationMode.fromValue, and then removed from the Intent.
         */
        private fun Intent.putExtraDestination(navigationMode: MainNavigationMode) {
            putExtra("EXTRA_SCHEME_DESTINATION", navigationMode.value)
        }

        private fun Intent.putExtraSearchFlight(
            origin: String?,
            destination: String?,
            searchId: String
        ) {
            putExtra("EXTRA_ORIGIN_CODE", origin)
            putExtra("EXTRA_DESTINATION_CODE", destination)
            putExtra("EXTRA_SEARCH_ID", searchId)
        }

        /**
         * Setting EXTRA_CHANGE_TAB to true makes handleLaunchIntent switch tabs even when the
         * current tab is not Home. Without this flag, a tab destination is honoured only while
         * Home is selected.
         */
        private fun Intent.putExtraTabDestination(tabDestination: BottomNavigationItemsList) {
            putExtra("EXTRA_CHANGE_TAB", true)
            putExtra("EXTRA_TAB_DESTINATION", tabDestination.screenRoute)
        }
    }

    /**
     * Koin creates these view models lazily, scoped to this activity. MainContent receives the
     * main, homepage and booking-search instances, so the Compose UI and the activity's observers
     * work on the same objects.
     */
    private val mainActivityViewModel: MainActivityViewModel by viewModel()
    private val homepageViewModel: HomepageViewModel by viewModel()
    private val bookingSearchViewModel: BookingSearchViewModel by viewModel()
    private val onboardingLoginViewModel: OnboardingContentLoginViewModel by viewModel()
    private val logonViewModel: LogonViewModel by viewModel()

    /**
     * Assigned in onCreate. The Home branch of the back handler disables it, and onResume enables
     * it again.
     */
    private lateinit var backPressCallback: OnBackPressedCallback

    /**
     * SAVED FRAGMENTS' STATES, KEPT ACROSS ACTIVITY RECREATION
     */
    private var savedFragmentStates: SparseArray<Fragment.SavedState> = SparseArray()

    /**
     * CURRENT TAB ID
     */
    private var currentTab: Int = 0

    /**
     * INSTALL REFERRER CLIENT
     */
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * Set from the Boolean half of the homepage message event whenever a URL is opened. onResume
     * consumes it once, so the reservation data is refreshed a single time when the user comes
     * back from the browser tab.
     */
    private var pendingRefresh: Boolean = false

    /**
     * Starts on Home. It is compared by equality against freshly built BottomNavigationItemsList
     * instances in the back handler, handleUserChange and handleLaunchIntent.
     */
    private var selectedTab: BottomNavigationItemsList = BottomNavigationItemsList.Home()

    /**
     * Refreshes the reservation data when the launched screen returns
     */
    private val refreshLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLoginRefreshResult(result)
        }

    /**
     * Forwards the login screen result to the logon view model
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLoginResult(result)
        }

    /**
     * This launcher is required to handle the Rebooking
     */
    private val rebookingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onRebookingResult(result)
        }

    /**
     * This launcher is required to handle the GDPR screen result
     */
    private val gdprLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onBookingResult(result)
        }

    /**
     * This launcher is required to handle the intent launched from homepage
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onRefreshResult(result)
        }

    /**
     * This launcher is launched in order to retrieve the see all result
     */
    private lateinit var viewAllResultLauncher: ActivityResultLauncher<Intent>

    /**
     * A per-instance guard, so startup timing is reported once per activity instance; a recreated
     * activity starts with false and reports again.
     */
    private var hasHandledWindowFocus = false

    /**
     * The order matters here. installSplashScreen runs before super.onCreate, as the splash-screen
     * library requires. Saved state is restored next, then content is set and
     * viewAllResultLauncher is registered; registration must happen before the activity reaches
     * STARTED. Observers come next, so that handleLaunchIntent and the view-model calls after them
     * already have listeners for their events.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        // Lays the window out edge to edge; the scaffold below is created with insetsEnabled = true
        // to match.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // Initialize or restore the current Tab and Fragments states in case of Activity recreation
        savedInstanceState?.let {
            // getSparseParcelableArray can return null, in which case the empty array created at
            // declaration is kept. getInt defaults to 0 when the key is missing.
            savedFragmentStates = it.getSparseParcelableArray(CONTAINER_KEY) ?: savedFragmentStates
            currentTab = it.getInt(StartActivityForResult_CURRENT_TAB_KEY)
        }

        // The GDPR validity check runs before any screen logic. Its result comes back through
        // gdprDisplayLiveData, which is observed below, and the check runs again in every
        // onResume.
        mainActivityViewModel.checkGdprDateTimeValidity()

        setContent {
            renderContent()
        }

        // Both the all-deals and all-destinations screens return through this single launcher, so
        // their results share onDestinationResult.
        viewAllResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onDestinationResult(result)
            }

        mainActivityViewModel.isTimeToThinkLaunch()

        // Add Observer
        // Observe the visible user changes
        mainActivityViewModel.isTimeToThinkLaunch()
        // handleUserChange runs for every User the view model emits. It updates metrics providers
        // and may reselect the current tab.
        observe(mainActivityViewModel.userLiveData) { user ->
            handleUserChange(user)
        }

        // Observe the loading state
        observe(mainActivityViewModel.waitingLiveData) { isAuthenticated ->
            onLogonStateChanged(isAuthenticated)
        }

        // Observe the logout request
        observe(mainActivityViewModel.logoutData) { logoutData ->
            showLogoutDialog(logoutData)
        }

        // Observe the TTT Dialogs request
        observe(mainActivityViewModel.timeToThinkData) { alerts ->
            showTimeToThinkDialogs(alerts)
        }

        // Observe the gpdr requirements
        observe(mainActivityViewModel.gdprDisplayLiveData) { isGdprRequired ->
            onGdprRequired(isGdprRequired)
        }

        // Observe Loading state (booking info, trip...)
        observe(homepageViewModel.loadingState) { shouldDisplayProgressDialog ->
            onHomeLoadStateChanged(shouldDisplayProgressDialog)
        }

        // Observe checkin groups loading result
        observe(homepageViewModel.checkinGroupLiveData) { checkinGroupsResult ->
            onCheckinGroupsResult(checkinGroupsResult)
        }

        // Observe intent launch requests
        observe(homepageViewModel.intentData) { intent ->
            onIntentLaunchRequested(intent)
        }

        // Observe url + refresh flag
        observe(homepageViewModel.getMessageEvent()) { pair ->
            onUrlFlagUpdated(pair)
        }

        // Observe Loading state (login case)
        observe(logonViewModel.waitingLiveData) { isLoggingIn ->
            onLogonStateChangedResult(isLoggingIn)
        }

        // Only this observer turns a login outcome into logged-in state or an error dialog;
        // loginLauncher merely forwards the raw ActivityResult to logonViewModel.
        observe(logonViewModel.tokenResult) { loginResultState ->
            onLogonResult(loginResultState)
        }

        // Handle the launch intent, unless the state is being restored
        if (savedInstanceState == null) {
            // On recreation this is skipped, so a deep link is not replayed. Intents delivered
            // later arrive through onNewIntent.
            handleLaunchIntent(intent)
        }

        // Install referrer checks (for play store)
        mainActivityViewModel.showInAppReview(this)

        // referrerClient is initialised only on this path. onInstallReferrerSetupFinished uses it,
        // and the activity itself receives the connection callbacks.
        if (mainActivityViewModel.isInstallReferrerPending) {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(this)
        }

        // Example: with Profile selected, back switches to Home and the activity stays. On Home,
        // the callback first disables itself. It then pops the child back stack of the first
        // visible fragment that has entries. If no fragment had entries, it re-dispatches the
        // press; with this callback disabled, the next handler or the default behaviour, which
        // finishes the activity, takes over. The callback stays disabled until onResume.
        backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (selectedTab != BottomNavigationItemsList.Home()) {
                    selectTab(BottomNavigationItemsList.Home().screenRoute)
                } else {
                    isEnabled = false
                    for (navigationHostFragment in supportFragmentManager.fragments) {
                        if (navigationHostFragment.isVisible) {
                            val childFragmentManager = navigationHostFragment.childFragmentManager
                            if (childFragmentManager.backStackEntryCount > 0) {
                                childFragmentManager.popBackStack()
                                return
                            }
                        }
                    }
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        // The alarms are loaded last; any TTT dialogs they produce arrive through the
        // timeToThinkData observer registered above.
        mainActivityViewModel.loadTTTAlarms()
    }

    /**
     * Each flag triggers a forced reload on its own, so if both the destination and deals origin
     * flags are true, loadDealsAndDestinations runs twice. A non-empty URL_TO_OPEN_IN_BROWSER is
     * opened afterwards. Any result code other than RESULT_OK is ignored.
     */
    private fun onDestinationResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data?.let { resultBackIntent ->
                if (resultBackIntent.getBooleanExtra("IS_DESTINATION_ORIGIN_CHANGED", false)) {
                    homepageViewModel.loadDealsAndDestinations(forceRefresh = true)
                }
                if (resultBackIntent.getBooleanExtra("IS_DEALS_ORIGIN_CHANGED", false)) {
                    homepageViewModel.loadDealsAndDestinations(forceRefresh = true)
                }
                if (resultBackIntent.getStringExtra("URL_TO_OPEN_IN_BROWSER").isNotNullOrEmpty()) {
                    resultBackIntent.getStringExtra("URL_TO_OPEN_IN_BROWSER")?.let { url ->
                        openCustomTab(Uri.parse(url))
                    }
                }
            }
        }
    }

    /**
     * Every tab switch goes through the view model's navigator. The argument is a route string,
     * such as a screenRoute or the literal "add_trip".
     */
    private fun selectTab(selectedTabName: String) {
        mainActivityViewModel.navigateToRoute(selectedTabName)
    }

    /**
     * Only the result code 1001 triggers a refresh. RESULT_OK (-1) and RESULT_CANCELED (0) leave
     * the data as it is.
     */
    private fun onRefreshResult(result: ActivityResult) {
        if (result.resultCode == 1001) {
            homepageViewModel.refreshReservationData()
        }
    }

    /**
     * The result is not inspected, so even a cancelled screen causes a reservation refresh.
     */
    private fun onLoginRefreshResult(result: ActivityResult) {
        homepageViewModel.refreshReservationData()
    }

    /**
     * The outcome reaches this activity later through logonViewModel.tokenResult.
     */
    private fun onLoginResult(result: ActivityResult) {
        logonViewModel.onAuthResult(result)
    }

    /**
     * A missing success_type becomes "", which matches neither branch, so nothing happens. Values
     * other than the two checked are ignored as well.
     */
    private fun onRebookingResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val successType = result.data?.getStringExtra("success_type") ?: ""
            if (successType == "REBOOKING_STILL_IN_PROGRESS") {
                homepageViewModel.showBookingTimeoutDialog()
            } else if (successType == "cancel_booking") {
                homepageViewModel.refreshReservationData()
            }
        }
    }

    /**
     * Used for the GDPR screen, so accepting it continues with the onboarding or what's-new
     * decision in handleLaunchIntentResult.
     */
    private fun onBookingResult(result: ActivityResult) {
        handleLaunchIntentResult(result)
    }

    /**
     * This method serves the main view model's waiting state, the homepage loading state and,
     * through onLogonStateChangedResult, the logon waiting state. Whichever source emits last
     * decides whether the waiting dialog is shown.
     */
    private fun onLogonStateChanged(isAuthenticated: Boolean) {
        if (isAuthenticated) {
            showWaitingDialog()
        } else {
            dismissWaitingDialog()
        }
    }

    /**
     * The safe cast turns a Throwable that is not an Exception into null, so showErrorDialog
     * receives no exception in that case.
     */
    private fun onLogonResult(result: Result<Any?>) {
        if (result.isSuccess) {
            mainActivityViewModel.setLoggedInState(true)
        } else {
            showErrorDialog(result.exceptionOrNull() as? Exception)
        }
    }

    /**
     * False emissions are ignored. Each true emission launches the GDPR screen, whose result goes
     * to handleLaunchIntentResult.
     */
    private fun onGdprRequired(isGdprRequired: Boolean) {
        if (isGdprRequired) {
            gdprLauncher.launch(GDPRActivity.createIntent(this@MainActivity))
        }
    }

    private fun onHomeLoadStateChanged(isLoading: Boolean) {
        if (isLoading) {
            showWaitingDialog()
        } else {
            dismissWaitingDialog()
        }
    }

    /**
     * getOrThrow rethrows a failed load. The same catch also covers exceptions raised while
     * starting screens inside handleCheckinGroups, and all of them are shown as an error dialog.
     */
    private fun onCheckinGroupsResult(result: Result<CheckinGroups>) {
        try {
            handleCheckinGroups(result.getOrThrow())
        } catch (e: Exception) {
            showErrorDialog(e)
        }
    }

    private fun onIntentLaunchRequested(intent: Intent) {
        intentLauncher.launch(intent)
    }

    /**
     * The String half is the URL opened right away. The Boolean half decides whether onResume
     * refreshes the reservations after the user returns.
     */
    private fun onUrlFlagUpdated(pair: Pair<String, Boolean>) {
        openBrowserUrl(pair.first)
        pendingRefresh = pair.second
    }

    private fun onLogonStateChangedResult(isLoggingIn: Boolean) {
        onLogonStateChanged(isLoggingIn)
    }

    /**
     * The GIN check selects between logout and update notifications for every metrics provider.
     * Each call has its own try block, so one failing provider is recorded to Crashlytics and the
     * remaining providers are still notified.
     */
    private fun handleUserChange(user: User) {
        Log.logDebug(this, "[UBC] MAIN ACTIVITY USER CHANGE [${user.identifier}]")
        mainActivityViewModel.onUserLoggedIn(user)

        // Manage FlyingBlue Level Code for UBC tracking
        if (user.isGinEmpty()) {
            for (provider in MetricsManager.metricsProviders) {
                try {
                    provider.onLogout()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            for (provider in MetricsManager.metricsProviders) {
                try {
                    provider.onUserUpdated(user)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        // Reselect the EBT or Profile tab so it reflects the new user
        if (selectedTab == BottomNavigationItemsList.EBT() || selectedTab == BottomNavigationItemsList.Profile()) {
            selectTab(selectedTab.screenRoute)
        }
    }

    /**
     * Partner cards need an nbaHref. When it is null, the IllegalStateException lands in the catch
     * below, just as any failure of startNba does, and the user sees a generic error dialog
     * without exception details.
     */
    private fun handleNbaCard(card: NBACard) {
        try {
            if (card.cardType.isPartner) {
                // OPEN NBA FROM WEBVIEW
                val url = card.nbaHref ?: throw IllegalStateException()
                homepageViewModel.openUrl(url)
            } else {
                // OPEN NBA FROM AF APP
                homepageViewModel.startNba(
                    this@MainActivity,
                    card.nbaFeedbackIdentifier,
                    card.bookingCode,
                    card.connectionId,
                    card.segmentId,
                    homepageViewModel.toNbaType(card.cardType)
                )
            }
        } catch (e: Exception) {
            showErrorDialog(null)
        }
    }

    private fun handleCheckinGroups(checkinGroups: CheckinGroups) {
        val redirectLink = checkinGroups.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP
        if (redirectLink != null) {
            // A redirect link takes precedence. When present, the method returns even if its URL
            // is empty, and no native check-in screen opens.
            if (redirectLink.href.isNotNullOrEmpty()) {
                homepageViewModel.setThirdPartyRedirection(true, redirectLink.message, redirectLink.href)
            }
            return
        }
        // Example: when the booking is checked in, nothing is pending and three passengers are
        // selected, the confirmation screen opens with a count of 3. A checked-in booking that
        // still has a pending check-in falls through to the regular check-in flow below.
        if (checkinGroups.isCheckedIn() && !checkinGroups.hasPendingCheckin) {
            startActivity(
                CheckinConfirmationActivity.createIntent(
                    this,
                    checkinGroups.bookingCode,
                    checkinGroups.selectedPassengerList.size
                )
            )
            return
        }
        startActivity(
            CheckinActivity.createIntent(
                this,
                checkinGroups.bookingCode,
                entryPoint = AnalyticsEntryPoint.HOMEPAGE
            )
        )
    }

    /**
     * isSignup selects the sign-up variant. The login screen's result returns through
     * loginLauncher to onLoginResult.
     */
    override fun onAccountHubLoginClicked(isSignup: Boolean) {
        logonViewModel.launchLogin(this@MainActivity, loginLauncher, isSignup, LoginEntryPoint.MAIN)
    }

    /**
     * Retry only makes the booking search visible again; it does not reload anything directly.
     */
    override fun onRetryClicked() {
        bookingSearchViewModel.updateBookingSearchDisplay(true)
    }

    /**
     * This shares openContactUs with onCallback. Both start a bare ContactUsActivity Intent with
     * no slide animation or entry point, unlike onContactUsClicked.
     */
    override fun onContactUs() {
        openContactUs()
    }

    override fun onCallback() {
        openContactUs()
    }

    /**
     * The click is tracked against a new header card together with the level code, which may be
     * null. The inspiration tab is then reloaded.
     */
    override fun onTierLevelClicked(flbLevelCode: String?) {
        homepageViewModel.trackCardClick(
            HPGetInspiredHeaderCard(),
            flbLevelCode
        )

        // load see more
        homepageViewModel.refreshForTab(HomeTabType.HP_INSPIRATION_SCREEN)
    }

    override fun onBestDealClicked(
        city: SearchItemLocation?,
        label: String?,
        adobeTag: String?,
        bestDeal: BestDeal?,
        position: Int
    ) {
        // Tracking uses adobeTag, or "" when it is null, and converts the zero-based position to
        // one-based, so position 0 is reported as 1. The deal screen opens only when the deal, the
        // city, its converted origin, and the origin's code and type are all present. The cabin is
        // always "ECONOMY". Failures are recorded without telling the user.
        try {
            homepageViewModel.trackBestDealsClick(
                card = TopDealsHomeCard,
                position = adobeTag.orEmpty(),
                isSuggestionClicked = HomePageEventConstants.BestDealsClickType.EXPLORE
            )
            homepageViewModel.trackInspireCardClick(
                inspireCardType = InspireCardTypeEnum.DEAL,
                targetTitle = "explore",
                position = position + 1
            )
            if (bestDeal != null && city != null) {
                city.toDealOrigin()?.let { origin ->
                    val code = origin.code
                    val type = origin.type
                    if (code.isNotNullOrEmpty() && type.isNotNullOrEmpty()) {
                        val selectedDealDetail = SelectedDealDetail(
                            bestDeal.id,
                            code,
                            type,
                            "ECONOMY"
                        )
                        startActivity(
                            DealDetailActivity.createIntent(
                                this@MainActivity,
                                selectedDealDetail
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Both tracking calls run even when city is null. The all-deals screen is launched only for a
     * non-null city, and through viewAllResultLauncher, so its result reaches onDestinationResult.
     */
    override fun onDestinationLocationSelected(city: SearchItemLocation?) {
        homepageViewModel.trackBestDealsClick(
            card = TopDealsHomeCard,
            position = null,
            isSuggestionClicked = HomePageEventConstants.BestDealsClickType.VIEW_ALL
        )
        homepageViewModel.trackInspireCardClick(
            inspireCardType = InspireCardTypeEnum.DEAL,
            targetTitle = "view_all",
            position = null
        )
        city?.let { location ->
            try {
                viewAllResultLauncher.launch(
                    AllDealsActivity.createIntent(
                        this,
                        location.code,
                        location.type.name
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * A null or empty search id is ignored; only a non-empty id is handed to performRebooking.
     */
    override fun onDestinationSelected(dealsSearchId: String?) {
        if (dealsSearchId.isNotNullOrEmpty()) {
            homepageViewModel.performRebooking(dealsSearchId)
        }
    }

    /**
     * onPartnerClicked is called even when cardId is null, while tracking needs a non-null id. The
     * index is sent one-based as text, so index 2 becomes "3". A failure to open the redirection
     * URL is both recorded and shown in a dialog.
     */
    override fun onCarouselItemClicked(item: HPCarouselComponentItem, analyticsIndex: Int) {
        homepageViewModel.onPartnerClicked(item.cardId)
        try {
            item.cardId?.let { adobeLabel ->
                homepageViewModel.trackPartnersButtonClick(adobeLabel, (analyticsIndex + 1).toString())
            }
            item.redirectionUrl?.let { mainContentUrl ->
                val uri = Uri.parse(mainContentUrl)
                openCustomTab(uri)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showErrorDialog(e)
        }
    }

    /**
     * The login screen is launched before clearContextAndExit disables market selection and
     * dispatches a back press. The registered back callbacks, including the tab-aware one from
     * onCreate, decide what that press does.
     */
    override fun onLoginRequested(isNewSignIn: Boolean) {
        onboardingLoginViewModel.onLoginClicked(isNewSignIn)
        logonViewModel.launchLogin(this@MainActivity, loginLauncher, false, LoginEntryPoint.MAIN)
        clearContextAndExit()
    }

    override fun onLoginViewCreated() {
        onboardingLoginViewModel.trackLoginScreenView()
    }

    /**
     * This mirrors onLoginRequested, except that the sign-up variant of the login screen is
     * launched.
     */
    override fun onSignUpRequested(isNewSignIn: Boolean) {
        onboardingLoginViewModel.onCreateAccountClicked(isNewSignIn)
        logonViewModel.launchLogin(this@MainActivity, loginLauncher, true, LoginEntryPoint.MAIN)
        clearContextAndExit()
    }

    /**
     * Continuing as a guest only records the choice and then leaves through clearContextAndExit,
     * without starting a login screen.
     */
    override fun onLoginDismissed() {
        onboardingLoginViewModel.onGuestContinueClicked()
        clearContextAndExit()
    }

    /**
     * This is the only Contact Us path that passes the HOME_PAGE entry point and plays the
     * slide-in animation.
     */
    override fun onContactUsClicked() {
        homepageViewModel.trackContactUsSelection(ContactUsBottomSheetSelectionEntryPointScreenType.CONTACT_US)
        val intent = ContactUsActivity.createIntent(
            this,
            true,
            ContactUsBottomSheetEntryPointScreenType.HOME_PAGE
        )
        startActivityWithSlide(intent)
    }

    override fun onFeedbackClicked() {
        homepageViewModel.trackContactUsSelection(ContactUsBottomSheetSelectionEntryPointScreenType.FEEDBACK)
        OblanorFeedbackHelper.showFeedback(this)
    }

    /**
     * The Boolean picks one of the two wallet providers. The provider is tracked first and then
     * used to add the card for the given url.
     */
    override fun onWalletStateChanged(url: String, isSamsungWallet: Boolean) {
        val walletProvider = if (isSamsungWallet) {
            WalletProvider.SAMSUNG
        } else {
            WalletProvider.GOOGLE
        }
        homepageViewModel.trackWalletProvider(walletProvider)
        homepageViewModel.addFlyingBlueCardToWallet(url, walletProvider)
    }

    /**
     * analyticsIndex is tracked one-based. A failure while parsing or opening the URL is recorded
     * and also shown in a dialog.
     */
    override fun onHomeCardPositionClicked(
        redirectionURL: String,
        analyticsCardInfo: HomeCard,
        analyticsCarouselTitle: String,
        analyticsIndex: Int
    ) {
        homepageViewModel.trackCardClick(analyticsCardInfo, analyticsCarouselTitle)
        homepageViewModel.trackInspirationalPartnerClick(analyticsIndex + 1)
        try {
            val uri = Uri.parse(redirectionURL)
            openCustomTab(uri)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showErrorDialog(e)
        }
    }

    /**
     * Nothing happens for a null city. Otherwise the origin is tracked and the all-destinations
     * screen opens through viewAllResultLauncher, so its result reaches onDestinationResult.
     */
    override fun onOriginSelected(city: SearchItemLocation?) {
        city?.let {
            try {
                homepageViewModel.trackTripEvent(it.code, null, true)
                homepageViewModel.trackInspireCardClick(
                    inspireCardType = InspireCardTypeEnum.DESTINATION,
                    targetTitle = "view_all",
                    position = null
                )
                viewAllResultLauncher.launch(
                    AllDestinationActivity.createIntent(
                        this,
                        it.code,
                        it.type.name
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The redirection URL gets tracking parameters for a fixed source value before it is parsed
     * and opened. The position is tracked one-based.
     */
    override fun onItemClicked(redirectionURL: String, analyticsIndex: Int) {
        homepageViewModel.trackInspireCardClick(
            inspireCardType = InspireCardTypeEnum.HOLIDAY_OFFERS,
            targetTitle = "explore",
            position = analyticsIndex + 1
        )
        val uri = Uri.parse(homepageViewModel.appendTrackingParameters(redirectionURL, "klm"))
        openCustomTab(uri)
    }

    /**
     * This matches onItemClicked, except that the click is tracked as "view_all" with no position.
     */
    override fun onUrlClicked(redirectionURL: String) {
        homepageViewModel.trackInspireCardClick(
            inspireCardType = InspireCardTypeEnum.HOLIDAY_OFFERS,
            targetTitle = "view_all",
            position = null
        )
        val uri = Uri.parse(homepageViewModel.appendTrackingParameters(redirectionURL, "klm"))
        openCustomTab(uri)
    }

    /**
     * This starts MainActivity itself on the Profile tab through newIntent. The EXTRA_CHANGE_TAB
     * flag makes handleLaunchIntent switch tabs whatever tab is current, and NO_WELCOME resets the
     * what's-new state.
     */
    override fun onLoginRequested() {
        homepageViewModel.trackCardClick(AccountHubHomeCard, null)
        this.homepageViewModel.trackFlyingBlueLoginConversion()
        startActivity(
            newIntent(
                this,
                BottomNavigationItemsList.Profile()
            )
        )
    }

    /**
     * Every card is tracked first, and then the first matching type decides what happens. A
     * CheckList card without reservationId, a BoardingPass card without bookingCode, or a card
     * matching no branch is only tracked. Among check-in cards, a third-party link is used only
     * when non-empty, an impossible check-in opens trip detail, and the regular and kids-solo
     * variants start check-in.
     */
    override fun onHomeCardClicked(card: HomeCard) {
        homepageViewModel.trackCardClick(card, null)

        if (card is CheckListTimelineCard) {
            card.reservationId?.let {
                val intent: Intent = ClearanceFlowActivity.createIntent(
                    this@MainActivity,
                    it,
                    card.loggedInUserPassengerId
                )
                startActivity(intent)
            }
            return
        } else if (card is AFPlayHomeCard) {
            try {
                val intent = homepageViewModel.afPressIntent
                startActivity(intent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return
        } else if (card is CheckInTimelineCard) {
            when (val actionCard = card.checkInTimelineActionCard) {
                is CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard -> {
                    // If the third party check-in link is available
                    if (actionCard.link.isNotNullOrEmpty()) {
                        homepageViewModel.setThirdPartyRedirection(true, actionCard.message, actionCard.link)
                    }
                }
                is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard -> {
                    startActivity(TripDetailActivity.createIntent(this@MainActivity, actionCard.bookingCode))
                }
                is CheckInTimelineActionCard.CheckInActionHomeCard,
                is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard -> {
                    // Open Checkin screen to manage checkin actions
                    homepageViewModel.startCheckIn(actionCard.bookingCode)
                }
                else -> {}
            }
        } else if (card is BoardingPassTimelineCard) {
            val bookingCode = card.bookingCode
            if (bookingCode != null) {
                val intent = CheckinBoardingPassActivity.createIntent(
                    this,
                    bookingCode,
                    card.departureCity,
                    card.flightNumber,
                    ConfirmationDocumentType.BOARDING_PASS.type,
                    BoardingPassFlow.HOMEPAGE
                )
                startActivity(intent)
            }
        } else if (card is AirportMapTimelineCard) {
            val intent: Intent? = AirportMapComponent.createAirportMapIntent(
                this,
                listOf(card.airport),
                true
            )
            // createAirportMapIntent may return null; in that case the tap does nothing.
            if (intent != null) {
                startActivity(intent)
            }
        } else if (card is TransferCard) {
            val intent = TransferActivity.createIntent(
                this@MainActivity,
                card.segmentId,
                card.bookingCode,
                card.airport
            )
            startActivity(intent)
        } else if (card is BookingInformationTimelineCard) {
            val intent: Intent = TripDetailActivity.createIntent(
                this@MainActivity,
                card.bookingCode
            )
            startActivity(intent)
        } else if (card is TravelGuideTimelineCard) {
            try {
                val intent = DestinationActivity.createIntent(
                    this,
                    RecommendedDestinationData(
                        destinationCityName = card.destinationPicture.label,
                        destinationCityCode = card.destinationPicture.iataCode
                    )
                )
                startActivity(intent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else if (card is LoungeTimelineCard) {
            // The lounge opens only when the passenger is eligible and lounge offers exist.
            if (card.isEligible && card.hasOffers) {
                homepageViewModel.openLoungeActivity(
                    this@MainActivity,
                    card.bookingCode,
                    card.segmentId.toString()
                )
            }
        } else if (card is FollowMyBagHomeCard) {
            homepageViewModel.trackSectionViewed()
            val intent = FollowMyBagActivity.createIntent(this, card.bookingCode, card.flightIdentifier)
            startActivity(intent)
        }
    }

    /**
     * A null pnr returns before the click is tracked. The alternative-flight screen is started
     * through rebookingLauncher, so its result is handled by onRebookingResult.
     */
    override fun onSscopRebookingClicked(
        pnr: String?,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        surname: String?
    ) {
        if (pnr == null) return
        try {
            homepageViewModel.sendUserClickActionOnHomePageSSCOPBanner(pnr)
            // Start rebooking process
            rebookingLauncher.launch(
                SSCOPAlternativeFlightActivity.createIntent(
                    this@MainActivity,
                    homepageViewModel.createCheckinGroupModel(
                        pnr,
                        airlineCode,
                        surname,
                        operatingFlightNumber,
                        sscopRebookLink,
                        confirmRebookingLink
                    )
                )
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onSsreacTransferClicked(
        bookingCode: String?,
        lastName: String?,
        linkHref: String?,
        linkRequestType: String?
    ) {
        try {
            // All four values are required and the booking code and name must be non-empty;
            // otherwise the transfer screen does not open.
            if (bookingCode.isNotNullOrEmpty() && lastName.isNotNullOrEmpty() && linkHref != null && linkRequestType != null) {
                // This uses refreshLauncher, so the reservation data is reloaded whenever the
                // transfer screen returns, whatever its result code.
                refreshLauncher.launch(
                    SSREACTransferActivity.createIntent(
                        this,
                        bookingCode,
                        lastName,
                        linkHref,
                        linkRequestType
                    )
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The view model is told about the click before the card is opened, and that order holds even
     * when opening fails with an error dialog.
     */
    override fun onNbaCardClicked(card: NBACard) {
        homepageViewModel.onNbaCardClicked(card)
        this.handleNbaCard(card)
    }

    /**
     * The Boolean only picks the card type reported for the "city" click; no screen is opened.
     */
    override fun onChangeOriginClicked(isBestDeal: Boolean) {
        if (isBestDeal) {
            homepageViewModel.trackInspireCardClick(
                inspireCardType = InspireCardTypeEnum.DEAL,
                targetTitle = "city",
                position = null
            )
        } else {
            homepageViewModel.trackInspireCardClick(
                inspireCardType = InspireCardTypeEnum.DESTINATION,
                targetTitle = "city",
                position = null
            )
        }
    }

    override fun onInspireCardClicked(selectedTabType: InspireCardTypeEnum) {
        homepageViewModel.trackInspireCardClick(
            inspireCardType = selectedTabType,
            targetTitle = null,
            position = null
        )
    }

    /**
     * The selection is forwarded to every top-level fragment that implements the listener. Child
     * fragments are not visited, and if no fragment matches, the selection is dropped.
     */
    override fun onFlightSelected(flightPickerData: FlightPickerData, position: Int) {
        val fragmentManager = this.supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            if (fragment is FlightPickerBottomSheetDialogFragment.ActionFlightPickListener) {
                fragment.onFlightSelected(flightPickerData, position)
            }
        }
    }

    /**
     * The city is tracked, the click is reported one-based, and then the destination guide opens;
     * any failure along the way is only recorded.
     */
    override fun onRecommendedDestinationClicked(selectedCityData: RecommendedDestinationData, analyticsIndex: Int) {
        try {
            homepageViewModel.trackTripEvent(
                selectedCityData.destinationCityCode,
                selectedCityData.destinationCityName,
                false
            )
            homepageViewModel.trackInspireCardClick(
                inspireCardType = InspireCardTypeEnum.DESTINATION,
                targetTitle = "destination_guide",
                position = analyticsIndex + 1
            )
            val intent: Intent = DestinationActivity.createIntent(
                this@MainActivity,
                selectedCityData
            )
            startActivity(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * In the catch, the URL is set as a Crashlytics custom key before the exception is recorded,
     * so the report carries the URL that failed.
     */
    override fun onBannerClicked(url: String, bannerType: BannerType) {
        try {
            homepageViewModel.trackBannerView(bannerType, true)

            val uri = Uri.parse(url)
            openCustomTab(uri)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().setCustomKey("CrisisBanner URL", url)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * A status change opens its URL like a message event, but leaves pendingRefresh unchanged.
     */
    override fun onStatusChanged(url: String) {
        openBrowserUrl(url)
    }

    override fun onNotificationsClicked() {
        mainActivityViewModel.trackInboxNotificationView()
        homepageViewModel.trackNotificationClick()
        val intent = Intent(this, InboxNotificationActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * setIntent is not called, so getIntent still returns the original launch Intent; the new
     * Intent is handled directly.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Handle the new launch intent
        this.handleLaunchIntent(intent)
    }

    /**
     * Re-enabling the back callback undoes the disable done in the Home branch. pendingRefresh is
     * cleared before the refresh starts, so the reload runs once per flagged URL.
     */
    override fun onResume() {
        super.onResume()

        backPressCallback.isEnabled = true
        mainActivityViewModel.checkGdprDateTimeValidity()
        mainActivityViewModel.initInAppReview(this)

        if (pendingRefresh) {
            pendingRefresh = false
            homepageViewModel.refreshReservationData()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only the first focus gain is forwarded
        if (hasFocus && !hasHandledWindowFocus) {
            hasHandledWindowFocus = true
            mainActivityViewModel.trackStartupTime()
            homepageViewModel.reportHomepageLoadTime()
        }
    }

    /**
     * Only OK marks the referrer as seen and closes the connection. Every other response code
     * leaves both untouched.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                mainActivityViewModel.markInstallReferrerSeen()
                referrerClient.endConnection()
            }
        }
    }

    /**
     * Callback used to save the current Fragments' instance state and the current tab
     *
     * @param outState Bundle in which to place your saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read back at the top of onCreate.
        super.onSaveInstanceState(outState)

        // Put current state in the saved instance
        outState.putSparseParcelableArray(CONTAINER_KEY, savedFragmentStates)
        outState.putInt(StartActivityForResult_CURRENT_TAB_KEY, currentTab)
    }

    /**
     * No reconnection is attempted after a disconnect.
     */
    override fun onInstallReferrerServiceDisconnected() {
        // Do nothing
    }

    /**
     * Launch the activity in parameter after having triggered a left slide animation
     *
     * @param intent intent used to launch your activity
     */
    private fun startActivityWithSlide(intent: Intent) {
        // overridePendingTransition is called right after startActivity so the slide applies to
        // this transition.
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }

    /**
     * When the result is ok, show the onboarding or the "what's new" screen if needed
     */
    private fun handleLaunchIntentResult(result: ActivityResult) {
        // RESULT_OK is required, and TTT launches skip both follow-up screens. Without a saved
        // market context, the onboarding screen opens; otherwise what's new opens when the view
        // model asks for it.
        if (result.resultCode == RESULT_OK) {
            if (!mainActivityViewModel.isTimeToThinkLaunch()) {
                if (!mainActivityViewModel.isContextAvailable) {
                    mainActivityViewModel.checkGdprDateTimeValidity()
                    startActivity(OnboardingActivity.createIntent(this@MainActivity))
                } else if (mainActivityViewModel.shouldShowWhatsNew()) {
                    // Show "what's new" screen
                    startActivity(WhatsNewActivity.createIntent(this@MainActivity))
                }
            }
        }
    }

    /**
     * Failures are recorded but not shown, matching the other fire-and-forget launches in this
     * class.
     */
    private fun openContactUs() {
        try {
            val intent = Intent(this, ContactUsActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Handle the intent coming from deep links and broadcast send from other activities to go back to the
     * main screen
     *
     * @param intent MainActivity launch intent
     */
    private fun handleLaunchIntent(intent: Intent?) {
        // Do something only if there is an intent
        if (intent != null) {

            // Check if the tab needs to be changed
            val changeTab = intent.getBooleanExtra("EXTRA_CHANGE_TAB", false)

            // Check isDeeplink and set it to bookingSearchViewModel
            bookingSearchViewModel.setIsFromBookingDeeplink(
                intent.getBooleanExtra("IS_BOOKING_DEEPLINK", false)
            )

            // The tab extras are read and then removed, so handling the same Intent object a
            // second time falls back to "no tab change".
            val tabDestination = intent.getStringExtra("EXTRA_TAB_DESTINATION")
            intent.removeExtra("EXTRA_CHANGE_TAB")
            intent.removeExtra("EXTRA_TAB_DESTINATION")

            // Example: with Profile selected, a tab destination is applied only when
            // EXTRA_CHANGE_TAB is true. With Home selected, any non-null destination is applied.
            if ((changeTab || selectedTab == BottomNavigationItemsList.Home()) && tabDestination != null) {
                selectTab(tabDestination)
            }

            // A missing destination defaults to EXTRA_DESTINATION_DEFAULT. The extra is removed
            // right after reading, so the same Intent does not trigger its destination again.
            val destination = intent.getIntExtra(
                "EXTRA_SCHEME_DESTINATION",
                MainNavigationMode.EXTRA_DESTINATION_DEFAULT.value
            )
            intent.removeExtra("EXTRA_SCHEME_DESTINATION")

            when (MainNavigationMode.fromValue(destination)) {
                MainNavigationMode.EXTRA_DESTINATION_LOGIN -> {
                    // A missing login info becomes "" before performLogin.
                    val loginInfo = intent.getStringExtra("EXTRA_LOGIN_INFO").orEmpty()
                    logonViewModel.performLogin(loginInfo)
                }
                MainNavigationMode.EXTRA_DESTINATION_TTT_NOTIFICATION -> {
                    val bookingCode = intent.getStringExtra("EXTRA_BOOKING_CODE").orEmpty()
                    val alarmType = intent.getStringExtra("EXTRA_ALARM_TYPE")
                    // Retrieve the booking (the alarm is read from the database)
                    if (alarmType != null) lifecycleScope.launch {
                    // The lookup runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed first. Nothing happens without an alarm type or a matching
                    // reservation. A found reservation's alarm is marked noticed before either
                    // outcome.
                    val reservation = mainActivityViewModel.getReservation(bookingCode, alarmType)
                    if (reservation != null) {
                        mainActivityViewModel.markAlarmNoticed(alarmType, reservation.bookingCode)
                        val expiration = reservation.expirationDate
                        // Example: an expiration one millisecond in the past shows the expired
                        // dialog, worded with the stopover when one is present. A null or future
                        // expiration goes on to checkout as a TTT order.
                        if (expiration != null && expiration < System.currentTimeMillis()) {
                            val fttTitle = resources.getString(R.string.fttt_notification_dialog_title)
                            val stopOver = intent.getStringExtra("EXTRA_STOPOVER_INFO")
                            val messageBody = if (stopOver.isNotNullOrEmpty()) {
                                resources.getString(
                                    R.string.fttt_notification_dialog_expired_with_dest, stopOver
                                )
                            } else {
                                resources.getString(R.string.fttt_notification_dialog_expired)
                            }
                            // Display the expiration dialog
                            showErrorDialogWithTitle(fttTitle, messageBody)
                        } else {
                            startCheckout(
                                reservation.bookingCode,
                                reservation.lastName,
                                true
                            )
                        }
                    }
                    }
                }

                // The booking code comes from the ARGS_BOOKING_CODE extra, and the trip detail
                // screen opens only when that extra is present.
                MainNavigationMode.EXTRA_DESTINATION_TRIP_DETAIL -> {
                    if (intent.extras?.getString("ARGS_BOOKING_CODE") != null) {
                        val tripDetailIntent = TripDetailActivity.createIntent(
                            this@MainActivity,
                            intent.extras?.getString("ARGS_BOOKING_CODE").orEmpty()
                        )
                        this@MainActivity.startActivity(tripDetailIntent)
                    }
                }

                MainNavigationMode.EXTRA_DESTINATION_SEARCH_FLIGHT -> {
                    val originCode = intent.getStringExtra("EXTRA_ORIGIN_CODE")

                    val destinationCode = intent.getStringExtra("EXTRA_DESTINATION_CODE")

                    // Without a supplied id, a random UUID is generated and uppercased with
                    // Locale.ROOT, so the result does not depend on the device language.
                    val searchId =
                        intent.getStringExtra("EXTRA_SEARCH_ID") ?: UUID.randomUUID().toString().uppercase(
                            Locale.ROOT
                        )

                    // Zero, negative or missing dates become null.
                    val departureDate =
                        intent.getLongExtra("EXTRA_DEPARTURE_DATE", 0)
                            .takeIf { it > 0 }

                    val returnDate =
                        intent.getLongExtra("EXTRA_RETURN_DATE", 0)
                            .takeIf { it > 0 }

                    bookingSearchViewModel.setOriginAndDestinationData(
                        originCode,
                        destinationCode,
                        searchId,
                        departureDate,
                        returnDate
                    )
                }

                // The literal route must match the one the navigator uses for the add-trip screen.
                MainNavigationMode.EXTRA_DESTINATION_ADD_TRIP -> selectTab("add_trip")

                MainNavigationMode.EXTRA_DESTINATION_WEB_PAGE -> {
                    val url = intent.getStringExtra("URL_TO_OPEN_IN_BROWSER")
                    if (!url.isNullOrEmpty()) {
                        openCustomTab(Uri.parse(url))
                    }
                }

                // isFttt is computed once and used by both checks. A pending GDPR consent takes
                // priority; the onboarding and what's-new screens follow only after GDPR, and only
                // outside TTT launches. When none of the cases match, nothing opens.
                MainNavigationMode.EXTRA_DESTINATION_DEFAULT -> {
                    val isFttt = mainActivityViewModel.isTimeToThinkLaunch()
                    when {
                        mainActivityViewModel.gdprDisplayLiveData.value == true -> {
                            // Display GDPR until the user does not accept it
                            gdprLauncher.launch(GDPRActivity.createIntent(this@MainActivity))
                        }
                        !isFttt && !mainActivityViewModel.isContextAvailable -> {
                            mainActivityViewModel.checkGdprDateTimeValidity()
                            startActivity(OnboardingActivity.createIntent(this@MainActivity))
                        }
                        !isFttt && mainActivityViewModel.shouldShowWhatsNew() -> {
                            // Show "what's new" screen
                            startActivity(WhatsNewActivity.createIntent(this@MainActivity))
                        }
                    }
                }

                // This Intent path only resets the what's-new state and starts no screen.
                MainNavigationMode.EXTRA_DESTINATION_DEFAULT_NO_WELCOME -> mainActivityViewModel.resetWhatsNew()
            }
        }
    }

    private fun startCheckout(bookingCode: String?, lastName: String?, isTT: Boolean) {
        // The order is initialized before the checkout screen starts; without a booking code there
        // is nothing to initialize.
        bookingCode?.let { homepageViewModel.setCheckoutInitData(it, lastName, isTT) }
        val intent = CheckoutActivity.newIntent(this)
        startActivity(intent)
    }

    private fun openBrowserUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            openCustomTab(uri)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Dialogs appear only when the view model sets shouldDisplay. The message depends on whether
     * manual reservations exist. Only the positive button leads to performLogout; no negative
     * listener is passed.
     */
    private fun showLogoutDialog(logoutData: LogoutData) {
        // Check if we are in the good case to display the dialog
        if (!logoutData.shouldDisplay) return
        // If the user had manual bookings, prompt him to clear them, else use the default message
        val description: String = getString(
            if (logoutData.haveManualReservations) {
                R.string.login_hidepnr_withmanual_message
            } else {
                R.string.login_confirmdialog_hidepnr_message
            }
        )
        DialogHelper.createConfirmDialogFromResources(
            this,
            getString(R.string.generic_info_title),
            description,
            R.string.generic_ok,
            -1,
            { di: DialogInterface, _: Int ->
                di.dismiss()
                onLogoutDialogConfirmed()
            },
            null
        ).show()
    }

    private fun onLogoutDialogConfirmed() {
        mainActivityViewModel.performLogout()
    }

    /**
     * Each alarm gets its own dialog, and all of them are shown in the same pass. Continue starts
     * a TTT checkout for that alarm's booking, while cancel only dismisses the dialog.
     */
    @SuppressLint("StringFormatMatches", "StringFormatInvalid")
    private fun showTimeToThinkDialogs(timeToThinkData: List<TimeToThinkData>) {
        for (alarm in timeToThinkData) {
            val title: String = getString(R.string.fttt_notification_dialog_title)
            // Set the message based on the connectivity and the destination
            val remainingTime =
                alarm.expirationDate?.let { TimeUnit.MILLISECONDS.toHours(it - System.currentTimeMillis()) }
                    ?: 0L
            // The remaining time is truncated to whole hours. Example: 90 minutes left gives 1,
            // which uses the single-hour text, and 3.5 hours gives "3". A null or past expiration
            // gives 0 or less, which also uses the single-hour text.
            val remainingDate =
                if (remainingTime <= 1) resources.getString(R.string.fttt_notification_hour_remaining)
                else resources.getString(
                    R.string.fttt_notification_hours_remaining,
                    remainingTime.toString()
                )

            // Four messages are possible. Online with a city name gives the city and the time;
            // online without a city gives the time only. Offline with a city gives the city
            // without a time; offline without a city gives the plain text.
            val message =
                if (this.isConnected() && alarm.cityName.isNotNullOrEmpty()) getString(
                    R.string.fttt_notification_with_data_big_text_with_dest,
                    alarm.cityName,
                    remainingDate
                ) else if (this.isConnected()) getString(
                    R.string.fttt_notification_with_data_big_text,
                    remainingDate
                ) else if (alarm.cityName.isNotNullOrEmpty()) getString(
                    R.string.fttt_notification_no_data_big_text_with_dest,
                    alarm.cityName
                ) else getString(R.string.fttt_notification_no_data_big_text)
            DialogHelper.createConfirmDialogFromResources(
                this,
                title,
                message,
                R.string.generic_continue,
                R.string.generic_cancel,
                { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                    onTimeToThinkConfirmed(alarm)
                },
                { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                }
            ).show()
        }
    }

    /**
     * The checkout is started with the TTT flag set to true.
     */
    private fun onTimeToThinkConfirmed(data: TimeToThinkData) {
        startCheckout(data.bookingCode, data.lastName, true)
    }

    /**
     * Market selection is disabled before the back press, so the state is already changed when the
     * press is handled.
     */
    private fun clearContextAndExit() {
        val contextRepository = get<IContextRepository>()
        contextRepository.setMarketSelectionEnabled(false)

        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * AppTheme wraps the whole tree, so every composable below shares the app theme.
     */
    @Composable
    private fun renderContent() {
        AppTheme {
            renderNavigationHost()
        }
    }

    /**
     * The bottom-sheet navigator is passed to rememberNavController, so sheet destinations are
     * part of the same controller and back stack as the tabs.
     */
    @Composable
    private fun renderNavigationHost() {
        val bottomSheetNavigator = rememberBottomSheetNavigator(true)
        val navHostController = rememberNavController(bottomSheetNavigator)
        // Keying on the controller adds the listener once per controller and removes it on
        // dispose, so recompositions do not stack duplicate listeners.
        DisposableEffect(navHostController) {
            val listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
                onDestinationTracked(controller, destination, arguments)
            }
            navHostController.addOnDestinationChangedListener(listener)
            onDispose {
                navHostController.removeOnDestinationChangedListener(listener)
            }
        }
        val snackbarHostState = connectivitySnackBarHostState(
            this@MainActivity.mainActivityViewModel.connectivityRepository
        )
        // The current route is collected only while the lifecycle is at least STARTED. A null
        // route hides the navigation bar through the derived state below.
        val currentRoute = this@MainActivity.mainActivityViewModel.appNavigator.destination.collectAsStateWithLifecycle()
        val isBottomNavigationEnabled = mainActivityViewModel.isContextAvailable
        // The derived state is recreated whenever one of the two keys changes. The bar is
        // visible only when bottom navigation is enabled (a market context is saved) and a route
        // is known.
        val isNavigationBarVisible = remember(isBottomNavigationEnabled, currentRoute.value) {
            derivedStateOf {
                mainActivityViewModel.isContextAvailable &&
                    currentRoute.value != null
            }
        }

        // The bottom bar, the snackbar and the content all share one nav controller, so a route
        // change in any of them is seen by the others.
        AppScaffold(
            bottomBar = { renderScaffoldBody(navHostController = navHostController) },
            snackbarHost = { renderSnackbar(snackbarHostState = snackbarHostState) },
            insetsEnabled = true
        ) {
            renderBottomSheetHost(
                navHostController = navHostController,
                bottomSheetNavigator = bottomSheetNavigator,
                isNavigationVisible = isNavigationBarVisible
            )
        }
    }

    /**
     * This runs for every destination change, including bottom-sheet routes. Each change reports
     * the tab name that the view model maps from the route.
     */
    private fun onDestinationTracked(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val screenName = this@MainActivity.mainActivityViewModel.mapRouteToTab(destination.route)
        MetricsManager.onBottomTabSelected(screenName)
    }

    @Composable
    private fun renderScaffoldBody(navHostController: NavHostController) {
        val currentEntry by navHostController.currentBackStackEntryAsState()
        // Reading the back-stack entry as state recomposes the bar on every navigation, so it
        // hides while the onboarding sheet route is on top.
        val isOnboardingIsDisplaying =
            currentEntry?.destination?.route == "SHOW_ONBOARDING_BOTTOM_SHEET"
        if (!isOnboardingIsDisplaying) {
            MainBottomBar(
                navHostController,
                this@MainActivity.mainActivityViewModel
            )
        }
    }

    /**
     * The test tag lets UI tests find this snackbar host.
     */
    @Composable
    private fun renderSnackbar(snackbarHostState: SnackbarHostState) {
        AppSnackbarHost(
            snackbarHostState,
            Modifier.testTag("mainActivity_snackbar")
        )
    }

    /**
     * The activity is passed for three of MainContent's callback parameters. The visibility State
     * is read here, so its changes recompose this content.
     */
    @Composable
    private fun renderBottomSheetHost(
        navHostController: NavHostController,
        bottomSheetNavigator: BottomSheetNavigator,
        isNavigationVisible: State<Boolean>
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            MainContent(
                navHostController,
                bottomSheetNavigator,
                mainActivityViewModel,
                homepageViewModel,
                bookingSearchViewModel,
                this@MainActivity,
                this@MainActivity,
                isNavigationVisible.value,
                this@MainActivity
            )
        }
    }
}
