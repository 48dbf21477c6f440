/*
 * Runs the clearance documents flow. A caller builds the launch intent with reservation and
 * passenger extras, and those extras become the parameters of the clearance view model. The
 * Compose navigation host then drives the screens from that view model and the value-set view
 * model. When a screen asks for a scan, the value-set view model calls back into the activity,
 * which maps the checklist type to a scanner document type and starts the scanner for a result.
 * That result is either merged into the selected document or returns the flow to editing.
 */
package com.tornetec.android.totoro.clearance.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.clearance.compose.ClearanceNavigationHost
import com.tornetec.android.totoro.clearance.interfaces.DocumentScannerCallbacks
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.findCheckListDocumentType
import com.tornetec.android.totoro.clearance.util.withScanData
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity hosting the clearance documents flow.
 */
class ClearanceFlowActivity : AppCompatActivity(), DocumentScannerCallbacks {

    /**
     * These keys are shared by createIntent and the reads in this class, so renaming one means
     * changing both the put and every get.
     */
    companion object {
        const val EXTRA_RESERVATION_ID = "EXTRA_RESERVATION_ID"
        const val EXTRA_LOGGED_IN_PASSENGER_ID = "EXTRA_LOGGED_IN_PASSENGER_ID"
        const val EXTRA_CHECKIN_PASSENGER_ID = "EXTRA_CHECKIN_PASSENGER_ID"
        const val EXTRA_OPTIONAL_DOCUMENTS_URL = "EXTRA_OPTIONAL_DOCUMENTS_URL"

        fun createIntent(
            context: Context,
            reservationId: String,
            loggedInPassengerId: Int?,
            checkInPassengerId: String? = null,
            optionalDocumentsUrl: String? = null
        ): Intent {
            // When loggedInPassengerId is null, a null extra is stored, and getIntExtra in the
            // view model parameters then falls back to its -1 default.
            return Intent(context, ClearanceFlowActivity::class.java).apply {
                putExtra(EXTRA_RESERVATION_ID, reservationId)
                putExtra(EXTRA_LOGGED_IN_PASSENGER_ID, loggedInPassengerId)
                putExtra(EXTRA_CHECKIN_PASSENGER_ID, checkInPassengerId)
                putExtra(EXTRA_OPTIONAL_DOCUMENTS_URL, optionalDocumentsUrl)
            }
        }
    }

    /**
     * This is built lazily on first access, and the bundle passes every launch extra to the Koin
     * factory as a single parameter.
     */
    private val clearanceViewModel: ClearanceViewModel by viewModel {
        parametersOf(
            bundleOf(
                EXTRA_RESERVATION_ID to intent.getStringExtra(EXTRA_RESERVATION_ID),
                EXTRA_LOGGED_IN_PASSENGER_ID to intent.getIntExtra(EXTRA_LOGGED_IN_PASSENGER_ID, -1),
                EXTRA_CHECKIN_PASSENGER_ID to intent.getStringExtra(EXTRA_CHECKIN_PASSENGER_ID),
                EXTRA_OPTIONAL_DOCUMENTS_URL to intent.getStringExtra(EXTRA_OPTIONAL_DOCUMENTS_URL)
            )
        )
    }

    private val valueSetViewModel: ClearanceValueSetViewModel by viewModel()

    /**
     * The launcher is registered while the activity is being constructed, because activity result
     * launchers must be registered before the activity is started.
     */
    private val startScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK cancels editing without reading the returned data.
            if (it.resultCode != Activity.RESULT_OK) {
                clearanceViewModel.cancelEditing()
                return@registerForActivityResult
            }

