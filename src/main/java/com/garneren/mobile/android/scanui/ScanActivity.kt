/*
 * Runs an ID document scan and hands the result back to the activity that started it. The document
 * type, origin screen and scan-only flag arrive as Intent extras written by createIntent, and the
 * outcome goes back as DocumentData under EXTRA_SCANNED_DATA, or as RESULT_CANCELED. The Compose
 * navigation sends user actions to the callbacks here. requestCameraAccess and
 * onRequestPermissionsResult either start scanning or show the access-required screen.
 * startScanning and stopScanning are paired: the first attaches the camera, overlay and listener,
 * and the second undoes them. The capture callbacks measure elapsed time from startTimeMillis.
 */
package com.garneren.mobile.android.scanui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.scanui.model.fromOrdinalOrUnknown
import com.garneren.mobile.android.scanui.navigation.ScanNavigation
import com.garneren.mobile.android.scanui.navigation.ScanningNavScreen
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureListener
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.time.LocalDate

/**
 * The result is returned on the same Intent that launched the activity, so EXTRA_SCANNED_DATA
 * travels back next to the caller's own input extras.
 */
private const val EXTRA_DOCUMENT_TYPE = "EXTRA_DOCUMENT_TYPE"
private const val EXTRA_SCREEN_FROM = "SCREEN_FROM"
private const val EXTRA_SCAN_ONLY = "EXTRA_SCAN_ONLY"
private const val EXTRA_SCANNED_DATA = "EXTRA_SCANNED_DATA"
/**
 * Matched in onRequestPermissionsResult to recognise the camera request made in
 * requestCameraAccess.
 */
private const val REQUEST_CAMERA_PERMISSION_CODE = 1001

/**
 * The activity itself is the IdCaptureListener: startScanning registers it and stopScanning
 * removes it.
 */
class ScanActivity : AppCompatActivity(), IdCaptureListener {

    /**
     * Created in onCreate from the view model's capture context. Overlays are added to it when
     * scanning starts and removed from it on pause.
     */
    lateinit var dataCaptureView: DataCaptureView
    /**
     * Holds at most one overlay, because startScanning removes the previous one before making a
     * new one.
     */
    private var overlay: IdCaptureOverlay? = null
    /**
     * Read lazily from the launching Intent and falls back to the UNKNOWN analytics name. It also
     * decides whether manual entry is offered.
     */
    private val screenFrom: String by lazy {
        intent?.getStringExtra(EXTRA_SCREEN_FROM) ?: ScanScreenName.UNKNOWN.analyticsScreenName
    }

    private val scanOnly: Boolean by lazy { intent?.getBooleanExtra(EXTRA_SCAN_ONLY, false) ?: false }

    /**
     * Stays 0 until startScanning runs, and the capture callbacks subtract it from the current
     * time.
     */
    private var startTimeMillis: Long = 0

