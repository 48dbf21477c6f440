/*
 * Hosts the check-in flow: it reads a booking code, success type and entry point from the
 * launching intent, passes them to two Koin view models and shows the Compose navigation that
 * drives the screens. Results from the document scan and Go-Show activities come back through
 * launchers registered as field initializers, so they exist before the activity starts, as the
 * Activity Result API requires. Those results update the travel document held by the ADC view
 * model and the navigation and flight-selection state held by the check-in view model. The
 * check-in flow ends by opening the confirmation screen and finishing.
 */
package com.garneren.mobile.android.checkin_ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.activity.goshow.GoShowAlternativeFlightsActivity
import com.garneren.mobile.android.checkin_ui.interfaces.DocumentScannerCallbacks
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.navigation.CheckinNavigation
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.reservation.extension.getPassengerIdForUser
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.clearance.activity.ClearanceFlowActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Host activity for the check-in flow.
 *
 * Displays the check-in navigation in Compose and handles document scanning results,
 * the selection of Go-Show alternative flights and the navigation towards the clearance flow.
 */
class CheckinActivity : AppCompatActivity(), DocumentScannerCallbacks {

    // Values read lazily from the launching intent's extras.
    private val bookingCode by lazy { readBookingCode() }
    /**
     * Read from the intent on first use, which is the view model creation in onCreate, so the
     * intent is already set by then.
     */
    private val successType by lazy { readSuccessType() }
    /**
     * Stays null when the extra is missing or matches no entry name.
     */
    private val entryPoint by lazy { readEntryPoint() }

    /**
     * Primary ViewModel for the check-in flow.
     */
    private val checkinViewModel: CheckinViewModel by viewModel {
        // The parameters go in positional order, so the view model's Koin definition must expect
        // booking code, success type and entry point in that order.
        parametersOf(bookingCode, successType, entryPoint)
    }

    /**
     * ViewModel holding the state of the travel document (ADC) screens.
     */
    private val adcViewModel: CheckinAdcViewModel by viewModel {
        // Shares the same booking code as the check-in view model, so both view models work on one
        // reservation.
        parametersOf(bookingCode)
    }