            val resultData = it.data
            val documentData =
                (if (resultData == null) {
                    null
                } else if (Build.VERSION.SDK_INT >= 33) {
                    resultData.getParcelableExtra("EXTRA_SCANNED_DATA", DocumentData::class.java)
                } else {
                    resultData.getParcelableExtra<Parcelable>("EXTRA_SCANNED_DATA") as? DocumentData
                })
                    ?: run {
                        clearanceViewModel.onEditDocumentClick()
                        return@registerForActivityResult
                    }
            when (documentData.scanResult) {
                ScanResult.SUCCESS -> {
                    // For SUCCESS with a selected document, the scan is merged through
                    // withScanData using the view model's date formatter, and the flow switches to
                    // viewing. If no document is selected, the scan is dropped and editing
                    // resumes.
                    val document = clearanceViewModel.selectedDocumentFlow.value
                        ?.withScanData(clearanceViewModel.dateFormatter, documentData)
                    if (document != null) {
                        clearanceViewModel.setSelectedDocument(document)
                        clearanceViewModel.enableViewing()
                    } else {
                        clearanceViewModel.onEditDocumentClick()
                    }
                }
                ScanResult.CANCEL -> {
                    // A dismiss is tracked only outside scan-only mode, but both modes return to
                    // editing.
                    if (!clearanceViewModel.isScanOnly()) {
                        clearanceViewModel.trackChecklistDismiss()
                    }
                    clearanceViewModel.onEditDocumentClick()
                }
                else -> {
                    // Any other scan result also returns to editing.
                    clearanceViewModel.onEditDocumentClick()
                }
            }
        }

    @Composable
    private fun MainContainer() {
        AppTheme {
            // The activity itself acts as the host's scanner callback, and the host closes the
            // activity through the finish lambda.
            ClearanceNavigationHost(
                viewModel = clearanceViewModel,
                valueSetViewModel = valueSetViewModel,
                passengerId = intent.getStringExtra(EXTRA_CHECKIN_PASSENGER_ID),
                callback = this,
                finishActivityCallback = {
                    finish()
                }
            )
        }
    }

    private fun observeValueSet() {
        // This registers the activity so that the value-set view model can request scans through
        // onDocumentScanned.
        valueSetViewModel.setDocumentScannerCallbacks(this@ClearanceFlowActivity)
    }

    private fun launchScan(type: CheckListDocumentType) {
        // The scan screen view is tracked before the scanner intent is built, and scan-only mode
        // is forwarded to the scanner.
        clearanceViewModel.trackChecklistScreenView("checklist_scan_document")
        startScanLauncher.launch(
            ScanActivity.createIntent(
                this@ClearanceFlowActivity,
                when (type) {
                    // Only passport, identity card, visa and PR map to a scanner type. Any other
                    // checklist type throws IllegalArgumentException before launch, which
                    // onDocumentScanned records.
                    CheckListDocumentType.PASSPORT -> DocumentType.PASSPORT
                    CheckListDocumentType.IDENTITY_CARD -> DocumentType.ID_CARD
                    CheckListDocumentType.VISA -> DocumentType.VISA
                    CheckListDocumentType.PR -> DocumentType.PR
                    else -> throw IllegalArgumentException("Invalid document type")
                },
                ScanScreenName.CHECKLIST.analyticsScreenName,
                clearanceViewModel.isScanOnly()
            )
        )
    }

    /**
     * Launches the scan for each primary or secondary checklist document type
     * matching [documentTypeCode]. Invalid document types are reported to Crashlytics.
     */
    override fun onDocumentScanned(documentTypeCode: String) {
        try {
            // PRIMARY is looked up before SECONDARY, so launchScan runs once for each level that
            // matches. An exception thrown at PRIMARY skips the SECONDARY lookup.
            listOf(ClearanceDocumentLevel.PRIMARY, ClearanceDocumentLevel.SECONDARY).forEach {
                val document = findCheckListDocumentType(documentTypeCode, it)
                if (document != null) {
                    launchScan(document)
                }
            }
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The scanner callbacks are registered before the content is set, so they are in place by
        // the time the first composition runs.
        observeValueSet()
        // The view model is made before the content: made by its first composition, its states
        // stood in that composition's snapshot, and the passengers' first load, started at once on
        // another thread, never reached the screen (the list stayed loading).
        clearanceViewModel

        setContent {
            MainContainer()
        }
    }
}