    /**
     * Koin builds the view model with the document type and screenFrom. This block runs on the
     * first access, in onCreate.
     */
    private val viewModel by viewModel<ScanViewModel> {
        val documentType = intent?.run {
            // When the extra is absent, 2 is passed to fromOrdinalOrUnknown instead of a stored
            // ordinal.
            fromOrdinalOrUnknown(getIntExtra(EXTRA_DOCUMENT_TYPE, 2))
        } ?: DocumentType.UNKNOWN
        parametersOf(documentType, screenFrom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Touching viewModel here builds it, since its dataCaptureContext is needed for the view.
        dataCaptureView = DataCaptureView.newInstance(this, viewModel.dataCaptureContext)
        setContent { ScanContent() }
    }

    private fun hasCameraPermission() = ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns a cancelled result to the caller, without any scanned data.
     */
    private fun cancelScan() {
        val endTimeMillis = System.currentTimeMillis()
        // This is a difference of millisecond timestamps. If startScanning never ran,
        // startTimeMillis is still 0 and the cancel is tracked with a duration of 0.
        val timeElapseInSeconds = if (startTimeMillis != 0L) endTimeMillis - startTimeMillis else 0L
        viewModel.trackCaptureTime(timeElapseInSeconds)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Returns RESULT_OK with ADD_MANUALLY as the scanResult, so the caller tells manual entry
     * apart from a scan by the data, not by the result code.
     */
    private fun returnManualEntry() {
        val data = DocumentData(scanResult = ScanResult.ADD_MANUALLY, documentType = viewModel.documentType)
        intent.putExtra(EXTRA_SCANNED_DATA, data)
        setResult(RESULT_OK, intent)
        finish()
    }

    @androidx.compose.runtime.Composable
    private fun ScanContent() {
        AppTheme {
            ScanScreen()
        }
    }

    @androidx.compose.runtime.Composable
    private fun ScanScreen() {
        // startCameraOrRequestPermission and onContinueClicked both go through
        // requestCameraAccess, so the permission is checked again on every attempt.
        ScanNavigation(
            viewModel = viewModel,
            activity = this@ScanActivity,
            // Manual entry is offered only outside the profile and outside scan-only mode.
            scanOnly = !(screenFrom != ScanScreenName.PROFILE.analyticsScreenName && !scanOnly),
            onAddManuallyClicked = ::returnManualEntry,
            cancelScan = ::cancelScan,
            onLearnMoreClicked = { openUrl(viewModel.localizedTitle) },
            onGoToSettingsClicked = ::openAppSettings,
            startCameraOrRequestPermission = ::requestCameraAccess,
            onContinueClicked = ::requestCameraAccess,
            finishActivityCallback = { finish() }
        )
    }

    private fun openAppSettings() {
        // The package URI for this app opens its system details page, where camera access can be
        // granted by hand.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    private fun openUrl(url: String) {
        // Treats the view model's localizedTitle as a URL and opens it in a Custom Tab.
        CustomTabsIntent.Builder().build().launchUrl(this, url.toUri())
    }

    /**
     * The start time is recorded first. Then the camera is attached, the overlay is replaced, and
     * capture is enabled with this listener added, all before the camera is switched on.
     */
    private fun startScanning() {
        viewModel.trackCancel()
        startTimeMillis = System.currentTimeMillis()
        viewModel.attachCamera()
        overlay?.let { dataCaptureView.removeOverlay(it) }
        overlay = IdCaptureOverlay.newInstance(viewModel.idCapture, null)
        overlay?.let { dataCaptureView.addOverlay(it) }
        viewModel.idCapture.setEnabled(true)
        viewModel.idCapture.addListener(this)
        viewModel.camera?.switchToDesiredState(FrameSourceState.ON)
    }

    private fun requestCameraAccess() {
        // There are three outcomes: scan right away, show the in-app explanation, or ask the
        // system for permission.
        if (!hasCameraPermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    android.Manifest.permission.CAMERA
                )
            ) {
                // When the system reports that a rationale should be shown, the in-app access
                // screen is shown instead of the dialog. Its continue button leads back here.
                viewModel.navigateTo(ScanningNavScreen.ScanningAccessRequiredScreen)
            } else {
                requestPermissions(
                    arrayOf(android.Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSION_CODE
                )
            }
        } else {
            startScanning()
            viewModel.navigateTo(ScanningNavScreen.ScanningScreen)
        }
    }

    /**
     * Undoes startScanning and clears the context's frame source. startScanning calls attachCamera
     * again each time it runs.
     */
    private fun stopScanning() {
        viewModel.idCapture.setEnabled(false)
        viewModel.camera?.switchToDesiredState(FrameSourceState.OFF)
        viewModel.idCapture.removeListener(this)
        viewModel.dataCaptureContext.setFrameSource(null)
    }

    override fun onIdCaptured(mode: IdCapture, id: CapturedId) {
        val endTimeMillis = System.currentTimeMillis()
        // Elapsed milliseconds since startScanning. A missing issuing country is reported as an
        // empty string.
        val timeElapseInSeconds = endTimeMillis - startTimeMillis
        val issuingCountry = id.issuingCountryIso ?: ""
        viewModel.trackSuccess(issuingCountry, timeElapseInSeconds)
        val data = viewModel.buildDocumentData(id)
        // Example: an expiry date of yesterday stops scanning and shows the error screen. An
        // expiry date of today, or a null one, fails the check and the data is returned.
        if ((data.dateOfExpiry?.isBefore(LocalDate.now())) == true) {
            stopScanning()
            viewModel.navigateTo(ScanningNavScreen.ScanningErrorScreen)
            return
        }
        viewModel.trackRetry()
        intent.putExtra(EXTRA_SCANNED_DATA, data)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onIdRejected(mode: IdCapture, id: CapturedId?, reason: RejectionReason) {
        val endTimeMillis = System.currentTimeMillis()
        // A rejection also finishes with RESULT_OK, and the data built from the reason tells the
        // caller what happened.
        val timeElapseInSeconds = endTimeMillis - startTimeMillis
        viewModel.trackRejectedDocument(reason.name, timeElapseInSeconds)
        val data = viewModel.buildRejectionData(this, reason)
        intent.putExtra(EXTRA_SCANNED_DATA, data)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when the camera was among the requested permissions and the code matches. The
        // grant is checked again through hasCameraPermission rather than read from grantResults.
        if (permissions.contains(android.Manifest.permission.CAMERA) &&
            requestCode == REQUEST_CAMERA_PERMISSION_CODE
        ) {
            if (hasCameraPermission()) {
                startScanning()
                viewModel.navigateTo(ScanningNavScreen.ScanningScreen)
            } else {
                viewModel.navigateTo(ScanningNavScreen.ScanningAccessRequiredScreen)
            }
        }
    }

    /**
     * This class has no onResume, so after a pause scanning restarts only through
     * requestCameraAccess or a permission result.
     */
    override fun onPause() {
        super.onPause()
        stopScanning()
        overlay?.let { dataCaptureView.removeOverlay(it) }
    }

    companion object {
        /**
         * Builds the Intent the reader above expects. scanOnly defaults to false, which leaves
         * manual entry possible unless the origin is PROFILE.
         */
        fun createIntent(
            context: Context,
            documentType: DocumentType,
            screenFrom: String,
            scanOnly: Boolean = false
        ): Intent = Intent(
            context,
            ScanActivity::class.java
        ).apply {
            // The enum ordinal is what crosses the Intent, and the reader maps it back with
            // fromOrdinalOrUnknown, so reordering DocumentType entries changes which type a caller's
            // extra resolves to.
            putExtra(EXTRA_DOCUMENT_TYPE, documentType.ordinal)
            putExtra(EXTRA_SCREEN_FROM, screenFrom)
            putExtra(EXTRA_SCAN_ONLY, scanOnly)
        }
    }
}
