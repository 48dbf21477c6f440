/*
 * Builds the flight card data of the "your trip" timeline from a HomeCardFlightInformation with
 * the real toFlightInformationCardData mapping and AppDateFormatter. One test renders
 * HPTimelineBookingInformationCard and checks the shown texts and the carrier fields. The other
 * checks only the mapped statusInformation for combinations of booking cancellation, flight
 * status, label and display window. The flight helper fixes an Amsterdam-to-Paris leg and varies
 * only those inputs.
 */
package com.tornetec.android.totoro.homepage

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation.HomeCardFlightStepOverInformation
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightLocation
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightTime
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.homepage.composable.component.HPTimelineBookingInformationCard
import com.tornetec.android.totoro.homepage.extensions.toFlightInformationCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The flight card of the "your trip" timeline: a booked flight shows its airports, terminals and
 * status; a cancelled booking shows the cancelled status as an error, and a status outside the
 * display window is hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class TimelineFlightStatusCardTest {

    private val compose = createComposeRule()

    /**
     * The outer rule runs before the compose rule. It registers ComponentActivity with the shadow
     * package manager so the compose rule can launch it; without it, that launch has no declared
     * activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val formatter = AppDateFormatter(StringProvider(context))
    /**
     * A fixed departure time in epoch milliseconds keeps the card data the same from run to run.
     * Arrival is 3,600,000 ms, one hour, later.
     */
    private val departure = 1_800_000_000_000L

    /**
     * By default the booking is not cancelled and the status is inside the display window. The
     * departure has terminal "2" and the arrival has none.
     */
    private fun flight(status: FlightStatusType?, label: String?, cancelled: Boolean = false, inWindow: Boolean = true) =
        HomeCardFlightInformation(
            HomeCardFlightInformation.HomeCardFlightGeneralInformation(
                flightStatusPublic = status,
                flightStatusPublicLangTransl = label,
                marketingFlightNumber = "1234",
                operatingFlightCarrierCode = "KL",
                equipmentType = null,
                displayedMarketingFlightIdentifier = "KL1234",
                isBookingCancelled = cancelled,
                isReplaced = false,
                isConfirmed = true,
                isInFlightStatusDisplayWindow = inWindow,
                progress = null,
            ),
            HomeCardFlightStepOverInformation(HomeCardFlightLocation("AMS", "Amsterdam", "AMS", "2"), HomeCardFlightTime(departure, departure, null)),
            HomeCardFlightStepOverInformation(HomeCardFlightLocation("CDG", "Paris", "PAR", null), HomeCardFlightTime(departure + 3_600_000, departure + 3_600_000, null)),
        )

    @Test
    fun bookedFlightCardShowsAirportsTerminalAndStatus() {
        val information = flight(FlightStatusType.DELAYED_DEPARTURE, "Delayed")
        val card = information.toFlightInformationCardData(context, formatter)
        val item = BookingInformationTimelineCard("ABC123", "AMS", "AMS", false, null, null, information, null)

        compose.setContent {
            AppTheme(darkTheme = false) {
                HPTimelineBookingInformationCard(item = item, flightInformationCardData = card, callback = null, accessibilityLabel = null)
            }
        }

        compose.onNodeWithText("AMS").assertIsDisplayed()
        compose.onNodeWithText("CDG").assertIsDisplayed()
        // Comes from the departure's terminal "2". The arrival's terminal is null.
        compose.onNodeWithText("Terminal 2").assertIsDisplayed()
        compose.onNodeWithText("Delayed").assertIsDisplayed()
        // The airline code comes from operatingFlightCarrierCode and the shown number from
        // displayedMarketingFlightIdentifier, not from marketingFlightNumber "1234".
        assertEquals("KL", card.airlineCode)
        assertEquals("KL1234", card.displayedFlightNumber)
    }

    @Test
    fun cancelledBookingShowsItsStatusAsAnErrorAndAStatusOutsideTheWindowIsHidden() {
        // The booking is cancelled and outside the window, yet the status is still displayed, with
        // error severity.
        val cancelled = flight(FlightStatusType.DELAYED_DEPARTURE, "Delayed", cancelled = true, inWindow = false)
            .toFlightInformationCardData(context, formatter).statusInformation
        assertTrue(cancelled.displayFlightStatus)
        assertEquals(Severity.Error, cancelled.statusSeverity)
        assertEquals("Hav3 cancelled", cancelled.statusLabel)

        // The same status and label without the cancelled booking, now hidden only because the
        // flight is outside the window.
        val outsideWindow = flight(FlightStatusType.DELAYED_DEPARTURE, "Delayed", inWindow = false)
            .toFlightInformationCardData(context, formatter).statusInformation
        assertFalse(outsideWindow.displayFlightStatus)

        // A cancelled flight status is shown even outside the window; no label hides it.
        assertTrue(flight(FlightStatusType.CANCELLED, "Cancelled", inWindow = false).toFlightInformationCardData(context, formatter).statusInformation.displayFlightStatus)
        // Inside the window with a CANCELLED status, but with a null label, so the status is not
        // displayed.
        assertFalse(flight(FlightStatusType.CANCELLED, null).toFlightInformationCardData(context, formatter).statusInformation.displayFlightStatus)
    }
}
