/*
 * Drives the ID capture path without a camera. Helpers build BlinkID string, date, class info and
 * process results; toNativeCapturedId turns a scanning result plus a process result into a
 * NativeCapturedId; and tests hand that to the listeners registered on capture.nativeCapture, from
 * which IdCapture reaches the app's IdCaptureListener. Other tests cover the settings round trip,
 * the deserializer listener, the overlay's mobile document view, the VIZ back-end without a
 * licence key, and the mapping helpers. Every test builds its own objects, so they share nothing
 * but the loaded core library.
 */
package com.belritra.datacapture.id

import android.view.View
import android.widget.Button
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.capture.FullDocumentScanner
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.createVizBackend
import com.belritra.datacapture.id.capture.IdCaptureListener
import com.belritra.datacapture.id.capture.IdCaptureScanner
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.RegionSpecific
import com.belritra.datacapture.id.capture.SingleSideScanner
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializerHelperReversedAdapter
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializerListener
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.data.UsRealIdStatus
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.parseTypes
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.MdocScanningView
import com.belritra.datacapture.id.internal.module.ui.NativeMdocUiState
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.id.internal.module.toHumanReadableString
import com.belritra.datacapture.id.internal.module.toSdcUsRealIdStatus
import com.belritra.datacapture.id.internal.module.viz.DateOfBirthProperty
import com.belritra.datacapture.id.internal.module.viz.FullNameProperty
import com.belritra.datacapture.id.internal.module.viz.SexProperty
import com.belritra.datacapture.id.internal.module.viz.hasDetectedLocation
import com.belritra.datacapture.id.internal.module.viz.isScanComplete
import com.belritra.datacapture.id.internal.module.viz.toLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.viz.toCaptureIssue
import com.belritra.datacapture.id.internal.module.viz.toNativeCapturedId
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DocumentImageColorStatus
import com.microblink.blinkid.core.result.DocumentOrientation
import com.microblink.blinkid.core.result.DocumentRotation
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ImageAnalysisLightingStatus
import com.microblink.blinkid.core.result.InputImageAnalysisResult
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ResultCompleteness
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.classinfo.Country
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.classinfo.Type
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Region
import com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis.ImageAnalysisDetectionStatus as V6DetectionStatus
import com.microblink.core.geometry.Point
import com.microblink.core.geometry.Quadrilateral
import com.microblink.core.session.DetectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Country as V6Country
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Type as V6Type

/**
 * The ID scan as the app drives it: settings and capture built through the SDK's own calls, and a
 * recogniser result (a BlinkID VIZ result, as the VIZ back-end gets it) mapped and delivered to
 * the app's listener. The native engine and its licence check are stand-ins that refuse every
 * key, so delivery starts behind that check, at the listeners the capture registered.
 */
@RunWith(RobolectricTestRunner::class)
class IdCaptureScanTest {

    /**
     * The core library has to be loaded before any DataCaptureContext, view or native object is
     * created, so it runs ahead of every test.
     */
    @Before
    fun setUp() {
        CoreLibraryLoader.load(RuntimeEnvironment.getApplication())
    }

    /**
     * The four slots are per-alphabet values: the Latin text goes first and the greek text fourth,
     * the two middle slots stay empty, and only the filled slots are marked as read from
     * ScanningSide.First.
     */
    private fun text(latin: String, greek: String = "") = StringResult(
        arrayOf(latin, "", "", greek),
        arrayOfNulls(4),
        arrayOf(ScanningSide.First, null, null, ScanningSide.First),
    )

    /**
     * The date's text is built from the same numbers: date(10, 3, 1965) gives "10.3.1965", and a
     * null part prints as "null", as in "null.3.1965". Every date is marked certain and not
     * estimated.
     */
    private fun date(day: Int?, month: Int?, year: Int?) =
        DateResult(day, month, year, text("$day.$month.$year"), isCertain = true, isEstimated = false)

    /**
     * The country's enum name doubles as the country name, and iso3 goes into the class info
     * unchanged; the other fields stay null.
     */
    private fun classInfo(type: Type, country: Country, iso3: String) =
        DocumentClassInfo(country, null, type, country.name, iso3, null, null)

