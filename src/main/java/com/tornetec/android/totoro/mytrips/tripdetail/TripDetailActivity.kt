/*
 * Hosts the trip detail screen for one booking and turns what the user does there into analytics
 * events, view model calls and launches of other screens. The Compose navigation host gets this
 * activity as its action handler, so each tap in the UI lands in one of the overridden action
 * methods. Most of those methods first track the action through the trip detail view model and
 * then start a screen, either directly or through a result launcher whose handler usually
 * refreshes the reservation. Events from the view models arrive as LiveData or flows and go to the
 * private handlers, which open follow-up screens, dialogs or toasts. Two fields carry state
 * between calls: refreshOnResume, set when an external URL opens, and pendingUpgradeIndex, which
 * holds the chosen upgrade while login is open.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.allPassengersEligible
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfAlternateDelivery
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.checkin_ui.activity.sscop.SSCOPAlternativeFlightActivity
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPContactUsCallback
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.cul.reservation.extension.getFlightStatus
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.umnr.UmnrPdfShareHelper
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.fnbandhotel_voucher_ui.activity.FNBAndHotelVoucherActivity
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.followmybag_ui.activity.BagRecoveryActivity
import com.garneren.mobile.android.followmybag_ui.interfaces.FMBCallback
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isReturn
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.calendar.CalendarViewModel
import com.tornetec.android.totoro.calendar.CalendarViewModel.AddToCalendarStatus
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.destination.DestinationActivity
import com.tornetec.android.totoro.flightstatus.extensions.buildDetailIntentForStatus
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailMenuActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailsFBCardType
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailNavHost
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.partners.helpers.PartnersHelper
import com.tornetec.android.totoro.settings.activity.SettingsActivity
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.ssreac.SSREACTransferActivity
import com.tornetec.android.totoro.upgrade.UpgradeActivity
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.tornetec.android.totoro.util.extensions.showErrorDialogWithTitle
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import com.tornetec.android.totoro.util.helpers.ThirdPartyLinkHelper
import com.tornetec.android.totoro.util.helpers.toProductClass
import com.tornetec.android.totoro.util.metrics.IMetricsProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity shell responsible for:
 *  - Lifecycle glue (onCreate, onResume, onNewIntent)
 *  - Activity result handling
 *  - Compose host setup
 *  - Bridging Android navigation to [TripDetailNavHost]
 */
