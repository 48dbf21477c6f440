/*
 * Drives the guided disruption flow and the boarding-pass flow through their Compose navigation on
 * booking CHK456. CheckinTestBackend supplies the server and the reservation and check-in
 * repositories. Building the test instance loads CHK456 into the reservation repository, and the
 * boarding-pass tests also check the booking in through checkedIn before building their view
 * model. Interfaces the flows need but the tests do not check come from fake, a dynamic proxy that
 * answers every call with one value. Tests wait up to 20 seconds for screen text and tap or type
 * on matched nodes; the backend is closed after each test.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.usecase.GoShowEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPCancelEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.navigation.CheckinBoardingPassNavigation
import com.garneren.mobile.android.checkin_ui.navigation.goshow.GoShowNavigation
import com.garneren.mobile.android.checkin_ui.navigation.guidedisruptionflow.GuideDisruptionFlowNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.BuildConfigFields
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The check-in part's flows through their navigation and screens, on booking CHK456 of the
 * stand-in server: the guided disruption flow and the boarding pass.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinFlowScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built per test instance, so every test has its own server and repositories; the next three
     * fields only name its parts.
     */
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * Proxy.newProxyInstance accepts only interfaces, and reified T supplies the class at run
     * time. Every call on the result returns answer, which is null by default, including toString.
     */
    private inline fun <reified T> fake(answer: Any? = null): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> answer } as T

    /**
     * Every method returns null; it is handed only to the analytics trackers.
     */
    private val firebase: IFirebaseRepository = fake()

    init {
        // Loads CHK456 before any test, so the view models and checkedIn find it in the
        // repository.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true) }
    }

    @After
    fun stop() = backend.close()

    /**
     * Waits up to 20 seconds until at least one node's text equals text exactly; waitUntil fails
     * the test on timeout.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theGuidedFlowCancelsTheBookingFromTheEmailScreen() {
        val viewModel = GuideDisruptionFlowViewModel(
            bookingCode = "CHK456",
            isGuidedFlow = true,
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            reservationRepository = reservations,
            customerComponent = CustomerComponent,
            sscopCancelEventTracking = SSCOPCancelEventTracking(firebase, SSCOPEventParamUseCase()),
            dispatcher = object : DispatcherProvider {},
        )
        // The three callbacks are empty, so the test follows the flow only through its screens and
        // the server.
        compose.setContent { AppTheme { GuideDisruptionFlowNavigation(viewModel, {}, {}, {}) } }

        waitForText("[j4]")
        // onNode needs exactly one match, so this text must appear once on the screen.
        compose.onNode(hasText("[j4]")).performClick()
        waitForText("Where can we send the confirmation?")
        // hasSetTextAction picks the single editable field on the e-mail screen.
        compose.onNode(hasSetTextAction()).performTextInput("pieter@example.com")
        compose.onNode(hasText("Cancel booking")).performClick()

        waitForText("[t4]")
        // The tap on Cancel booking reached the server, because the booking code is now in
        // cancelled-itineraries.
        assertTrue(server.data.store("cancelled-itineraries").containsKey("CHK456"))
    }

    /**
     * Runs start, passenger check-in and reservation check-in in that order, and the groups from
     * the start go to checkInPassengers. The !! throws if CHK456 is not in the repository, which
     * the lookup in init rules out.
     */
    private fun checkedIn() = runBlocking {
        val groups = checkin.startCheckinProcess("CHK456")
        checkin.checkInPassengers(true, groups, null)
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)
    }

    /**
     * Names and boardingPassFlow are null; the view model gets the booking code and the backend's
     * check-in and reservation repositories.
     */
    private fun boardingPassViewModel() = CheckinBoardingPassViewModel(
            bookingCode = "CHK456",
            lastName = null,
            firstName = null,
            boardingPassFlow = null,
            checkinFeatureRepository = checkin,
            customerComponent = CustomerComponent,
            dispatcher = object : DispatcherProvider {},
            checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
            checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
            stringProvider = StringProvider(app),
            reservationRepository = reservations,
            airportMapsRepository = fake<IAirportMapsRepository>(emptyList<Any>()),
            featureRepository = FeatureRepository("NL"),
            buildConfigProvider = object : BuildConfigFieldsProvider {
                // Fixed build values with the app's own package name.
                override fun get() = BuildConfigFields("release", 1, "1.0", app.packageName, "Google")
            },
            configProvider = fake<IApplicationConfigRepository>(),
        )

    @Test
    fun theBoardingPassFlowLeavesTheLandingScreenForThePasses() {
        // The booking is checked in before the view model is built, so the view model opens on a
        // checked-in booking.
        checkedIn()
        val viewModel = boardingPassViewModel()
        compose.setContent {
            AppTheme {
                // BOARDING_PASS chooses the document type; the four callbacks are empty.
                CheckinBoardingPassNavigation(viewModel, ConfirmationDocumentType.BOARDING_PASS, {}, {}, {}, {})
            }
        }

        waitForText("Boarding passes")
    }

    @Test
    fun aDocumentWithoutPassesIsAskedForByEmailAndThenOffersToResend() {
        checkedIn()
        val viewModel = boardingPassViewModel()
        compose.setContent {
            AppTheme {
                // Same set-up as the test above, with TRAIN_BOARDING_DOCUMENT as the document
                // type.
                CheckinBoardingPassNavigation(viewModel, ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT, {}, {}, {}, {})
            }
        }

        // substring = true matches any node whose text contains the marker, while waitForText
        // matches only whole text.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("[Q]", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("pieter@example.com")
        // The tap goes to the one node containing the marker, which onNode requires to be unique.
        compose.onNode(hasText("[Q]", substring = true)).performClick()

        // The test passes once this text appears after the tap.
        waitForText("[S]")
    }
}
