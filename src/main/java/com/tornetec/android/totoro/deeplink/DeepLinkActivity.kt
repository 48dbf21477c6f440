/*
 * Turns an incoming deep link into a screen stack. onCreate picks a source in this order: a Uri
 * passed as the "EXTRA_DEEPLINK_URL" extra, a login redirect, a branded link resolved through
 * AppsFlyer, or a plain VIEW intent. It then hands the link to DeepLinkViewModel. The activity
 * observes the view model's deepLinkData and isWaiting. Each emitted DeepLinkDataWrapper subtype
 * fills a TaskStackBuilder in buildTaskStack, which starts the stack and finishes this activity.
 * Some targets instead start an activity directly, show a dialog or finish on their own, so
 * buildTaskStack starts nothing when the builder stays empty.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.allPassengersEligible
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.alldeals.AllDealsActivity
import com.tornetec.android.totoro.alldestinations.activity.AllDestinationActivity
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.inbox.InboxNotificationActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.settings.activity.SettingsActivity
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.util.helpers.DeepLinkHelper
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Has no UI of its own beyond the splash screen, a waiting dialog and the check-in redirect
 * dialog; it ends by finishing once the target is started.
 */
class DeepLinkActivity : TotoroActivity() {

    // Deep-linking
    private var deepLink: DeepLink? = null

    // viewModel
    private val deepLinkViewModel: DeepLinkViewModel by viewModel()

    /**
     * Read once from the launching intent's extras; it is null when the activity was started
     * without the extra. It is also the target of the VIEW intent built for web URL links.
     */
    private val deepLinkUri: Uri? by lazy { extractDeepLinkUri(this) }

    // Appsflyer
    private val appsFlyerLib: AppsFlyerLib = AppsFlyerLib.getInstance()