class TripDetailActivity :
    AppCompatActivity(),
    TripDetailActions,
    SSCOPContactUsCallback,
    FMBCallback {

    companion object {
        // Bundle keys
        private const val ARGS_BOOKING_CODE = "ARGS_BOOKING_CODE"
        private const val EXTRA_LOGIN_CODE = "EXTRA_LOGIN_CODE"

        /**
         * Builds the normal entry intent: the booking code goes into the extras under
         * ARGS_BOOKING_CODE, which readBookingCodeExtra reads back the first time bookingCode is
         * used.
         */
        fun createIntent(context: Context, bookingCode: String): Intent {
            return Intent(context, TripDetailActivity::class.java).also {
                val b = Bundle()
                b.putString(ARGS_BOOKING_CODE, bookingCode)
                it.putExtras(b)
            }
        }

        /**
         * Builds the intent used to return here after login; it carries no booking code, only the
         * login code, which onNewIntent passes to performLogin. A null code is stored as a null
         * extra, so onNewIntent skips it.
         */
        fun createLoginIntent(context: Context, code: String?): Intent {
            return Intent(context, TripDetailActivity::class.java).also {
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing instance
                // of this screen, so the user lands back on the trip detail.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra(EXTRA_LOGIN_CODE, code)
            }
        }
    }

    /**
     * Read once and then cached by lazy. Later intents from onNewIntent are not seen because
     * onNewIntent does not call setIntent. A missing extra gives an empty string rather than null.
     */
    private val bookingCode: String by lazy { readBookingCodeExtra() }

    // ── ViewModels ────────────────────────────────────────────────────────────
    private val tripDetailViewModel: TripDetailViewModel by viewModel { parametersOf(bookingCode) }
    /**
     * Both are created through Koin with no parameters. The trip detail view model instead takes
     * the booking code, which makes reading it trigger the lazy read of the intent extra.
     */
    private val logonViewModel: LogonViewModel by viewModel()
    private val calendarViewModel: CalendarViewModel by viewModel()

    // ── Activity result launchers ─────────────────────────────────────────────
    private val cancelCheckinLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Results of the cancel check-in screen started by onCancelCheckInClicked; only
            // RESULT_OK refreshes the reservation and shows the cancel success message.
            onCheckinResult(it)
        }

    /**
     * Results of the alternative flight screen from onSscopClicked, which onBookingChangedResult
     * sorts by the success_type extra.
     */
    private val sscopLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onBookingChangedResult(it)
        }

    /**
     * Results of the calendar settings screen opened for CALENDAR_CHOICE; on RESULT_OK the
     * calendar add is retried.
     */
    private val calendarSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCalendarSettingsResult(it)
        }

    /**
     * Shared by onShopSelected, the checkout intent in onTimeToThinkAlertClicked and the SSREAC transfer.
     * Every result refreshes the reservation, whatever its code.
     */
    private val shopLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onRebookingCancelResult(it)
        }

    /**
     * Used by launchCalendarIntent for the view model's intent. Its handler refreshes the
     * reservation only on result code 1001 and ignores RESULT_OK and RESULT_CANCELED.
     */
    private val contactLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCancelCheckinResult(it)
        }

    /**
     * Results of the clearance checklist; RESULT_OK refreshes with the refresh snack bar shown.
     */
    private val checkListLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onModifyResult(it)
        }

    /**
     * Results of the ancillary intent from the view model; any result code refreshes the
     * reservation.
     */
    private val upsellLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onTripUpdatedResult(it)
        }

    /**
     * The login result is passed to the logon view model, whose tokenResult later drives
     * handleUpgradeResult.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLoginResult(it)
        }

    // ── State ─────────────────────────────────────────────────────────────────
    private var refreshOnResume = false
    /**
     * Set by onUpgradeClicked just before login and read by handleUpgradeResult. This is a plain
     * field, so it returns to 0 if the activity is recreated while login is open.
     */
    private var pendingUpgradeIndex = 0

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // All launchers above were registered while the fields were initialised, before this
        // point. The result API requires registration before the activity is STARTED, so they must
        // stay field initialisers or be registered in onCreate.
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // The Compose tree reads tripDetailViewModel when it first composes, so the view model,
        // and with it the booking code, is created here at the latest.
        setContent {
            TripDetailScreenHost()
        }

        // Observers and collectors are attached once per activity instance. A recreated activity
        // attaches them again, and the lifecycle-bound observation keeps them from running while
        // the activity is stopped.
        observeViewModels()
        startFlowCollectors()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the login code extra is read; a new intent without it leaves the screen as it is,
        // and the booking code is not re-read from it.
        intent.getStringExtra(EXTRA_LOGIN_CODE)?.let {
            logonViewModel.performLogin(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code passed to requestPermissions for CALENDAR_PERMISSION_REQUEST.
        // Both results must be granted, in the order requested (read, then write) and exactly two
        // of them, before the calendar add is retried. Any denial or a cancelled dialog, which
        // gives an empty array, does nothing.
        if (requestCode == 102 && grantResults.size == 2 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            addTripToCalendar()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so returning from an opened URL refreshes exactly
        // once and later resumes do not.
        if (refreshOnResume) {
            refreshOnResume = false
            viewModelOf().refreshReservation()
        }
    }

    // Both AppCompatActivity and TripDetailActions declare onBackPressed; the activity's own one is kept.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super<AppCompatActivity>.onBackPressed()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Compose host
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun TripDetailScreenHost() {
        AppTheme {
            TripDetailNavContent()
        }
    }

    @Composable
    private fun TripDetailNavContent() {
        val viewModel = viewModelOf()
        // Passing this as actions routes every UI event from the navigation host into the
        // TripDetailActions overrides below.
        TripDetailNavHost(viewModel = viewModel, actions = this)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // ViewModel observation
    // ─────────────────────────────────────────────────────────────────────────

    private fun observeViewModels() {
        observe(calendarViewModel.status, ::handleCalendarStatus)
        observe(tripDetailViewModel.getIntentLiveData(), ::launchCalendarIntent)
        observe(tripDetailViewModel.resultLiveData, ::handleTripResultError)

        // Null check-in groups are dropped before reaching handleCheckinGroups, which needs a
        // value.
        observe(tripDetailViewModel.getCheckinGroupsLiveData()) { it?.let(::handleCheckinGroups) }
        // The pair holds a URL to open and whether to refresh the reservation when the user comes
        // back.
        observe(tripDetailViewModel.redirectMessage, ::handleUrlStatusPair)
        observe(tripDetailViewModel.ancillaryIntentLiveData, ::launchUpsellIntent)
        observe(tripDetailViewModel.getDeliveryOptionsLiveData(), ::handleDeliveryOptions)
        // The value from waitingLiveData is passed on as-is to the trip detail loading state.
        observe(logonViewModel.waitingLiveData, ::handleLoggedInState)
        observe(logonViewModel.tokenResult, ::handleUpgradeResult)
    }

    /**
     * Each collector runs only while the activity is at least STARTED and restarts from scratch
     * after each start. collectLatest cancels a share still in progress when a newer list of forms
     * arrives.
     */
    private fun startFlowCollectors() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                tripDetailViewModel.umnrFormsFlow.collectLatest { shareUmnrForms(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The previous flight picked in its bottom sheet opens its flight status on the leg
                // that arrives where the trip's flight leaves.
                tripDetailViewModel.openFlightDetails.collect { (status, legIndex) ->
                    startActivity(status.buildDetailIntentForStatus(this@TripDetailActivity, status.flightLegs.getOrNull(legIndex)))
                }
            }
        }
    }

    /**
     * Steps of the add-to-calendar flow. CALENDAR_CHOICE and CALENDAR_PERMISSION_REQUEST both lead
     * back to addTripToCalendar, through the settings result or the permission result. The two ADD
     * results end the flow with a toast and tracking.
     */
    private fun handleCalendarStatus(status: AddToCalendarStatus) {
        when (status) {
            AddToCalendarStatus.CALENDAR_CHOICE -> {
                // Exit is tracked before leaving for settings because the trip detail is no longer
                // on screen while the calendar is chosen.
                tripDetailViewModel.trackTripDetailExit()
                calendarSettingsLauncher.launch(
                    SettingsActivity.createIntent(this, SettingMenu.CALENDAR_ID)
                )
            }

            AddToCalendarStatus.CALENDAR_ADD_SUCCESS -> {
                tripDetailViewModel.trackAddToCalendar()
                Toast.makeText(
                    this,
                    getString(R.string.mmb1_calendar_success),
                    Toast.LENGTH_LONG
                ).show()
            }

            AddToCalendarStatus.CALENDAR_ADD_FAILURE -> {
                tripDetailViewModel.trackAddToCalendar(ErrorEvent.Functional)
                Toast.makeText(
                    this,
                    getString(R.string.mmb1_calendar_fail),
                    Toast.LENGTH_LONG
                ).show()
            }

            AddToCalendarStatus.CALENDAR_SHOW_INFO_DIALOG -> {
                // The dialog builders may return null, in which case nothing is shown.
                calendarViewModel.createSuccessDialog(this)?.show()
            }

            AddToCalendarStatus.CALENDAR_SHOW_AUTO_SHARE_DIALOG -> {
                calendarViewModel.createAutoShareDialog(this)?.show()
            }

            AddToCalendarStatus.CALENDAR_PERMISSION_REQUEST -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR
                    ),
                    102
                )
            }
        }
    }

    private fun launchCalendarIntent(intent: Intent) {
        contactLauncher.launch(intent)
    }

    /**
     * A success result does nothing. A failure is rethrown by getOrThrow and shown as an error
     * dialog. A failure that is a Throwable but not an Exception is not caught here and
     * propagates.
     */
    private fun handleTripResultError(result: Result<*>) {
        try {
            result.getOrThrow()
        } catch (exception: Exception) {
            showErrorDialog(exception)
        }
    }

    private fun handleCheckinGroups(checkinGroups: CheckinGroups) {
        // The direct confirmation screen is used only when every passenger is eligible and no
        // unpaid excess baggage is present. Any other case, including one ineligible passenger,
        // goes through the full check-in flow.
        if (checkinGroups.allPassengersEligible() && !checkinGroups.isUnpaidExcessBaggagePresent) {
            val passengersCount = checkinGroups.selectedPassengerList.size
            // Infants ride with an adult and are counted separately. For example, 3 selected
            // passengers, one carrying an infant, give amountPax = 4.
            val infantsCount = checkinGroups.selectedPassengerList
                .mapNotNull { it.infant }
                .size

            startActivity(
                CheckinConfirmationActivity.createIntent(
                    context = this,
                    bookingCode = checkinGroups.bookingCode,
                    amountPax = passengersCount + infantsCount
                )
            )
        } else {
            startActivity(
                CheckinActivity.createIntent(
                    this,
                    checkinGroups.bookingCode,
                    entryPoint = AnalyticsEntryPoint.TRIP_DETAIL
                )
            )
        }
    }

    /**
     * The refresh flag is set after the URL is started, so the pending refresh runs in onResume
     * when the user returns, whether or not the URL opened.
     */
    private fun handleUrlStatusPair(pair: Pair<String, Boolean>) {
        openExternalUrl(pair.first)
        refreshOnResume = pair.second
    }

    private fun launchUpsellIntent(intent: Intent) {
        upsellLauncher.launch(intent)
    }

    private fun handleDeliveryOptions(deliveryOptions: DeliveryOptions?) {
        // Null options or options without a PDF alternate delivery do nothing; otherwise the
        // confirmation document screen opens for this booking.
        if (deliveryOptions?.hasPdfAlternateDelivery() == true) {
            startActivity(
                CheckinBoardingPassActivity.createIntent(
                    context = this,
                    bookingCode = bookingCode,
                    docType = ConfirmationDocumentType.CONFIRMATION_DOCUMENT.type,
                    flow = BoardingPassFlow.TRIP_DETAIL
                )
            )
        }
    }

    private fun handleLoggedInState(isLoggedIn: Boolean) {
        tripDetailViewModel.updateLoadingState(isLoggedIn)
    }

    /**
     * Runs when the logon view model emits tokenResult after a login begun by onUpgradeClicked. On
     * success the upgrade opens at pendingUpgradeIndex with upsellOnly false. A failure that is
     * not an Exception is passed to the dialog as null.
     */
    private fun handleUpgradeResult(result: Result<*>) {
        if (result.isSuccess) {
            startActivity(
                UpgradeActivity.createIntent(
                    context = this,
                    reference = bookingCode,
                    index = pendingUpgradeIndex,
                    upsellOnly = false
                )
            )
        } else {
            showErrorDialog(result.exceptionOrNull() as? Exception)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Activity result handlers
    // ─────────────────────────────────────────────────────────────────────────

    private fun onCheckinResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            with(viewModelOf()) {
                refreshReservation()
                showCancelCheckinSuccess()
            }
        }
    }

    private fun onBookingChangedResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing data intent or extra becomes an empty string, which matches neither
            // branch, so no action is taken.
            val successType = result.data?.getStringExtra("success_type").orEmpty()
            when (successType) {
                "REBOOKING_STILL_IN_PROGRESS" -> viewModelOf().showRebookingOrAlternativeFlightBookingTimeoutDialog()
                "cancel_booking" -> viewModelOf().refreshReservation()
            }
        }
    }

    private fun onCalendarSettingsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            addTripToCalendar()
        }
    }

    /**
     * Every result code, including a cancel, refreshes, since the launched screen may have changed
     * the booking before being left.
     */
    private fun onRebookingCancelResult(result: ActivityResult) {
        viewModelOf().refreshReservation()
    }

    private fun onCancelCheckinResult(result: ActivityResult) {
        if (result.resultCode == 1001) {
            viewModelOf().refreshReservation()
        }
    }

    /**
     * The snack bar flag tells the user that the reservation was reloaded after the checklist.
     */
    private fun onModifyResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModelOf().refreshReservation(shouldShowRefreshSnackBar = true)
        }
    }

    private fun onTripUpdatedResult(result: ActivityResult) {
        viewModelOf().refreshReservation()
    }

    private fun onLoginResult(result: ActivityResult) {
        logonViewModel.onAuthResult(result)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Calendar helper
    // ─────────────────────────────────────────────────────────────────────────

    private fun addTripToCalendar() {
        // Nothing happens until the reservation has loaded. The boarding pass raw data is passed
        // along with it, whatever its value.
        viewModelOf().reservation?.let {
            calendarViewModel.addToCalendar(it, viewModelOf().boardingPassRawData)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // TripDetailActions implementation
    // ─────────────────────────────────────────────────────────────────────────

    override fun onVoucherAlertClicked(code: String?) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "voucher")
        // Tracked as a voucher action, then delegated to onVouchersClicked, which opens the voucher screen.
        onVouchersClicked()
    }

    override fun onDismissed() {
        finish()
    }

    /**
     * onCallback and onContactUs open the plain contact screen without the entry point arguments
     * or slide transition used by onContactUsSelected.
     */
    override fun onCallback() {
        startContactUsActivity()
    }

    override fun onContactUs() {
        startContactUsActivity()
    }

    override fun onContactUsSelected() {
        viewModelOf().trackContactUsBottomSheetSelection(ContactUsBottomSheetSelectionEntryPointScreenType.CONTACT_US)
        startActivity(
            ContactUsActivity.createIntent(this, true, ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS)
        )
        // Must follow startActivity to apply the slide animation to that transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }

    override fun onFeedbackSelected() {
        viewModelOf().trackContactUsBottomSheetSelection(ContactUsBottomSheetSelectionEntryPointScreenType.FEEDBACK)
        OblanorFeedbackHelper.showFeedback(this)
    }

    override fun onVouchersClicked() {
        // Tracking and the launch share one try, so a failure in either is recorded to Crashlytics
        // and the user sees nothing happen.
        try {
            viewModelOf().trackVoucherEvent()
            startActivity(
                FNBAndHotelVoucherActivity.createIntent(
                    context = this,
                    bookingCode = bookingCode,
                    entryScreenType = FNBAndHotelVoucherEntryScreenType.SCREEN_MY_TRIP
                )
            )
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    override fun onRebookingClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "JIR")
        viewModelOf().performRebooking()
    }

    override fun onAfPlayClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.CONTENT, "tornetec_press")
        // The intent comes from the view model and may fail to resolve. The failure is recorded
        // and not shown, while the click is already tracked.
        try {
            startActivity(viewModelOf().getAfPressIntent())
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    override fun onCheckInClicked(departureStationCode: String?) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "checkin")
        viewModelOf().trackFlightOption(TripDetailFlightOptionType.CHECK_IN)
        viewModelOf().performCheckin(departureStationCode)
    }

    override fun onGoShowClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "go_show")
        viewModelOf().trackFlightOption(TripDetailFlightOptionType.GO_SHOW)
        // The go-show call takes the activity and runs in lifecycleScope, so it is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch { viewModelOf().performGoShow(this@TripDetailActivity) }
    }

    override fun onShareTripClicked(contentView: View, rect: Rect?, isHomeCard: Boolean, version: String) {
        viewModelOf().trackVersionEvent(isHomeCard, version)
        // The image is taken from the given content view, cropped to rect when it is not null.
        ShareActionHelper.shareTripImage(this, contentView, rect)
    }

    override fun onDestinationClicked(connectionIndex: Int) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.INSPIRATIONAL, "destination")
        viewModelOf().trackTripDetailEvent()
        startActivity(
            DestinationActivity.createBookingIntent(
                context = this,
                bookingCode = bookingCode,
                connectionIndex = connectionIndex
            )
        )
    }

    override fun onShareBookingClicked() {
        // Without a loaded reservation neither the tracking nor the share runs.
        viewModelOf().reservation?.let {
            viewModelOf().trackMenuAction(TripDetailMenuActionType.SHARE_BOOKING)
            val path = getString(R.string.trip_Detail_app_share_link)
            ShareActionHelper.shareReservation(
                this,
                viewModelOf().appDateFormatter,
                it,
                path
            )
        }
    }

    override fun onMoreOptionsClicked() {
        viewModelOf().trackFbCard(TripDetailsFBCardType.FB_ACCOUNT_HUB)
        startActivity(
            MainActivity.newIntent(
                this,
                BottomNavigationItemsList.Profile()
            )
        )
    }

    override fun onBundleClicked(position: Int, section: String) {
        viewModelOf().trackTempTripUpsell()
        // No upsell index is given here, and the section goes in the slot that
        // onProductClassSelected fills with monetizationType.
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.UPSELL, "BUN", null, section)
        viewModelOf().startAncillary(this, ProductClass.BUNDLE, position)
    }

    override fun onProductClassSelected(
        position: Int,
        productClass: ProductClass,
        upsellIndex: Int?,
        monetizationType: String?
    ) {
        val viewModel = viewModelOf()
        viewModel.trackTempTripUpsell()
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.UPSELL,
            with(IMetricsProvider) { productClass.toProductCode() },
            upsellIndex,
            monetizationType
        )
        // Seat ancillary errors are handled for this position before the ancillary flow starts.
        viewModel.handleSeatAncillaryError(position, productClass)
        viewModel.startAncillary(this, productClass, position)
    }

    override fun onTimelineAncillaryClicked(
        position: Int,
        type: TimelineAncillary,
        upsellIndex: Int?,
        monetizationType: String?
    ) {
        // Timeline items with no product class are ignored. The rest take the same tracking and
        // ancillary path as a direct product class selection.
        type.toProductClass()?.let { productClassValue ->
            onProductClassSelected(position, productClassValue, upsellIndex, monetizationType)
        }
    }

    override fun onCancelCheckInClicked() {
        val viewModel = viewModelOf()
        viewModel.trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "cancel_checkin")
        with(viewModel) {
            trackFlightOption(TripDetailFlightOptionType.CHECK_IN_CANCEL)
            // The intent comes from the view model for its own booking code, and the result
            // returns to onCheckinResult.
            cancelCheckinLauncher.launch(getCancelCheckinIntent(this@TripDetailActivity, getBookingCode()))
        }
    }

    override fun onClearanceChecklistClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "check_list")
        viewModelOf().trackFlightOption(TripDetailFlightOptionType.CHECK_LIST)
        checkListLauncher.launch(viewModelOf().getClearanceFlowIntent(this))
    }

    override fun onBoardingPassRequested(index: Int, isTrainTicket: Boolean) {
        // When the view model has no boarding pass intent for this index, nothing is tracked or
        // opened. The tracked option depends on whether a train ticket was requested.
        viewModelOf().getBoardingPassIntent(this, index, isTrainTicket)?.let { intent ->
            viewModelOf().trackFlightOption(
                if (isTrainTicket) {
                    TripDetailFlightOptionType.TRAIN_TICKET
                } else {
                    TripDetailFlightOptionType.BOARDING_PASS
                }
            )
            startActivity(intent)
        }
    }

    override fun onFollowMyBagClicked(index: Int) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "follow_my_bag")
        // The tap is tracked even when no intent exists for this bag index.
        viewModelOf().getFollowMyBagIntent(this, index)?.let { startActivity(it) }
    }

    override fun onLastMinuteUpgradeClicked(position: Int) {
        // Starts the seat ancillary with the extra flag set and without the tracking done by
        // onProductClassSelected.
        viewModelOf().startAncillary(this, ProductClass.SEAT, position, true)
    }

    override fun onShopSelected(shopId: String) {
        // The result goes through shopLauncher, so the reservation is refreshed whatever the shop
        // returns.
        shopLauncher.launch(viewModelOf().buildAncillaryIntent(this, shopId))
    }

    override fun onRefundClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "refund")
        viewModelOf().trackAction(TripDetailActionType.REFUND)
        viewModelOf().performReservationRefund()
    }

    override fun onModifyBookingClicked() {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "rebooking")
        viewModelOf().trackAction(TripDetailActionType.MODIFY)
        viewModelOf().callBWRebooking()
    }

    override fun onUrlClicked(url: String) {
        openExternalUrl(url)
    }

    override fun onAirportMapClicked(supportedAirports: List<SupportedAirport>) {
        viewModelOf().trackAirportMapClick()
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "airport_map")
        // The airport map intent may be null, for example when no airport can be shown; then only
        // the tracking happens.
        AirportMapComponent.createAirportMapIntent(this, supportedAirports)?.let { intent ->
            startActivity(intent)
        }
    }

    override fun onEmailClicked(email: String) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "send_email")
        // The summary is sent to the given address, and the reservation view is tracked after
        // that.
        viewModelOf().sendTripSummaryEmail(email)
        viewModelOf().trackReservationView()
    }

    override fun onFlightStatusClicked(segmentNumber: Int) {
        // Finds the first segment of the loaded reservation whose number matches. A missing
        // reservation, an unknown number or a segment without flight status gives null, and
        // nothing opens.
        val status = viewModelOf().reservation
            ?.getAllSegments()
            ?.firstOrNull { it.segmentNumber == segmentNumber }
            ?.getFlightStatus()

        if (status != null) {
            // No leg is passed, unlike the previous flight collector, and a null intent opens
            // nothing.
            status.buildDetailIntentForStatus(this, null)?.let { startActivity(it) }
        }
    }

    override fun onAddToCalendarClicked() {
        // Goes straight to the calendar add; choosing a calendar or asking for permission comes
        // back as a status from the calendar view model.
        tripDetailViewModel.trackMenuAction(TripDetailMenuActionType.ADD_CALENDAR)
        addTripToCalendar()
    }

    override fun onCheckinSegmentChosen(segmentId: Int) {
        viewModelOf().onCheckinSegmentChosen(this, segmentId)
    }

    override fun onNbaClicked(nbaData: ConnectionItem.Nba) {
        // The event name is the lowercased enum name with an nba_ prefix; a type named FOO_BAR
        // gives nba_foo_bar.
        viewModelOf().trackOptimizelyEvent(
            TripDetailOptimizelyEventType.NBA,
            "nba_" + nbaData.nbaType.name.lowercase()
        )
        val offer = nbaData.nbaFeedbackIdentifier
        // Only entries with a feedback identifier are handled by the view model, and they track
        // the NBA with no error. Entries without one show the payment-in-process alert and track a
        // functional error.
        if (offer != null) {
            viewModelOf().onNbaClicked(
                this,
                offer,
                nbaData.connectionId,
                nbaData.segmentId,
                nbaData.nbaType,
                nbaData.nbaHref
            )
            viewModelOf().trackNbaError(nbaData.nbaType, null)
            // Ends here so the success path does not also show the alert and track the error.
            return
        }
        showErrorDialogWithTitle(getString(R.string.ancillaries_payment_in_process_alert))
        viewModelOf().trackNbaError(nbaData.nbaType, ErrorEvent.Functional)
    }

    override fun onUpgradeClicked(index: Int, upsellOnly: Boolean) {
        // Login is requested only when the user is logged out and upsellOnly is false. An
        // upsell-only selection (upsellOnly true) opens the upgrade screen without login.
        if (viewModelOf().isNotAuthenticated() && !upsellOnly) {
            // Stored before login starts because the login result does not carry the index back;
            // handleUpgradeResult reads it when the token arrives.
            pendingUpgradeIndex = index
            logonViewModel.launchLogin(this, loginLauncher, false, LoginEntryPoint.TRIP_DETAIL)
        } else {
            startActivity(
                UpgradeActivity.createIntent(
                    context = this,
                    reference = bookingCode,
                    index = index,
                    upsellOnly = upsellOnly
                )
            )
        }
    }

    override fun onCloseClicked() {
        finish()
    }

    /**
     * The upgrade-in-advance card names no connection: it opens the upgrade of the first one (by its
     * connection id, which counts from 1), with a login first when the user is logged out, as
     * onUpgradeClicked does.
     */
    override fun onUpgradeInAdvanceClicked() {
        onUpgradeClicked(tripDetailViewModel.reservation?.connections?.firstOrNull()?.position ?: 1, false)
    }

    override fun onTimeToThinkAlertClicked(isReschedule: Boolean) {
        // A reschedule opens a new flight search in the main screen built from the current trip.
        // The other choice continues the time-to-think checkout.
        if (isReschedule) {
            val reservation = tripDetailViewModel.reservation

            // Origin and destination are the city names of the first connection's departure and
            // arrival. Each is null when any link of the chain is missing.
            val diversionAirport = reservation?.connections
                ?.firstOrNull()
                ?.departureStopover
                ?.city
                ?.cityName

            val destinationAirport = reservation?.connections
                ?.firstOrNull()
                ?.arrivalStopover
                ?.city
                ?.cityName

            // The outbound date is the departure time of the first entry in the first connection's
            // returnSegments.
            val outboundDate = reservation?.connections
                ?.firstOrNull()
                ?.returnSegments
                ?.firstOrNull()
                ?.departureEpoch

            // The return date is set only for a return reservation and comes from the last
            // connection, so a one-way trip gives no return date.
            val inboundDate = tripDetailViewModel.reservation?.connections
                ?.lastOrNull()
                ?.takeIf { tripDetailViewModel.reservation?.isReturn() == true }
                ?.returnSegments
                ?.firstOrNull()
                ?.departureEpoch

            val homeActivityIntent = MainActivity.newSearchFlightIntent(
                context = this,
                origin = diversionAirport,
                destination = destinationAirport,
                searchId = UUID.randomUUID().toString().uppercase(),
                departureDate = outboundDate,
                returnDate = inboundDate
            )

            startActivity(homeActivityIntent)
        } else {
            tripDetailViewModel.trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "time_to_think")
            // A null checkout intent launches nothing. A launched checkout returns through
            // shopLauncher and refreshes the reservation.
            tripDetailViewModel.getCheckoutIntent(this)?.let {
                shopLauncher.launch(it)
            }
        }
    }

    override fun onPartnerClicked(urlPartner: String, companyCode: String?, type: PartnerType?) {
        // Known partner types map to fixed product labels, and several types share one label. Any
        // other type, including null, uses the company code. One specific code, compared after
        // uppercasing, becomes esim; any other code is used in its original case. A null company
        // code gives unknown.
        val productType = when (type) {
            PartnerType.CAR_TYPE,
            PartnerType.CARTRAWLER_RENTAL -> "car"
            PartnerType.HOTEL_TYPE -> "hotel"
            PartnerType.TRANSFER_TYPE,
            PartnerType.CARTRAWLER_TRANSFER -> "transfer"
            PartnerType.PARKING_TYPE,
            PartnerType.SCHIPHOL_PARKING -> "parking"
            PartnerType.AMEX_TYPE -> "payment_card"
            PartnerType.ACTIVITIES_TYPE -> "activities"
            PartnerType.RESTAURANTS_TYPE -> "restaurant"
            else -> {
                val companyCodeMeta = companyCode?.uppercase()
                if (companyCodeMeta == "KOLETSERVICE") "esim" else companyCode
            }
        } ?: "unknown"

        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.PARTNERS, productType)
        viewModelOf().trackTripDetailsEntry(companyCode)

        // Opened after tracking, so the event is recorded even when the URL cannot be opened.
        openPartnerUrl(urlPartner)
    }

    override fun onBagRecoveryClicked() {
        startActivity(BagRecoveryActivity.createIntent(this))
    }

    override fun onNotifyMeClicked() {
        viewModelOf().onNotifyMeClicked()
    }

    override fun onSsreacClicked(
        bookingCode: String?,
        lastName: String?,
        linkHref: String?,
        linkRequestType: String?
    ) {
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "SSREAC")
        // The booking code and last name must be non-empty. The link and its request type need only
        // be non-null and may be empty. When the check fails, the event is tracked but nothing opens.
        if (bookingCode.isNotNullOrEmpty() && lastName.isNotNullOrEmpty() && linkHref != null && linkRequestType != null) {
            // The transfer result also goes through shopLauncher and refreshes the reservation on
            // any result code.
            shopLauncher.launch(
                SSREACTransferActivity.createIntent(
                    context = this,
                    bookingCode = bookingCode,
                    lastName = lastName,
                    linkHref = linkHref,
                    linkRequestType = linkRequestType
                )
            )
        }
    }

    override fun onSscopClicked(
        bookingCode: String?,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        lastName: String?
    ) {
        // Tracked before the null check, so a null bookingCode still records the event.
        viewModelOf().trackOptimizelyEvent(TripDetailOptimizelyEventType.SELF_SERVICE, "SSCOP")

        // The banner click is sent first. Any exception in sending it, building the check-in group
        // model or launching is recorded to Crashlytics, and in that case no screen opens.
        bookingCode?.let {
            try {
                viewModelOf().sendUserClickActionOnMyTripSSCOPBanner((it))
                // Its result returns to onBookingChangedResult, which reacts only to the two
                // success_type values it knows.
                sscopLauncher.launch(
                    SSCOPAlternativeFlightActivity.createIntent(
                        context = this@TripDetailActivity,
                        sscopCheckinGroupModel = viewModelOf().buildCheckinGroupModel(
                            bookingCode = it,
                            sscopRebookLink = sscopRebookLink,
                            confirmRebookingLink = confirmRebookingLink,
                            airlineCode = airlineCode,
                            operatingFlightNumber = operatingFlightNumber,
                            lastName = lastName
                        )
                    )
                )
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Private helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun viewModelOf(): TripDetailViewModel = tripDetailViewModel

    private fun readBookingCodeExtra(): String {
        return intent.getStringExtra(ARGS_BOOKING_CODE).orEmpty()
    }

    private fun openExternalUrl(url: String) {
        try {
            // Uri.parse accepts any string, so a URL that no app can handle fails only at
            // startActivity, in the catch below.
            startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
        } catch (exception: Exception) {
            // No activity can handle the URL: ignore silently
        }
    }

    private fun startContactUsActivity() {
        try {
            // Failures to open the contact screen are recorded to Crashlytics and not shown to the
            // user.
            startActivity(Intent(this@TripDetailActivity, ContactUsActivity::class.java))
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    private fun openPartnerUrl(url: String) {
        try {
            // Relative partner URLs go through ThirdPartyLinkHelper; any other URL opens as a
            // plain view intent. A failure on either path is recorded to Crashlytics.
            if (PartnersHelper.isRelativeUrl(url)) {
                ThirdPartyLinkHelper.openUrl(this, url)
            } else {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                startActivity(intent)
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    private fun shareUmnrForms(forms: List<UmnrHandlingFormPdf>) {
        // Called from the flow collector only while the activity is started, so the share always
        // has an active activity to start from.
        UmnrPdfShareHelper.share(this, forms)
    }
}