    /**
     * Launcher for the Document Scan activity.
     * Expects a [DocumentData] object in the intent extras upon success.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // Only a successful scan whose extra holds a DocumentData can fill the document;
                // every other path falls back to a display mode with no document.
                RESULT_OK -> {
                    result.data?.let { data ->
                        // Compatibility handling for Android 13 (API 33) Parcelable extraction.
                        val scannedData: DocumentData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The key must match the one the scan activity writes.
                            data.getParcelableExtra("EXTRA_SCANNED_DATA", DocumentData::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            data.getParcelableExtra<Parcelable>("EXTRA_SCANNED_DATA") as? DocumentData
                        }

                        // Null here means the extra was missing or held another Parcelable type,
                        // which is handled like an empty result.
                        if (scannedData != null) {
                            when (scannedData.scanResult) {
                                ScanResult.SUCCESS -> {
                                    // Builds the travel document from the scan, formatting dates
                                    // with the app formatter and using the currently selected
                                    // document as the base, then shows it in VIEW mode.
                                    val newTravelDocument = with(CheckinHelper) { scannedData.scannedDocumentToTravelDocument(checkinViewModel.appDateFormatter,
                                        adcViewModel.adcDisplayTravelDocument.selectedDocument) }
                                    adcViewModel.updateDisplayDocument(
                                        displayMode = DocumentDisplayMode.VIEW,
                                        newDoc = newTravelDocument
                                    )
                                    // Sets the flag the navigation observes to open the document
                                    // details screen after the display document is updated.
                                    checkinViewModel.hasToNavigateToDocumentDetailsScreen(true)
                                }

                                // The user chose manual entry, so the details screen opens in ADD
                                // mode with no prefilled document.
                                ScanResult.ADD_MANUALLY -> {
                                    adcViewModel.updateDisplayDocument(
                                        displayMode = DocumentDisplayMode.ADD,
                                    )
                                    checkinViewModel.hasToNavigateToDocumentDetailsScreen(true)
                                }

                                else -> {
                                    // Any other scan result resets the display to ADD, the default
                                    // of applyDocumentMode.
                                    applyDocumentMode()
                                }
                            }
                        } else {
                            applyDocumentMode()
                        }
                    } ?: run {
                        // A RESULT_OK with no intent data is handled the same as a failed scan.
                        applyDocumentMode()
                    }
                }

                // On cancel, an existing selected document keeps the screen in CANCEL mode, while
                // no selection, for example a first scan, returns to ADD.
                RESULT_CANCELED -> {
                    applyDocumentMode(
                        if (adcViewModel.adcDisplayTravelDocument.selectedDocument != null) DocumentDisplayMode.CANCEL else DocumentDisplayMode.ADD
                    )
                }

                else -> {
                    // Any custom result code also falls back to ADD.
                    applyDocumentMode()
                }
            }
        }

    /**
     * Launcher for the Go-Show Alternative Flights activity.
     * Handles the flight connection selected there.
     */
    private val goShowLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data?.hasExtra("SELECTED_CONNECTION_OUTPUT_EXTRA") == true &&
                result.resultCode == RESULT_OK
            ) {
                // On API 33 and later the typed overload is used; earlier versions cast, so a
                // wrong type yields null instead of throwing.
                val selectedConnection: CheckinConnectionWithAlternative? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getParcelableExtra(
                        "SELECTED_CONNECTION_OUTPUT_EXTRA",
                        CheckinConnectionWithAlternative::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    result.data?.getParcelableExtra<Parcelable>(
                        "SELECTED_CONNECTION_OUTPUT_EXTRA"
                    ) as? CheckinConnectionWithAlternative
                }

                // A missing or mistyped connection leaves the flight selection unchanged.
                if (selectedConnection != null) {
                    // A missing link extra becomes an empty string, not null.
                    val newCheckinLink =
                        result.data?.getStringExtra("NEW_CHECK_IN_LINK_EXTRA_OUTPUT") ?: ""

                    // Only an inactive connection is forwarded with the link; an active one sends
                    // null for both the connection and passengerBaggageAccepted.
                    val connectionToPass = if (!selectedConnection.isActive()) selectedConnection else null
                    checkinViewModel.updateFlightSelection(
                        connection = connectionToPass,
                        passengerBaggageAccepted = if (connectionToPass != null) newCheckinLink else null
                    )
                }
            }
        }

    /**
     * Maps the document type code to a scanner type; any code other than the two listed launches
     * nothing, so the callback does nothing.
     */
    override fun onDocumentScanned(documentTypeCode: String) {
        val documentType = when (documentTypeCode) {
            "PASSPORT" -> DocumentType.PASSPORT
            "IDENTITY_CARD" -> DocumentType.ID_CARD
            else -> null
        }

        if (documentType != null) {
            scanLauncher.launch(
                ScanActivity.createIntent(
                    context = this,
                    documentType = documentType,
                    screenFrom = ScanScreenName.CHECKIN.analyticsScreenName,
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the Compose content is laid out edge to edge behind
        // the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContent {
            Theme {
                // The callbacks passed here are how the navigation reaches other activities,
                // because the launchers belong to this activity.
                CheckinNavigation(
                    this@CheckinActivity,
                    viewModel = checkinViewModel,
                    adcViewModel = adcViewModel,
                    launchGoShowFlow = { bookingCode, isEBooking ->
                        // Go-Show launcher intent
                        goShowLauncher.launch(
                            GoShowAlternativeFlightsActivity.createIntent(
                                this, bookingCode.orEmpty(), isEBooking
                            )
                        )
                    },
                    onOptionalDocumentsClick = {
                        checkinViewModel.loadReservation { reservation: Reservation? ->
                            // Clearance launcher intent
                            reservation?.let {
                                // The clearance flow starts only when the loaded reservation is
                                // non-null and has an origin; otherwise the click has no effect.
                                it.origin?.let { departure ->
                                    startActivity(
                                        ClearanceFlowActivity.createIntent(
                                            context = this,
                                            reservationId = bookingCode,
                                            loggedInPassengerId = it.getPassengerIdForUser(adcViewModel.user),
                                            checkInPassengerId = adcViewModel.adcPassengerUiState.selectedPax?.id,
                                            optionalDocumentsUrl = checkinViewModel.checkinUiStateValue.optionalDocumentsLink
                                        )
                                    )
                                }
                            }
                        }
                    },
                    finishActivityCallback = {
                        finish()
                    },
                    checkinConfirmationCallback = {
                        val bookingCode = checkinViewModel.checkinUiStateValue.bookingCode
                        val passengerCount = checkinViewModel.checkinUiStateValue.totalPaxInPNR
                        if (bookingCode != null) {
                            // Uses the booking code from the UI state rather than the intent
                            // value, and opens the confirmation screen only when that code is
                            // non-null.
                            startActivity(
                                CheckinConfirmationActivity.createIntent(
                                    context = this,
                                    bookingCode = bookingCode,
                                    amountPax = passengerCount,
                                    successType = successType
                                )
                            )
                            // Finishing after the start removes the check-in flow from the back
                            // stack, so Back from the confirmation does not return here.
                            finish()
                        }
                    }
                )
            }
        }
    }

    /**
     * Defaults to ADD, the fallback shared by every failed, empty or unrecognized scan result.
     */
    private fun applyDocumentMode(mode: DocumentDisplayMode = DocumentDisplayMode.ADD) {
        adcViewModel.updateDisplayDocument(mode)
    }

    /** Retrieves the booking code from the incoming intent extras. */
    private fun readBookingCode(): String {
        // A missing intent or extra gives an empty string, which is what both view models then
        // receive.
        return intent?.extras?.getString(BUNDLE_KEY_BOOKING_CODE).orEmpty()
    }

    /** Retrieves the success type from the incoming intent extras. */
    private fun readSuccessType(): String {
        // A null success type written by createIntent is read back here as an empty string.
        return intent?.extras?.getString(BUNDLE_KEY_SUCCESS_TYPE).orEmpty()
    }

    /** Retrieves the entry point from the incoming intent extras. */
    private fun readEntryPoint(): AnalyticsEntryPoint? {
        val name = intent?.extras?.getString(BUNDLE_KEY_ENTRY_POINT)
        return if (name != null) {
            // Matches the exact enum constant name written by createIntent; a name with no
            // matching constant gives null.
            AnalyticsEntryPoint.entries.find { it.name == name }
        } else {
            null
        }
    }

    /**
     * The keys are shared by createIntent and the read functions, so changing one side without the
     * other loses the extra.
     */
    companion object {
        private const val BUNDLE_KEY_BOOKING_CODE = "checkin_booking_code"
        private const val BUNDLE_KEY_SUCCESS_TYPE = "success_type"
        private const val BUNDLE_KEY_ENTRY_POINT = "entry_point"

        /**
         * Creates the intent to start the Check-in activity.
         *
         * @param context Source context.
         * @param bookingCode The booking code to check in.
         * @param successType Optional success type, passed on to the confirmation screen.
         * @param entryPoint Source screen or flow that launched the check-in.
         */
        fun createIntent(context: Context, bookingCode: String, successType: String? = null, entryPoint: AnalyticsEntryPoint): Intent {
            return Intent(context, CheckinActivity::class.java).apply {
                putExtra(BUNDLE_KEY_BOOKING_CODE, bookingCode)
                putExtra(BUNDLE_KEY_SUCCESS_TYPE, successType)
                // The entry point is stored as its enum name and turned back into the constant by
                // readEntryPoint.
                putExtra(BUNDLE_KEY_ENTRY_POINT, entryPoint.name)
            }
        }
    }
}