    /**
     * The defaults describe a successful, fully scanned document with no location and empty class
     * info. Each test overrides only the status it checks. Most image analysis statuses are
     * NotAvailable, and the enum-typed ones take their first entry.
     */
    private fun processResult(
        scanning: ScanningStatus = ScanningStatus.DocumentScanned,
        processing: ProcessingStatus = ProcessingStatus.Success,
        detection: DetectionStatus = DetectionStatus.Success,
        location: Quadrilateral? = null,
        classInfo: DocumentClassInfo = DocumentClassInfo(null, null, null, null, null, null, null),
    ) = BlinkIdProcessResult(
        InputImageAnalysisResult(
            processing, emptyArray(), emptyArray(), emptyArray(), emptyArray(), emptyArray(),
            ScanningSide.First, detection, location, classInfo,
            ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.NotAvailable,
            DocumentImageColorStatus.entries.first(), ImageAnalysisDetectionStatus.NotAvailable,
            ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.Detected,
            ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.NotAvailable,
            ImageAnalysisLightingStatus.entries.first(), ImageAnalysisDetectionStatus.NotAvailable,
            DocumentOrientation.NotAvailable, DocumentRotation.NotAvailable,
        ),
        ResultCompleteness(scanning, true, true, false, false, false, false),
    )

    /**
     * A passport scan with a single VIZ side, built from names, document number, nationality, sex
     * and both dates. Its class info says passport from the Netherlands, and it is converted with
     * the default successful process result.
     */
    private fun passportScan(): NativeCapturedId {
        val viz = vizResult(
            firstName = text("ANNA MARIA"),
            lastName = text("DE VRIES"),
            documentNumber = text("SPECI2014"),
            nationality = text("NLD"),
            sex = text("F"),
            dateOfBirth = date(10, 3, 1965),
            dateOfExpiry = date(9, 3, 2034),
        )
        // The scanning result has exactly one side result, which the first test expects to come
        // out as CapturedSides.FRONT_ONLY.
        val scanning = scanningResult(
            documentClassInfo = classInfo(Type.Passport, Country.Netherlands, "NLD"),
            subResults = listOf(sideResult(vizResult = viz)),
        )
        return toNativeCapturedId(scanning, processResult())
    }

    /**
     * Keeps every callback in arrival order, so tests can check both how many arrived and what
     * each one carried.
     */
    private class Recorder : IdCaptureListener {
        val captured = mutableListOf<CapturedId>()
        val rejected = mutableListOf<Pair<CapturedId?, RejectionReason>>()

        override fun onIdCaptured(idCapture: IdCapture, id: CapturedId) {
            captured += id
        }

        override fun onIdRejected(idCapture: IdCapture, id: CapturedId?, reason: RejectionReason) {
            rejected += id to reason
        }
    }

    /**
     * Accepts passports of any region, scans a single side including the machine-readable zone,
     * and sets anonymization to NONE.
     */
    private fun passportCapture(): IdCapture {
        val settings = IdCaptureSettings().apply {
            acceptedDocuments = listOf(Passport(IdCaptureRegion.ANY))
            scanner = IdCaptureScanner(SingleSideScanner(machineReadableZone = true))
            anonymizationMode = IdAnonymizationMode.NONE
        }
        // The capture is bound to this context; the overlay test relies on that pairing when it
        // builds views.
        return IdCapture.create(DataCaptureContext.forLicenseKey("app-config-code"), settings)
    }

    @Test
    fun scannedPassportReachesTheListenerWithItsFields() {
        val capture = passportCapture()
        val recorder = Recorder().also { capture.addListener(it) }

        // Results are pushed straight into the native capture's registered listeners. IdCapture
        // has to turn the NativeCapturedId into a CapturedId before the recorder sees it.
        capture.nativeCapture.registeredListeners.forEach { it.onIdCaptured(capture.nativeCapture, passportScan()) }

        // single() fails the test when zero ids or more than one id arrive.
        val id = recorder.captured.single()
        assertEquals(IdCaptureDocumentType.PASSPORT, id.document?.documentType)
        assertEquals("DE VRIES", id.lastName)
        assertEquals("ANNA MARIA", id.firstName)
        assertEquals("SPECI2014", id.documentNumber)
        assertEquals("NLD", id.nationality)
        assertEquals("NLD", id.issuingCountryIso)
        // The raw VIZ sex value "F" is delivered as "Female".
        assertEquals("Female", id.sex)
        // Dates are compared as day, month and year triples; !! turns a dropped date into a
        // failing exception.
        assertEquals(listOf(10, 3, 1965), id.dateOfBirth!!.let { listOf(it.day, it.month, it.year) })
        assertEquals(listOf(9, 3, 2034), id.dateOfExpiry!!.let { listOf(it.day, it.month, it.year) })
        assertEquals(CapturedSides.FRONT_ONLY, id.vizResult!!.capturedSides)
    }

