/*
 * Tests the passport scan flow under Robolectric, with scanModule's real wiring and proxy fakes
 * for the app-level repositories. Each test gets a fresh Koin container and a passport view model
 * from setUp. passportResult builds a native SDK result, and capture or the scan helper feed it
 * straight to the capture's registered native listeners. The checks cover three paths: the
 * DocumentData built from that result, the result intent a ScanActivity sets before finishing, and
 * the error data for rejections and the refused licence.
 */
package com.garneren.mobile.android.scanui

import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureListener
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.viz.toNativeCapturedId
import com.belritra.datacapture.id.scanningResult
import com.belritra.datacapture.id.sideResult
import com.belritra.datacapture.id.vizResult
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
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.core.session.DetectionStatus
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.scanui.di.getScanModule
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanResult
import com.microblink.blinkid.core.result.classinfo.Country
import com.microblink.blinkid.core.result.classinfo.Type
import org.junit.After
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.time.LocalDate

/**
 * The scan screen's view model as scanModule wires it: a passport the SDK hands to the capture's
 * listener becomes the result returned to the caller; rejections become an error result. The scan
 * screen itself hands that result back to the screen that opened it; once its camera starts, the
 * refused licence comes back as an error.
 */
@RunWith(RobolectricTestRunner::class)
class ScanViewModelTest {

    /**
     * Each call on the analytics fake is recorded here as the method name, a space and its first
     * argument; a call with no arguments records "null" as the argument.
     */
    private val events = mutableListOf<String>()