    companion object {

        /**
         * Create [Intent] that opens the given deep link
         */
        fun createIntent(context: Context, deepLink: Uri): Intent {
            // A branded link is returned as an implicit VIEW intent carrying the Uri as data. Any
            // other link becomes an explicit intent to this activity with the Uri in the extra,
            // which extractDeepLinkUri reads back and onCreate handles first.
            return if (DeepLinkHelper.isBrandedLink(deepLink, context)) {
                Intent(Intent.ACTION_VIEW, deepLink)
            } else {
                Intent(context, DeepLinkActivity::class.java).apply {
                    putExtra("EXTRA_DEEPLINK_URL", deepLink)
                }
            }
        }

        // Opens the redirect href in a custom tab only when it is non-empty. The dialog is then
        // dismissed and the activity finished either way.
        private fun onCheckinContinue(checkinRedirectLink: CheckinRedirectLink, activity: DeepLinkActivity, dialogInterface: DialogInterface, which: Int) {
            if (checkinRedirectLink.href.isNotNullOrEmpty()) {
                activity.openCustomTab(checkinRedirectLink.href ?: "")
            }
            dialogInterface.dismiss()
            activity.finish()
        }

        // Closes the dialog and the activity without navigating anywhere.
        private fun onCheckinCancel(activity: DeepLinkActivity, dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
            activity.finish()
        }

        /**
         * Callback registered through [AppsFlyerLib.subscribeForDeepLink]
         */
        private fun onDeepLinkResult(
            activity: DeepLinkActivity,
            deepLinkResult: DeepLinkResult
        ) {
            // The result is used only when the launching intent's data is a branded link; in every
            // other case it is ignored.
            activity.intent.data?.let {
                if (DeepLinkHelper.isBrandedLink(it, activity)) {
                    activity.deepLink = deepLinkResult.deepLink
                    activity.deepLinkViewModel.processDeepLink(activity, appsFlyerDeeplinkResult = activity.deepLink)
                }
            }
        }

        // Returns null when the intent has no extras or the extra is missing.
        private fun extractDeepLinkUri(activity: DeepLinkActivity): Uri? {
            return activity.intent
                .takeIf { it != null }
                ?.extras
                ?.takeIf { it != null }
                ?.let {
                    // From API 33 the typed getParcelable is used. Older versions use the untyped
                    // call with a safe cast, so a non-Uri value also yields null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("EXTRA_DEEPLINK_URL", Uri::class.java)
                    } else {
                        it.getParcelable("EXTRA_DEEPLINK_URL") as? Uri
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        val uri = intent.data
        // The extra wins over intent data. If both are absent, nothing is processed and the
        // activity waits with only its observers registered.
        if (deepLinkUri != null) {
            deepLinkViewModel.processDeepLink(this, deepLinkUri)
        } else if (uri != null) {
            if (isLoginRedirect(uri)) {
                handleLoginRedirect(uri)
            } else if (DeepLinkHelper.isBrandedLink(uri, this)) {
                registerAppsFlyerDeepLink()
            } else {
                handleViewIntent(intent)
            }
        }

        // Navigation starts only when deepLinkData emits; until then isWaiting drives the waiting
        // dialog.
        observe(deepLinkViewModel.deepLinkData, ::navigateToTargetActivity)
        observe(deepLinkViewModel.isWaiting, ::processLoadingState)
    }

    private fun navigateToTargetActivity(tempDeepLinkDataWrapper: DeepLinkDataWrapper) {
        buildTaskStack(tempDeepLinkDataWrapper)
    }

    private fun processLoadingState(isLoading: Boolean) {
        applyLoadingState(isLoading)
    }

    private fun handleViewIntent(intent: Intent) {
        val action: String? = intent.action
        val data: Uri? = intent.data

        // Any action other than VIEW, or VIEW without data, closes the activity at once.
        if (Intent.ACTION_VIEW == action && data != null) {
            deepLinkViewModel.processDeepLink(this, data, true)
        } else {
            finish()
        }
    }

    /**
     * The "code" query parameter is null when absent and is passed on as is. The target is chosen
     * from the view model's stored login entry point, with MAIN and ONBOARDING sharing the same
     * intent; the activity finishes right after starting it.
     */
    private fun handleLoginRedirect(uri: Uri) {
        val code = uri.getQueryParameter("code")
        startActivity(
            when (deepLinkViewModel.loginEntryPoint) {
                LoginEntryPoint.CONTACT_US -> ContactUsActivity.createLoginCodeIntent(this, code)
                LoginEntryPoint.MAIN, LoginEntryPoint.ONBOARDING -> MainActivity.newLoginIntent(this, code)
                LoginEntryPoint.TRIP_DETAIL -> TripDetailActivity.createLoginIntent(this, code)
            }
        )
        finish()
    }

    /**
     * True only when scheme and host equal the configured strings and the path starts with the
     * configured prefix; a null path gives false.
     */
    private fun isLoginRedirect(uri: Uri): Boolean =
        uri.scheme == resources.getString(R.string.login_redirect_scheme) &&
                uri.host == resources.getString(R.string.login_redirect_host) &&
                uri.path?.startsWith(resources.getString(R.string.login_redirect_path)) == true

    /**
     * Create a set of activities in order so they form the
     * back stack of the deep link target
     */
    private fun buildTaskStack(deepLink: DeepLinkDataWrapper) {
        // Intents are stacked in the order added, so the last one added is shown and Back walks
        // down through the earlier ones.
        val taskStackBuilder = TaskStackBuilder.create(this)

        when (deepLink) {
            is MyTripDeeplinkDataWrapper -> handleMyTripDeeplinkDataWrapper(taskStackBuilder, deepLink)
            is AncillaryDeeplinkWrapper -> handleAncillaryDeeplinkWrapper(taskStackBuilder, deepLink)
            is CheckInDeeplinkWrapper -> handleCheckInDeeplinkWrapper(taskStackBuilder, deepLink)
            is ProfileDeeplinkWrapper -> handleProfileDeeplinkWrapper(taskStackBuilder)
            is NotificationDeeplinkWrapper -> handleNotificationDeeplinkWrapper(taskStackBuilder)
            is NotificationSettingsDeeplinkWrapper -> handleNotificationSettingsDeeplinkWrapper(taskStackBuilder)
            is WebUrlDeeplinkDataWrapper -> handleWebUrlDeeplinkDataWrapper(taskStackBuilder)
            is TopDealsDeeplinkWrapper -> handleTopDealsDeeplinkWrapper(taskStackBuilder, deepLink)
            is DestinationDeeplinkWrapper -> handleDestinationDeeplinkWrapper(taskStackBuilder, deepLink)
            is BookingFlowDeeplinkWrapper -> handleBookingFlowDeeplinkWrapper(taskStackBuilder, deepLink)
            is MyTripListWrapper -> handleMyTripListWrapper(taskStackBuilder)
            is AddTripDeeplinkDataWrapper -> handleAddTripDeeplinkWrapper(taskStackBuilder)
            is AirportMapsDeeplinkDataWrapper -> handleAirportMapsDeeplinkWrapper(taskStackBuilder, deepLink)
            is CheckoutDeeplinkDataWrapper -> handleCheckoutWrapper(deepLink)
            is LandingPageDeeplinkWrapper -> handleLandingPageDeeplinkWrapper(taskStackBuilder, deepLink)
            else -> taskStackBuilder.addNextIntent(
                MainActivity.newIntent(this, BottomNavigationItemsList.Home())
            )
        }

        // The builder stays empty for checkout, for a check-in redirect dialog and for airport
        // maps without airports. Those paths start or finish on their own, or wait for the dialog
        // buttons, so starting and finishing here is skipped.
        if (taskStackBuilder.intents.isNotEmpty()) {
            taskStackBuilder.startActivities()
            finish()
        }
    }

    /**
     * Back from the trip detail returns to the trip list tab.
     */
    private fun handleMyTripDeeplinkDataWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: MyTripDeeplinkDataWrapper
    ) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.TripList())
        )
        taskStackBuilder.addNextIntent(TripDetailActivity.createIntent(this, deepLink.bookingCode))
    }

    /**
     * The seat map intent supplied by the wrapper goes on top of the trip detail for the same
     * booking.
     */
    private fun handleAncillaryDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: AncillaryDeeplinkWrapper
    ) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.TripList())
        )
        taskStackBuilder.addNextIntent(
            TripDetailActivity.createIntent(
                this,
                deepLink.bookingCode,
            )
        )
        taskStackBuilder.addNextIntent(deepLink.seatMapIntent)
    }

    private fun handleCheckInDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: CheckInDeeplinkWrapper
    ) {
        val checkinGroups = deepLink.checkinGroups
        // When redirect links exist, the other-airline check-in link is preferred over the
        // boarding documents link; no redirect links gives null.
        val checkinRedirectLink = checkinGroups.checkinRedirectLinks?.let { it.checkinToOtherAirlineDueToSSCOP ?: it.boardingDocumentsAndShop }
        when {
            checkinRedirectLink != null -> {
                ConfirmDialog(this).apply {
                    // Falls back to the generic error text when the link carries no message.
                    setMessage(checkinRedirectLink.message ?: getString(R.string.error_generic))
                    setTitle(getString(R.string.generic_info_title))
                    // A tap outside cannot close the dialog, so it is closed through the two
                    // actions, and both of them finish the activity.
                    setCanceledOnTouchOutside(false)
                    setPrimaryAction(
                        R.string.generic_continue,
                        listener = { dialogInterface, which ->
                            onCheckinContinue(
                                checkinRedirectLink,
                                this@DeepLinkActivity,
                                dialogInterface,
                                which
                            )
                        }
                    )
                    setSecondaryAction(
                        R.string.generic_cancel,
                        listener = { dialogInterface, which ->
                            onCheckinCancel(
                                this@DeepLinkActivity,
                                dialogInterface,
                                which
                            )
                        }
                    )
                    show()
                }
            }

            // With no selected passengers the link ends on the trip detail for the booking.
            checkinGroups.selectedPassengerList.isEmpty() -> {
                taskStackBuilder.addNextIntent(
                    MainActivity.newIntent(this, BottomNavigationItemsList.TripList())
                )
                taskStackBuilder.addNextIntent(
                    TripDetailActivity.createIntent(
                        this,
                        checkinGroups.bookingCode
                    )
                )
            }

            checkinGroups.selectedPassengerList.isNotEmptyCollection() -> {
                val mainIntent =
                    if (checkinGroups.allPassengersEligible() && !checkinGroups.isUnpaidExcessBaggagePresent) {
                        CheckinConfirmationActivity.createIntent(
                            this,
                            deepLink.checkinGroups.bookingCode
                        )
                    } else {
                        // Tracking is reset only on this check-in flow path, before its intent is
                        // built.
                        deepLinkViewModel.resetDeepLinkTracking()
                        CheckinActivity.createIntent(
                            this,
                            bookingCode = checkinGroups.bookingCode,
                            entryPoint = AnalyticsEntryPoint.DEEP_LINK
                        )
                    }
                taskStackBuilder.addNextIntent(
                    MainActivity.newIntent(
                        this,
                        BottomNavigationItemsList.TripList()
                    )
                )
                taskStackBuilder.addNextIntent(
                    TripDetailActivity.createIntent(
                        this,
                        checkinGroups.bookingCode
                    )
                )
                // The chosen check-in screen sits on top of trip list → trip detail, so Back
                // returns to the booking.
                taskStackBuilder.addNextIntent(mainIntent)
            }

            else -> {
                taskStackBuilder.addNextIntent(
                    MainActivity.newIntent(this, BottomNavigationItemsList.Home())
                )
            }
        }
    }

    /**
     * Opens only the Profile tab, with nothing stacked above it.
     */
    private fun handleProfileDeeplinkWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Profile())
        )
    }

    /**
     * The inbox opens over the Home tab.
     */
    private fun handleNotificationDeeplinkWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Home())
        )
        taskStackBuilder.addNextIntent(Intent(this, InboxNotificationActivity::class.java))
    }

    /**
     * Opens settings directly at the notifications menu, above Home.
     */
    private fun handleNotificationSettingsDeeplinkWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Home())
        )
        taskStackBuilder.addNextIntent(
            SettingsActivity.createIntent(this, SettingMenu.NOTIFICATIONS_ID)
        )
    }

    /**
     * Stack is Home, then inbox, then an external VIEW of the link.
     */
    private fun handleWebUrlDeeplinkDataWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Home())
        )
        taskStackBuilder.addNextIntent(Intent(this, InboxNotificationActivity::class.java))
        // The data comes from the extra Uri, not from intent.data.
        taskStackBuilder.addNextIntent(
            Intent(Intent.ACTION_VIEW).apply { data = deepLinkUri }
        )
    }

    private fun handleTopDealsDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: TopDealsDeeplinkWrapper
    ) {
        // The deal data is stored in the view model before the deals screen is stacked.
        deepLink.deepLinkDealData.let {
            deepLinkViewModel.saveDealDeepLink(it)
        }

        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Home())
        )
        // The deals list is opened for the deal's origin code and type.
        taskStackBuilder.addNextIntent(
            AllDealsActivity.createIntent(this, deepLink.deepLinkDealData.originCode, deepLink.deepLinkDealData.originType)
        )
    }

    private fun handleDestinationDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: DestinationDeeplinkWrapper
    ) {
        // The destination data is stored in the view model before the destinations screen is
        // stacked.
        deepLink.deepLinkDestinationData.let {
            deepLinkViewModel.saveDestinationDeepLink(it)
        }

        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.Home())
        )

        taskStackBuilder.addNextIntent(
            AllDestinationActivity.createIntent(
                context = this,
                originCode = deepLink.deepLinkDestinationData.originCode,
                originType = deepLink.deepLinkDestinationData.originType
            )
        )
    }

    private fun handleAirportMapsDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: AirportMapsDeeplinkDataWrapper
    ) {
        // An empty airport list finishes the activity without navigating. Otherwise baggage belt
        // and gate are each optional: when both are present the gate screen ends on top, and when
        // neither is present only Home opens.
        if (deepLink.airport.any()) {
            taskStackBuilder.addNextIntent(
                MainActivity.newIntent(this, BottomNavigationItemsList.Home())
            )

            deepLink.baggageBelt?.let {
                taskStackBuilder.addNextIntent(
                    AirportMapComponent.createBaggageBeltIntent(
                        context = this,
                        baggageBelt = it,
                        airportList = deepLink.airport
                    )
                )
            }

            deepLink.gate?.let {
                taskStackBuilder.addNextIntent(
                    AirportMapComponent.createGateIntent(
                        context = this,
                        gate = it,
                        airportList = deepLink.airport
                    )
                )
            }
        } else {
            finish()
        }
    }

    /**
     * Opens the trip list tab alone.
     */
    private fun handleMyTripListWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.TripList())
        )
    }

    /**
     * MainActivity builds its own add-trip intent here.
     */
    private fun handleAddTripDeeplinkWrapper(taskStackBuilder: TaskStackBuilder) {
        taskStackBuilder.addNextIntent(
            MainActivity.newAddTripIntent(this)
        )
    }

    private fun handleBookingFlowDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: BookingFlowDeeplinkWrapper
    ) {
        // The booking data is stored before the EBT tab opens, with nothing stacked above it.
        deepLinkViewModel.saveBookingDeepLink(deepLink.deepLinkBookingData)
        taskStackBuilder.addNextIntent(
            MainActivity.newIntent(this, BottomNavigationItemsList.EBT())
        )
    }

    /**
     * Bypasses the task stack: the view model gets the raw query string, and CheckoutActivity
     * receives the full link as its data.
     */
    private fun handleCheckoutWrapper(deepLink: CheckoutDeeplinkDataWrapper) {
        deepLinkViewModel.initializeCheckout(intent.data?.query)
        startActivity(CheckoutActivity.newIntent(this).apply {
            // CLEAR_TOP brings an existing CheckoutActivity in the task forward and removes the
            // activities above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            data = intent.data
        })
        finish()
    }

    private fun handleLandingPageDeeplinkWrapper(
        taskStackBuilder: TaskStackBuilder,
        deepLink: LandingPageDeeplinkWrapper
    ) {
        try {
            // A non-empty url opens Home with that web page; a null or empty url opens plain Home.
            deepLink.url
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let {
                    taskStackBuilder.addNextIntent(
                        MainActivity.newWebPageIntent(this, BottomNavigationItemsList.Home(), it)
                    )
                } ?: taskStackBuilder.addNextIntent(
                MainActivity.newIntent(
                    this,
                    BottomNavigationItemsList.Home()
                )
            )
        } catch (e : Exception) {

        }
    }

    /**
     * Exceptions from parsing or opening are swallowed, so onCheckinContinue still goes on to
     * dismiss the dialog and finish.
     */
    private fun openCustomTab(url: String) {
        try {
            openCustomTab(Uri.parse(url))
        } catch (e: Exception) {
            // do nothing
        }
    }

    private fun applyLoadingState(isLoading: Boolean) {
        // true shows the waiting dialog and false dismisses it.
        when (isLoading) {
            true -> {
                showWaitingDialog()
            }
            else -> {
                dismissWaitingDialog()
            }
        }
    }

    /**
     * Resolution is asynchronous: AppsFlyer reports back through the subscribed callback, which
     * forwards to onDeepLinkResult with this activity.
     */
    private fun registerAppsFlyerDeepLink() {
        // Register DeepLink
        AppsFlyerLib.getInstance()
            .addPushNotificationDeepLinkPath("appsflyer_push_notification_link")
        appsFlyerLib.performOnDeepLinking(intent, this)
        appsFlyerLib.subscribeForDeepLink { deepLinkResult ->
            onDeepLinkResult(this, deepLinkResult)
        }
    }
}