    @Test
    fun overlayBringsTheMobileDocumentViewThroughTheHandWrittenRIds() {
        val capture = passportCapture()
        // The view shares the capture's context, which IdCaptureOverlay.newInstance requires.
        val view = DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), capture.context)

        // Creating the overlay adds an MdocScanningView as a direct child of the DataCaptureView;
        // the next line finds it by type and expects exactly one.
        IdCaptureOverlay.newInstance(capture, view)

        val mdoc = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<MdocScanningView>().single()
        // The mobile document view starts hidden, but its state container is already inflated.
        assertEquals(View.GONE, mdoc.visibility)
        assertNotNull(mdoc.findViewById<View>(R.id.mdoc_state_container))
        // Setting a UI state such as EXCHANGING_DATA makes the view visible and exposes its
        // primary button.
        mdoc.state = NativeMdocUiState.EXCHANGING_DATA
        assertEquals(View.VISIBLE, mdoc.visibility)
        assertNotNull(mdoc.findViewById<Button>(R.id.mdoc_primary_button))

        val otherView = DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), DataCaptureContext.forLicenseKey("other"))
        // A view built on a different context is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { IdCaptureOverlay.newInstance(capture, otherView) }
    }

    @Test
    fun listenersAreDispatchedLiveAndRejectionsKeepTheirReason() {
        val capture = passportCapture()
        val removed = Recorder().also { capture.addListener(it) }
        val kept = Recorder().also { capture.addListener(it) }
        // Removal has to take effect before dispatch: the removed recorder must receive nothing.
        capture.removeListener(removed)

        // A rejection passes through with a null id and the same reason.
        capture.nativeCapture.registeredListeners.forEach {
            it.onIdRejected(capture.nativeCapture, null, RejectionReason.TIMEOUT)
        }

        assertTrue(removed.rejected.isEmpty())
        // The explicit type argument lets the expected list hold a pair with a null id.
        assertEquals(listOf<Pair<CapturedId?, RejectionReason>>(null to RejectionReason.TIMEOUT), kept.rejected)
    }

    @Test
    fun vizBackendStaysOffWithoutALicenceKey() {
        // createVizBackend may return null; !! makes the test fail at once in that case.
        val backend = createVizBackend()!!

        // Without a licence key, updateSettings reports BLINK_ID_LICENSE_KEY_MISSING as its return
        // value instead of throwing, and leaves no result behind.
        assertEquals(
            NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING,
            backend.updateSettings(NativeIdCaptureSettings.create()),
        )
        assertNull(backend.lastResult)
    }

    @Test
    fun aFrameWithoutALicenceKeyIsSkipped() {
        val backend = createVizBackend()!!
        backend.updateSettings(NativeIdCaptureSettings.create())

        // ByteArray(16) holds exactly 2 × 2 pixels at 4 bytes each. The frame is taken without an
        // exception, yet no result is produced.
        backend.processFrame(
            NativeImageBuffer(2, 2, ImageBufferFormat.ARGB, listOf(NativeImageBuffer.Plane(ByteArray(16), 8, 4)))
        )

        assertNull(backend.lastResult)
    }

    @Test
    fun settingsKeepDocumentsAndScannerThroughTheNativeSettings() {
        val settings = IdCaptureSettings()
        settings.acceptedDocuments = listOf(
            IdCard(IdCaptureRegion.ANY),
            RegionSpecific(RegionSpecificSubtype.US_GREEN_CARD),
        )
        settings.scanner = IdCaptureScanner(FullDocumentScanner())

        // The documents are compared as sets, so their order is not part of what is asserted.
        assertEquals(
            setOf(IdCard(IdCaptureRegion.ANY), RegionSpecific(RegionSpecificSubtype.US_GREEN_CARD)),
            settings.acceptedDocuments.toSet(),
        )
        // Scanners compare by value, so a freshly built equal scanner matches the stored one.
        assertEquals(IdCaptureScanner(FullDocumentScanner()), settings.scanner)

        // Assigning a new scanner replaces the previous full-document one.
        settings.scanner = IdCaptureScanner(SingleSideScanner(machineReadableZone = true))
        assertEquals(IdCaptureScanner(SingleSideScanner(machineReadableZone = true)), settings.scanner)
        // Two settings with the same documents and scanner are equal, so settings equality is by
        // content.
        assertEquals(settings, IdCaptureSettings().apply {
            acceptedDocuments = settings.acceptedDocuments
            scanner = settings.scanner
        })
    }

    @Test
    fun deserializedSettingsReachTheListenerSetOnTheDeserializer() {
        val helper = IdCaptureDeserializer.Helper()
        // The app-side helper is wrapped in a reversed adapter so that the native deserializer
        // calls back into it; the IdCaptureDeserializer pairs that same helper with the native
        // object.
        val native = NativeIdCaptureDeserializer.create(IdCaptureDeserializerHelperReversedAdapter(helper))
        val deserializer = IdCaptureDeserializer(helper, native)
        val received = mutableListOf<IdCaptureSettings>()
        // Only onSettingsDeserialized records anything; the other callbacks are left empty.
        deserializer.listener = object : IdCaptureDeserializerListener {
            override fun onModeDeserialized(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}
            override fun onModeUpdated(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}
            override fun onSettingsDeserialized(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {
                received += settings
            }
            override fun onSettingsUpdated(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {}
            override fun onOverlayDeserialized(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}
            override fun onOverlayUpdated(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}
        }

        // These settings come from the native deserializer's helper, which is the wrapped app-side
        // helper.
        val nativeSettings = native.helper.createSettings()
        // Firing the native listener's start callback with an empty JSON object simulates the
        // native side beginning deserialization.
        native.listener!!.onSettingsDeserializationStarted(native, nativeSettings, NativeJsonValue.fromString("{}"))

        // assertSame checks that the settings handed to the app wrap this very native settings
        // object, not a copy of it.
        assertSame(nativeSettings, received.single().getNativeSettings())
    }

    @Test
    fun vizFieldsPreferLatinAndGermanIdCardsPreferTheScanningResultsLastName() {
        // The first name has only a Greek value, while the full name has both a Latin and a Greek
        // value.
        val viz = vizResult(
            firstName = text("", greek = "ΑΝΝΑ"),
            fullName = text("ANNA MUSTERMAN", greek = "ΑΝΝΑ"),
            lastName = text("MUSTERMAN"),
            dateOfBirth = date(null, 3, 1965),
        )
        // Two side results, the second without VIZ data, give FRONT_AND_BACK. The scanning result
        // carries its own last name, spelt differently from the VIZ one.
        fun scan(country: Country) = toNativeCapturedId(
            scanningResult(
                documentClassInfo = classInfo(Type.Id, country, "D"),
                lastName = text("MUSTERMANN"),
                subResults = listOf(sideResult(vizResult = viz), sideResult(vizResult = null)),
            ),
            processResult(),
        ).vizResult

        val german = scan(Country.Germany)
        // The Latin slot is empty, so the Greek value is used.
        assertEquals("ΑΝΝΑ", german.firstName)
        // When a Latin value exists, it is preferred over the Greek one.
        assertEquals("ANNA MUSTERMAN", german.fullName)
        // For a German ID card, the scanning result's last name replaces the VIZ one.
        assertEquals("MUSTERMANN", german.lastName)
        // A date missing its day yields no date of birth at all.
        assertNull(german.dateOfBirth)
        assertEquals(CapturedSides.FRONT_AND_BACK, german.capturedSides)
        assertEquals(IdCaptureDocumentType.ID_CARD, german.documentType)
        // For another country the VIZ last name is kept.
        assertEquals("MUSTERMAN", scan(Country.Netherlands).lastName)
    }

    @Test
    fun documentClassesMapToTypesAndRegionSpecificSubtypes() {
        fun mapped(type: Type, country: Country) = toNativeCapturedId(
            scanningResult(documentClassInfo = classInfo(type, country, "XXX")),
            processResult(),
        ).vizResult.let { it.documentType to it.documentSubtype }

        // A US green card becomes a residence permit with no subtype.
        assertEquals(IdCaptureDocumentType.RESIDENCE_PERMIT to null, mapped(Type.GreenCard, Country.Usa))
        assertEquals(IdCaptureDocumentType.VISA_ICAO to null, mapped(Type.Visa, Country.Usa))
        // A Mexican consular ID becomes region-specific with the MEXICO_CONSULAR_ID subtype.
        assertEquals(
            IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MEXICO_CONSULAR_ID,
            mapped(Type.ConsularId, Country.Mexico),
        )
        // The same document type from Germany maps to nothing, so a region-specific mapping
        // depends on the country as well as the type.
        assertEquals(null to null, mapped(Type.ConsularId, Country.Germany))
    }

    @Test
    fun processResultsTellIssuesCompletionAndLocation() {
        // A 10 by 5 rectangle, used as the detected document location.
        val quad = Quadrilateral(Point(0, 0), Point(10, 0), Point(10, 5), Point(0, 5))

        // The processing status wins over detection: wrong side is reported even though the camera
        // is also too far.
        assertEquals(
            NativeIdCaptureIssue.SCANNING_WRONG_SIDE,
            processResult(processing = ProcessingStatus.ScanningWrongSide, detection = DetectionStatus.CameraTooFar)
                .toCaptureIssue(),
        )
        assertEquals(NativeIdCaptureIssue.CAMERA_TOO_FAR, processResult(detection = DetectionStatus.CameraTooFar).toCaptureIssue())
        // CameraTooClose is reported as the document being only partly visible.
        assertEquals(
            NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE,
            processResult(detection = DetectionStatus.CameraTooClose).toCaptureIssue(),
        )
        // The default successful result raises no issue.
        assertNull(processResult().toCaptureIssue())

        // SideScanned counts as complete, just like the default DocumentScanned; a side still in
        // progress does not.
        assertTrue(processResult(scanning = ScanningStatus.SideScanned).isScanComplete())
        assertFalse(processResult(scanning = ScanningStatus.ScanningSideInProgress).isScanComplete())

        assertTrue(processResult(location = quad).hasDetectedLocation())
        // DetectionFailed overrides a present location; with no location at all, nothing counts as
        // detected either.
        assertFalse(processResult(processing = ProcessingStatus.DetectionFailed, location = quad).hasDetectedLocation())
        assertFalse(processResult().hasDetectedLocation())
    }

    @Test
    fun localizedIdsOfTheSameDocumentLocationAreEqual() {
        val quad = Quadrilateral(Point(0, 0), Point(10, 0), Point(10, 5), Point(0, 5))
        val first = LocalizedOnlyId(processResult(location = quad).toLocalizedOnlyId())
        val second = LocalizedOnlyId(processResult(location = quad).toLocalizedOnlyId())

        // Two separately built ids with equal quadrilaterals are equal and hash alike, so equality
        // is by content.
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
    }

    @Test
    fun blinkIdClassInfoMapsToDocumentTypesNamesAndRealIdStatus() {
        // A voter ID counts as an ID card, while NONE and BIDOON_CARD have no mapping.
        assertEquals(IdCaptureDocumentType.ID_CARD to null, ClassInfo(type = V6Type.VOTER_ID).parseTypes())
        assertEquals(null to null, ClassInfo(type = V6Type.NONE).parseTypes())
        assertEquals(null to null, ClassInfo(type = V6Type.BIDOON_CARD).parseTypes())
        assertEquals(
            IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_TAX_ID,
            ClassInfo(country = V6Country.PHILIPPINES, type = V6Type.TAX_ID).parseTypes(),
        )
        // A Canadian tax ID is still region-specific but has no subtype, unlike the Philippine
        // one.
        assertEquals(
            IdCaptureDocumentType.REGION_SPECIFIC to null,
            ClassInfo(country = V6Country.CANADA, type = V6Type.TAX_ID).parseTypes(),
        )

        // Regions get display names, and NONE gets null.
        assertEquals("Mexico City", Region.CIUDAD_DE_MEXICO.toHumanReadableString())
        assertEquals("México", Region.MEXICO.toHumanReadableString())
        assertNull(Region.NONE.toHumanReadableString())

        // NotAvailable maps to NOT_AVAILABLE, and NotDetected maps to not compliant.
        assertEquals(UsRealIdStatus.NOT_AVAILABLE, V6DetectionStatus.NotAvailable.toSdcUsRealIdStatus())
        assertEquals(UsRealIdStatus.NOT_REAL_ID_COMPLIANT, V6DetectionStatus.NotDetected.toSdcUsRealIdStatus())
    }

    @Test
    fun vizPropertyReferencesReadTheirFields() {
        // The property references hand back the raw result objects, so each one is cast before it
        // is read.
        val viz = vizResult(sex = text("M"), fullName = text("JAN JANSEN"), dateOfBirth = date(1, 2, 1990))

        assertEquals("M", (SexProperty.get(viz) as StringResult).getValue(com.microblink.blinkid.core.result.AlphabetType.Latin))
        // values.first() is the Latin text, because text() puts Latin in the first slot.
        assertEquals("JAN JANSEN", (FullNameProperty.get(viz) as StringResult).values.first())
        assertEquals(1990, (DateOfBirthProperty.get(viz) as DateResult<*>).year)
    }
}
