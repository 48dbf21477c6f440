package com.tornetec.android.totoro.mytrips

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The trip detail as the trip list opens it (TripDetailActivity under the program's start, on the
 * stand-in backend), for a booking found by its code and name: where the aircraft comes from, the
 * flight history. On a tall screen, so the trip's cards are laid out. (The flight status cache is
 * one per process: one trip detail per class.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "w411dp-h2400dp")
class TripDetailActivityJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    private fun open(bookingCode: String, lastName: String, firstName: String): TripDetailActivity {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier(bookingCode, lastName, firstName), true) }
        return Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.createIntent(app, bookingCode)).setup().get()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    /**
     * PV2ACF flies London - Amsterdam on KL1002, whose flight status names the flight its aircraft
     * comes from, KL1001: the card opens the sheet of the trip's flights, and the flight picked
     * there opens the flight status of KL1001 on its leg into London.
     */
    @Test
    fun theFlightTheAircraftComesFromOpensFromTheTrip() {
        val trip = open("PV2ACF", "VISSER", "TIM")
        val card = app.getString(R.string.mytrip_previous_flight_cta)
        await({ "no previous flight card: ${shown()}" }) { count(card) == 1 }
        compose.onNodeWithText(card).performClick()

        val flight = app.getString(R.string.mytrip_previous_flight_sheet_button, "LHR", "AMS")
        await({ "no previous flight sheet: ${shown()}" }) { count(flight) == 1 }
        // The sheet's cards ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(flight).performClick()
        val opened = awaitValue({ "no flight status opened" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
        assertEquals(FlightStatusDetailActivity::class.java.name, opened.component?.className)
        val leg = opened.getParcelableExtra<FlightStatusResultLeg>("EXTRA_RESULT_LEG")!!
        assertEquals("1001 LHR", "${leg.flightStatus.flightNumber} ${leg.flightStatus.flightLegs[leg.legIndex].arrival.airportCode}")
    }

    /**
     * FH6RPL's AF1141 of 10 June was replaced by the one of 11 June: the flight history card opens
     * the history screen, which shows the replaced flight.
     */
    @Test
    fun theFlightHistoryShowsTheReplacedFlight() {
        open("FH6RPL", "MEIJER", "NOAH")
        val card = app.resources.getQuantityString(R.plurals.mytrip_details_initial_flight, 1)
        await({ "no flight history card: ${shown()}" }) { count(card) == 1 }
        compose.onNodeWithText(card).performClick()
        await({ "no replaced flight shown: ${shown()}" }) { count(card) == 0 && "10 Jun" in shown() }
    }
}
