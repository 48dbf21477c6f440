/*
 * Configures an ID-document capture session for one document type and turns its results into
 * DocumentData records. Construction builds the capture context, then the init block picks the
 * accepted document and scanner for documentType and creates idCapture. The screen then calls
 * attachCamera to feed frames into that context. A success or rejection is passed to
 * buildDocumentData or buildRejectionData; both disable capture first, so no further results
 * arrive. Navigation goes out through a shared flow, and the tracking methods pass screenName and
 * the document type to two tracker objects.
 */
package com.garneren.mobile.android.scanui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.scanui.navigation.ScanningNavScreen
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.id.capture.FullDocumentScanner
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureDocument
import com.belritra.datacapture.id.capture.IdCaptureScanner
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.ResidencePermit
import com.belritra.datacapture.id.capture.SingleSideScanner
import com.belritra.datacapture.id.capture.VisaIcao
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.DateResult
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RejectionReason
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.Locale

/**
 * ViewModel for the scan capture flow. Owns the Belritra [IdCapture] instance and all tracking logic.
 */
class ScanViewModel(
    val documentType: DocumentType,
    private val screenName: String,
    applicationConfigRepository: IApplicationConfigRepository,
    private val stringProvider: StringProvider,
    private val contextRepository: IContextRepository,
    private val scanEventTracking: ScanEventTracking,
    private val scanGTMEventTracking: ScanGTMEventTracking,
) : ViewModel() {

    private val appConfigCode = applicationConfigRepository.channel
    /**
     * Created at construction from the repository's channel value. It must be declared above the
     * init block, because property initializers and init blocks run in declaration order and
     * configureCapture reads this context.
     */
    var dataCaptureContext: DataCaptureContext = DataCaptureContext.forLicenseKey(appConfigCode)
        private set

    /**
     * Always assigned by configureCapture during init, so it is set before any public method can
     * run.
     */
    lateinit var idCapture: IdCapture

    /**
     * Stays null until attachCamera runs.
     */
    var camera: Camera? = null
        private set

    /**
     * No replay or buffer is configured, so an event emitted while nothing collects navigationFlow
     * is lost rather than held for a later collector.
     */
    private val _navigationEvents = MutableSharedFlow<ScanningNavScreen>()
    val navigationFlow: SharedFlow<ScanningNavScreen> = _navigationEvents.asSharedFlow()

    init {
        configureCapture(documentType)
    }

    private fun configureCapture(docType: DocumentType) {
        val settings = IdCaptureSettings()

        // Passport, VISA and PR use a single-side scanner that reads the machine-readable zone,
        // while ID_CARD uses the full-document scanner. Any other type yields two nulls, which
        // leaves the settings' default accepted documents and scanner in place.
        val (document: IdCaptureDocument?, scanner: IdCaptureScanner?) = when (docType) {
            DocumentType.PASSPORT -> Pair(
                Passport(IdCaptureRegion.ANY),
                IdCaptureScanner(
                    SingleSideScanner(machineReadableZone = true),
                ),
            )
            DocumentType.ID_CARD -> Pair(
                IdCard(IdCaptureRegion.ANY),
                IdCaptureScanner(
                    FullDocumentScanner(),
                ),
            )
            DocumentType.VISA -> Pair(
                VisaIcao(IdCaptureRegion.ANY),
                IdCaptureScanner(
                    SingleSideScanner(machineReadableZone = true),
                ),
            )
            DocumentType.PR -> Pair(
                ResidencePermit(IdCaptureRegion.ANY),
                IdCaptureScanner(
                    SingleSideScanner(machineReadableZone = true),
                ),
            )
            else -> Pair(null, null)
        }

        document?.let { settings.acceptedDocuments = listOf(it) }
        scanner?.let { settings.scanner = it }
        // Captured data is returned without anonymization.
        settings.anonymizationMode = IdAnonymizationMode.NONE

        // Binds the capture mode to dataCaptureContext, so frames from the camera attached later
        // reach it.
        idCapture = IdCapture.create(dataCaptureContext, settings)
    }

    val localizedTitle: String
        get() {
            // Reads the flow's current value on each access, so the title follows locale changes
            // without any caching.
            val config = contextRepository.localeConfigFlow.value
            return stringProvider.getString(R.string.scan_localized_title, config.market, config.applicationLocale.language)
        }

    fun buildDocumentData(id: CapturedId): DocumentData {
        // Capture stays disabled after this call, and nothing in this class enables it again.
        idCapture.setEnabled(false)
        return DocumentData().apply {
            scanResult = ScanResult.SUCCESS
            // The detected type can differ from the requested one. A captured RESIDENCE_PERMIT
            // maps to PR; a missing document or any unlisted type maps to UNKNOWN.
            documentType = when (id.document?.documentType) {
                IdCaptureDocumentType.ID_CARD -> DocumentType.ID_CARD
                IdCaptureDocumentType.PASSPORT -> DocumentType.PASSPORT
                IdCaptureDocumentType.VISA_ICAO -> DocumentType.VISA
                IdCaptureDocumentType.RESIDENCE_PERMIT -> DocumentType.PR
                else -> DocumentType.UNKNOWN
            }
            surname = id.lastName
            givenNames = id.firstName
            number = id.documentNumber
            // With skipNulls set, "ASM" becomes null here, while every other code goes through the
            // same lookup as the issuing country.
            nationalityIso2 = mapCountryCode(id.nationality, skipNulls = true)
            dateOfBirth = id.dateOfBirth?.toLocalDate()
            val genderValue = id.sex
            // Case-insensitive match, so "Male" gives "M" and "FEMALE" gives "F". Any other value,
            // or null, leaves gender null.
            gender = when (genderValue?.lowercase()) {
                "male" -> "M"
                "female" -> "F"
                else -> null
            }
            dateOfExpiry = id.dateOfExpiry?.toLocalDate()
            issuingCountryIso2 = mapCountryCode(id.issuingCountryIso, skipNulls = false)
        }
    }

    /**
     * Like buildDocumentData, this disables capture before building the record. The message is
     * resolved from the given Context, and any reason not listed falls back to the generic error
     * string.
     */
    fun buildRejectionData(context: Context, reason: RejectionReason): DocumentData {
        idCapture.setEnabled(false)
        return DocumentData().apply {
            scanResult = ScanResult.ERROR
            rejectionReason = when (reason) {
                RejectionReason.SINGLE_IMAGE_NOT_RECOGNIZED ->
                    context.getString(R.string.scan_error_image_not_recognized)
                RejectionReason.INVALID_FORMAT ->
                    context.getString(R.string.scan_error_invalid_format)
                RejectionReason.NOT_ACCEPTED_DOCUMENT_TYPE ->
                    context.getString(R.string.scan_error_document_not_accepted)
                RejectionReason.DOCUMENT_VOIDED ->
                    context.getString(R.string.scan_error_document_voided)
                RejectionReason.TIMEOUT ->
                    context.getString(R.string.scan_error_timeout)
                else ->
                    context.getString(R.string.scan_error_generic)
            }
        }
    }

    fun attachCamera() {
        // Each call replaces the previous camera. checkNotNull throws IllegalStateException when
        // no default camera is available, so the context never gets a null frame source.
        camera = Camera.getDefaultCamera(IdCapture.getDefaultCameraSettings())
        dataCaptureContext.setFrameSource(checkNotNull(camera))
    }

    fun navigateTo(screen: ScanningNavScreen) {
        // The emission runs in viewModelScope, so it is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch { _navigationEvents.emit(screen) }
    }

    // region Tracking

    fun trackScreenView() {
        // Most tracking methods below forward screenName and documentType.analyticsName to a
        // single call on one tracker. trackSuccess, trackRejectedDocument, trackCancel and
        // trackCaptureTime pass the DocumentType itself instead, and this method and trackError
        // post to both trackers.
        scanEventTracking.trackScanScreenView(screenName, documentType.analyticsName)
        scanGTMEventTracking.trackScanPageView(screenName, documentType.analyticsName)
    }

    fun trackCaptureStart() {
        scanEventTracking.trackReadyContinue(screenName, documentType.analyticsName)
    }

    fun trackSuccess(issuingCountry: String, captureDurationMs: Long) {
        // Uses the default skipNulls = false. A code that is absent from countryCodeMap gives
        // null, which is sent as an empty string.
        val issuingCountryIso2 = mapCountryCode(issuingCountry)
        scanEventTracking.trackSuccess(
            documentType,
            issuingCountryIso2.orEmpty(),
            captureDurationMs,
        )
    }

    fun trackRejectedDocument(reason: String, captureDurationMs: Long) {
        // One rejection produces two events: trackError with the duration, then trackScanError
        // with the screen name.
        scanEventTracking.trackError(documentType, reason, captureDurationMs)
        trackRejectionReason(reason)
    }

    fun trackError() {
        scanEventTracking.trackReadyScreenView(screenName, documentType.analyticsName)
        scanGTMEventTracking.trackReadyPageView(screenName, documentType.analyticsName)
    }

    fun trackRetry() {
        scanEventTracking.trackScanCompletion(screenName, documentType.analyticsName)
    }

    fun trackCancel() {
        scanEventTracking.trackStart(documentType)
    }

    fun trackCaptureTime(captureDurationMs: Long) {
        scanEventTracking.trackCancel(documentType, captureDurationMs)
    }

    fun trackCaptureEnd() {
        scanEventTracking.trackAddManually(screenName, documentType.analyticsName)
    }

    fun trackLabel(label: String) {
        scanEventTracking.trackErrorExit(screenName, documentType.analyticsName, label)
    }

    fun trackSuccessGA() {
        scanEventTracking.trackHelp(screenName, documentType.analyticsName)
    }

    fun trackResult() {
        scanGTMEventTracking.trackView(screenName, documentType.analyticsName)
    }

    fun trackScanStart() {
        scanGTMEventTracking.trackAccessRequired(screenName, documentType.analyticsName)
    }

    fun trackScanStop() {
        scanGTMEventTracking.trackHelpOverlay(screenName, documentType.analyticsName)
    }

    private fun trackRejectionReason(reason: String) {
        scanEventTracking.trackScanError(screenName, documentType.analyticsName, reason)
    }

    // endregion

    // region Helpers

    /** Converts an IdCapture [DateResult] to a [LocalDate], or null if the day or month is missing. */
    private fun DateResult?.toLocalDate(): LocalDate? {
        // The year is not checked. Year 1990, month 5, day 12 gives 1990-05-12, and a missing day
        // gives null. LocalDate.of throws DateTimeException for out-of-range values such as month
        // 13.
        return if (this?.day != null && this.month != null) {
            LocalDate.of(this.year, this.month!!, this.day!!)
        } else {
            null
        }
    }

    /**
     * Map of ISO 3166-1 alpha-3 codes to alpha-2 country codes, built once from the Java [Locale] API
     * and used by [mapCountryCode].
     */
    private val countryCodeMap: Map<String, String> = Locale.getISOCountries().associate { alpha2 ->
        val loc = Locale("", alpha2)
        loc.getISO3Country() to loc.country
    }

    /**
     * Maps an alpha-3 country code to its alpha-2 code. "D" and "RKS" are mapped explicitly,
     * and "ASM" yields null when [skipNulls] is set.
     */
    private fun mapCountryCode(
        countryIso3: String?,
        skipNulls: Boolean = false,
    ): String? {
        // `and` evaluates both operands. When skipNulls is false, "ASM" falls through to the map
        // lookup like any other code.
        if (skipNulls and (countryIso3 == "ASM")) return null
        // A null input returns null. The two explicit cases are checked before the map, so they
        // take priority over any map entry for the same key.
        return when (countryIso3) {
            "D" -> "DE"
            "RKS" -> "KS"
            else -> countryIso3?.let { countryCodeMap[it] }
        }
    }

    // endregion
}
