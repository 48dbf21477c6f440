/*
 * Exercises GuideDisruptionFlowViewModel against a StubServer and the ReservationRepository built
 * on it for the SignedOut session. Building the test instance loads booking CHK456 into the
 * repository. Each test then builds a view model, reads its first flight cards and calls
 * sendContactDetailsAndCancelBooking. Through settled, it waits for the data state to leave
 * Default and Loading. Outcomes are checked in two server stores: contact-emails for the saved
 * addresses and cancelled-itineraries, keyed by booking code.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPCancelEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.state.guideddisruptionflow.GuidedDisruptionDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.test.awaitValue
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The disruption flows of the check-in part on booking CHK456 of the stand-in server, through the
 * reservation repository the app uses.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinDisruptionJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The server starts while the test instance is built, so each test gets its own server and
     * data; stop closes it after the test.
     */
    private val server = StubServer().start()
    private val reservations: ReservationRepository

    private val firebase = unused<IFirebaseRepository>()

    init {
        // SignedOut supplies the session, so the lookup below runs with no user signed in; the
        // repository and the check-in calls both use the server's base URL.
        reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))
        // Loads CHK456 by booking code and passenger name before any view model is built, so the
        // reservation is already in the repository; runBlocking holds construction until the
        // lookup returns.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true) }
    }

    @After
    fun stop() = server.close()

    /**
     * Builds a new view model on each call, all on the one repository. The DispatcherProvider
     * overrides nothing, so the interface's own dispatchers are used.
     */
    private fun guidedFlow() = GuideDisruptionFlowViewModel(
        bookingCode = "CHK456",
        isGuidedFlow = true,
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        reservationRepository = reservations,
        customerComponent = CustomerComponent,
        sscopCancelEventTracking = SSCOPCancelEventTracking(firebase, SSCOPEventParamUseCase()),
        dispatcher = object : DispatcherProvider {},
    )

    /** Runs the main looper until the flow has left Default and Loading. */
    private fun GuideDisruptionFlowViewModel.settled(): GuidedDisruptionDataState {
        // Idling runs every task already queued on the Robolectric main looper before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // awaitValue gets the failure message, the state getter and the condition, and yields the
        // first state that is neither Default nor Loading, so the caller sees the outcome rather
        // than an intermediate state.
        return awaitValue({ "guided disruption flow still loading" }, { dataState.value }) {
            it != GuidedDisruptionDataState.Default && it != GuidedDisruptionDataState.Loading
        }
    }

    @Test
    fun theGuidedFlowShowsTheFlightsThenKeepsTheEmailAndCancelsTheBooking() {
        val viewModel = guidedFlow()

        // first() suspends until flightCards emits once and takes that list, so the cards are
        // known before anything changes the booking.
        val cards = runBlocking { viewModel.flightCards.first() }
        // single() fails on zero or several cards; CHK456 must give one card whose segments are
        // the single leg AMS to LHR.
        assertEquals(listOf("AMS" to "LHR"), cards.single().segmentList.map { it.departureStopoverCode to it.arrivalStopoverCode })

        viewModel.sendContactDetailsAndCancelBooking("pieter@example.com")

        assertTrue(viewModel.settled() is GuidedDisruptionDataState.Success)
        // Afterwards contact-emails holds exactly this one address, whatever its key.
        assertEquals(listOf("pieter@example.com"), server.data.store("contact-emails").values.toList())
        // The cancellation is recorded under the booking code.
        assertTrue(server.data.store("cancelled-itineraries").containsKey("CHK456"))
    }

    @Test
    fun theGuidedFlowCardOfAFlightOnScheduleShowsItsLocalTimesAlone() {
        val card = runBlocking { guidedFlow().flightCards.first() }.single()

        // KL1001 leaves Amsterdam at 07:10 local time (05:10 UTC) and lands in London at 07:20.
        assertTrue(card.departureTime, card.departureTime.contains("7:10"))
        assertEquals("" to "", card.scheduledLocalDepartureTime to card.scheduledLocalArrivalTime)
    }

    @Test
    fun anEmailTheServerRefusesLeavesTheBookingAndShowsTheError() {
        val viewModel = guidedFlow()
        // Waits for the cards as the first test does, so the failure comes from the send and not
        // from loading.
        runBlocking { viewModel.flightCards.first() }

        viewModel.sendContactDetailsAndCancelBooking("not an address")

        assertTrue(viewModel.settled() is GuidedDisruptionDataState.Error)
        // Nothing was stored, and since the e-mail step failed, the booking was not cancelled
        // either.
        assertTrue(server.data.store("contact-emails").isEmpty())
        assertTrue(server.data.store("cancelled-itineraries").isEmpty())
    }

    @Test
    fun theGuidedFlowChangesTheEmailAPassengerAlreadyGave() {
        // Seeds an existing e-mail under key CHK456/1 after init has already found the
        // reservation.
        server.data.store("contact-emails")["CHK456/1"] = "old@example.com"
        // Finds the reservation again, because the lookup in init ran before the seed was written.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true) }
        val viewModel = guidedFlow()
        runBlocking { viewModel.flightCards.first() }

        viewModel.sendContactDetailsAndCancelBooking("pieter@example.com")

        assertTrue(viewModel.settled() is GuidedDisruptionDataState.Success)
        // The store still has one entry under the same key, now with the new address, so the
        // e-mail was replaced rather than added.
        assertEquals(mapOf("CHK456/1" to "pieter@example.com"), server.data.store("contact-emails").toMap())
    }

}