    /**
     * Builds a JDK dynamic proxy for interface T, and every call on it, including equals, hashCode
     * and toString, is routed to answer with the method name and raw arguments. A null answer for
     * a method declared with a primitive return type makes the proxy throw, so these fakes only
     * suit calls that return objects.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args)
        } as T

    /**
     * Built in setUp from scanModule for a passport with the "profile" argument, then used by
     * capture and by the rejection test.
     */
    private lateinit var viewModel: ScanViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        CoreLibraryLoader.load(app)
        val koin = startKoin {
            modules(
                getScanModule(),
                module {
                    // Answers "app-channel" for getChannel and null for every other method.
                    single<IApplicationConfigRepository> { fake { n, _ -> if (n == "getChannel") "app-channel" else null } }
                    single<IContextRepository> { fake { _, _ -> null } }
                    single<IFirebaseRepository> { fake { n, a -> events += "$n ${a?.firstOrNull()}"; null } }
                    single { StringProvider(app) }
                },
            )
        }.koin
        // The two values go to scanModule's view model definition; the activity tests ask for the
        // same pair.
        viewModel = koin.get { parametersOf(DocumentType.PASSPORT, "profile") }
    }

    @After
    fun tearDown() {
        // startKoin fails if a global Koin is already running, so each test must stop the one its
        // setUp started.
        stopKoin()
    }

    /**
     * Only the first of the four slots carries the value and is marked as read from the first
     * side; the other slots are empty or null.
     */
    private fun text(latin: String) = StringResult(
        arrayOf(latin, "", "", ""), arrayOfNulls(4), arrayOf(ScanningSide.First, null, null, null),
    )

    /**
     * Takes the Triple as day, month and year: Triple(10, 3, 1965) gives 10 March 1965 with the
     * text "10.3.1965", which is what the LocalDate assertions expect.
     */
    private fun date(d: Triple<Int, Int, Int>) =
        DateResult(d.first, d.second, d.third, text("${d.first}.${d.second}.${d.third}"), isCertain = true, isEstimated = false)

    /** A BlinkID passport result, mapped by the SDK's VIZ back-end as it does for a camera frame. */
    private fun passportResult(nationality: String, issuer: String, expiry: Triple<Int, Int, Int>): NativeCapturedId {
        // The fixed name, number, sex and birth date are the values
        // capturedPassportBecomesTheCallersResult checks.
        val viz = vizResult(
            firstName = text("ANNA MARIA"), lastName = text("DE VRIES"), documentNumber = text("SPECI2014"),
            nationality = text(nationality), sex = text("F"),
            dateOfBirth = date(Triple(10, 3, 1965)), dateOfExpiry = date(expiry),
        )
        // The issuer string goes into the class info; the tests expect issuingCountryIso2 to
        // follow it, so "ASM" yields "AS".
        val scanning = scanningResult(
            documentClassInfo = DocumentClassInfo(Country.Netherlands, null, Type.Passport, "Netherlands", issuer, null, null),
            subResults = listOf(sideResult(vizResult = viz)),
        )
        // The frame analysis is filled with neutral statuses, and the completeness marks the
        // document as scanned.
        val process = BlinkIdProcessResult(
            InputImageAnalysisResult(
                ProcessingStatus.Success, emptyArray(), emptyArray(), emptyArray(), emptyArray(), emptyArray(),
                ScanningSide.First, DetectionStatus.Success, null, DocumentClassInfo(null, null, null, null, null, null, null),
                ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.NotAvailable,
                DocumentImageColorStatus.entries.first(), ImageAnalysisDetectionStatus.NotAvailable,
                ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.Detected,
                ImageAnalysisDetectionStatus.NotAvailable, ImageAnalysisDetectionStatus.NotAvailable,
                ImageAnalysisLightingStatus.entries.first(), ImageAnalysisDetectionStatus.NotAvailable,
                DocumentOrientation.NotAvailable, DocumentRotation.NotAvailable,
            ),
            ResultCompleteness(ScanningStatus.DocumentScanned, true, true, false, false, false, false),
        )
        return toNativeCapturedId(scanning, process)
    }

    /** Delivers a recogniser result through the capture's registered listeners, as the SDK does. */
    private fun capture(nationality: String = "NLD", issuer: String = "NLD", expiry: Triple<Int, Int, Int> = Triple(9, 3, 2034)): DocumentData {
        // Each call adds another listener to the same capture, so later calls also reach earlier
        // listeners; those only write to their own call's local variable.
        var data: DocumentData? = null
        viewModel.idCapture.addListener(object : IdCaptureListener {
            override fun onIdCaptured(idCapture: IdCapture, id: CapturedId) {
                data = viewModel.buildDocumentData(id)
            }
            override fun onIdRejected(idCapture: IdCapture, id: CapturedId?, reason: RejectionReason) = Unit
        })
        val native = viewModel.idCapture.nativeCapture
        // Calling onIdCaptured on each native listener skips the camera entirely. The result
        // reaches buildDocumentData through the listener added above.
        native.registeredListeners.forEach { it.onIdCaptured(native, passportResult(nationality, issuer, expiry)) }
        // Throws if no listener turned the result into data.
        return data!!
    }

    @Test
    fun capturedPassportBecomesTheCallersResult() {
        val data = capture()

        assertEquals(ScanResult.SUCCESS, data.scanResult)
        assertEquals(DocumentType.PASSPORT, data.documentType)
        assertEquals("DE VRIES", data.surname)
        assertEquals("ANNA MARIA", data.givenNames)
        assertEquals("SPECI2014", data.number)
        assertEquals("NL", data.nationalityIso2)
        assertEquals("NL", data.issuingCountryIso2)
        assertEquals("F", data.gender)
        assertEquals(LocalDate.of(1965, 3, 10), data.dateOfBirth)
        assertEquals(LocalDate.of(2034, 3, 9), data.dateOfExpiry)
    }

    @Test
    fun scanScreenReturnsThePassportToItsCaller_butNotAnExpiredOne() {
        val app = RuntimeEnvironment.getApplication()
        fun scan(expiry: Triple<Int, Int, Int>): ScanActivity {
            // as the travel documents screen opens it
            val intent = ScanActivity.createIntent(app, DocumentType.PASSPORT, "profile")
            // setup() takes the activity through create, start and resume.
            val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
            // the screen listens to the capture as a started scan does (a started camera here
            // only brings the refused licence)
            val capture = activity.getViewModel<ScanViewModel> { parametersOf(DocumentType.PASSPORT, "profile") }.idCapture
            capture.addListener(activity)
            val native = capture.nativeCapture
            native.registeredListeners.forEach { it.onIdCaptured(native, passportResult("NLD", "NLD", expiry)) }
            // Runs the work posted to the main thread, so setResult and finish have happened
            // before the assertions.
            ShadowLooper.idleMainLooper()
            return activity
        }

        // A 2034 expiry is in the future, so the screen sets RESULT_OK and finishes.
        val scanned = scan(Triple(9, 3, 2034))
        assertTrue(scanned.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanned).resultCode)
        val data = shadowOf(scanned).resultIntent.getParcelableExtra<DocumentData>("EXTRA_SCANNED_DATA")!!
        assertEquals(ScanResult.SUCCESS, data.scanResult)
        assertEquals("SPECI2014", data.number)
        assertEquals(LocalDate.of(2034, 3, 9), data.dateOfExpiry)

        // With a 2020 expiry the screen neither finishes nor sets the extra. The result intent may
        // be null, hence the safe call.
        val expired = scan(Triple(9, 3, 2020))
        assertFalse("an expired passport is not handed back", expired.isFinishing)
        assertNull(shadowOf(expired).resultIntent?.getParcelableExtra<DocumentData>("EXTRA_SCANNED_DATA"))
    }

    @Test
    fun countryCodesKeepTheirSpecialCases() {
        // Each call here reuses the one view model and only changes the codes. "D" maps to "DE",
        // "ASM" gives a null nationality but the issuer "AS", and "RKS" maps to "KS".
        assertEquals("DE", capture(nationality = "D", issuer = "D").nationalityIso2)
        val samoa = capture(nationality = "ASM", issuer = "ASM")
        assertNull(samoa.nationalityIso2)
        assertEquals("AS", samoa.issuingCountryIso2)
        assertEquals("KS", capture(nationality = "RKS").nationalityIso2)
    }

    @Test
    fun rejectionsGiveAnErrorResultWithTheirMessage() {
        val context = RuntimeEnvironment.getApplication()

        // Each reason maps to an ERROR result whose message is the matching string resource, read
        // from the same context.
        val timeout = viewModel.buildRejectionData(context, RejectionReason.TIMEOUT)
        assertEquals(ScanResult.ERROR, timeout.scanResult)
        assertEquals(context.getString(R.string.scan_error_timeout), timeout.rejectionReason)
        assertEquals(
            context.getString(R.string.scan_error_document_voided),
            viewModel.buildRejectionData(context, RejectionReason.DOCUMENT_VOIDED).rejectionReason,
        )
    }

    @Test
    fun startingTheCameraTellsTheCallerTheLicenceWasRefused() {
        val app = RuntimeEnvironment.getApplication()
        // The camera permission is granted on the application's shadow, so the screen's own
        // permission checks also see it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = ScanActivity.createIntent(app, DocumentType.PASSPORT, "profile")
        val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        // the system's answer to the camera request starts the scan
        activity.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()

        // Finishing here comes from the refused licence. The scan only started because of the
        // permission result.
        assertTrue(activity.isFinishing)
        val data = shadowOf(activity).resultIntent.getParcelableExtra<DocumentData>("EXTRA_SCANNED_DATA")!!
        assertEquals(ScanResult.ERROR, data.scanResult)
        // The refusal carries the generic error message, not one specific to a rejection reason.
        assertEquals(app.getString(R.string.scan_error_generic), data.rejectionReason)
    }
}
