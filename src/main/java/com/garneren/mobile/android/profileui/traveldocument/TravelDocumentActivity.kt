/*
 * Hosts the travel document screens in Compose and connects them to the scanner. onCreate sets a
 * themed NavHost that gets the shared view model and two callbacks: one closes the activity and
 * one starts a scan for a chosen document type. A scan starts through a result launcher that is
 * registered when the activity is constructed. Its result goes to handleScanResult, which either
 * stores the scanned document on the view model for the screens to read or shows a toast when the
 * scan failed.
 */
package com.garneren.mobile.android.profileui.traveldocument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.traveldocument.composables.TravelDocumentNavHost
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.toDocumentType
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Entry point Activity for the Travel Document feature.
 */
class TravelDocumentActivity : AppCompatActivity() {

    /**
     * Obtained through Koin and tied to this activity, so the NavHost screens and the scan result
     * handler share one instance and its state.
     */
    private val viewModel by viewModel<TravelDocumentViewModel>()

    /**
     * Registered in a field initializer, before the activity starts, as the activity result API
     * requires; every scanner result is passed to handleScanResult together with this activity.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleScanResult(this, result)
        }

    /**
     * Creates the activity. (compose based)
     *
     * @param savedInstanceState The saved state of the activity in case of recreation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The content tree receives this activity so the composables can reach its view model and
        // launcher.
        setContent { TravelDocumentContent(this) }
    }

    /**
     * Travel Document activity content.
     */
    @Composable
    private fun TravelDocumentContent(activity: TravelDocumentActivity) = AppTheme {
        NavHostContent(activity)
    }

    /**
     * Travel Document activity NavHost content.
     */
    @Composable
    private fun NavHostContent(activity: TravelDocumentActivity) {
        TravelDocumentNavHost(
            viewModel = activity.viewModel,
            finish = { finishActivity(activity) },
            onScanClicked = { type -> launchScan(activity, type) }
        )
    }

    /**
     * Closes the Travel Document activity.
     */
    private fun finishActivity(activity: TravelDocumentActivity) {
        activity.finish()
    }

    /**
     * Launches the scanner from the Travel Document activity.
     */
    private fun launchScan(activity: TravelDocumentActivity, travelDocType: TravelDocType) {
        // The profile feature's document type is converted to the scanner's document type, and the
        // PROFILE screen name is passed so the scanner's analytics credit the scan to this screen.
        val intent = ScanActivity.createIntent(
            context = activity,
            documentType = travelDocType.toDocumentType(),
            screenFrom = ScanScreenName.PROFILE.analyticsScreenName
        )
        activity.activityResultLauncher.launch(intent)
    }

    companion object {
        /**
         * @param context The context calling the activity.
         */
        fun createIntent(context: Context) = Intent(context, TravelDocumentActivity::class.java)

        /**
         * Handles the result returned by the scanner.
         */
        private fun handleScanResult(activity: TravelDocumentActivity, result: ActivityResult) {
            // Any result code other than RESULT_OK is ignored without feedback, and so is a result
            // that lacks the parcelable extra.
            if (result.resultCode == Activity.RESULT_OK) {
                val scannedData = result.data?.let {
                    // From API 33 the typed getParcelableExtra overload is used; older versions
                    // use the deprecated untyped call with a safe cast, so a value of another type
                    // yields null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra(
                            "EXTRA_SCANNED_DATA",
                            DocumentData::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableExtra("EXTRA_SCANNED_DATA") as? DocumentData
                    }
                }
                if (scannedData != null) {
                    when (scannedData.scanResult) {
                        // Success, cancel and manual-entry results are all stored on the view
                        // model. That property is backed by Compose state, so screens that read it
                        // recompose with the new data.
                        ScanResult.SUCCESS, ScanResult.CANCEL, ScanResult.ADD_MANUALLY -> { activity.viewModel.scannedDocument = scannedData }
                        ScanResult.ERROR -> {
                            // Errors are not stored; the scanner's rejection reason is formatted
                            // into the string resource and shown briefly.
                            Toast.makeText(activity, activity.getString(R.string.P0, scannedData.rejectionReason), Toast.LENGTH_SHORT).show()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
