/*
 * Checks the title, description and location that CalendarEventFormatter builds for one segment of
 * a reservation, using the Robolectric application's resources for its text. segment() builds a
 * flight by default; passing an equipment name of BUS or TRN turns the same segment into a bus or
 * train, and the tests compare how the three kinds are worded. The description is split on
 * newlines so each line can be checked on its own.
 */
package com.tornetec.android.totoro.calendar

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.travelapi.reservation.entity.ResCarrier
import com.garneren.mobile.android.travelapi.reservation.entity.ResEquipment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calendar event a trip's segment is added to the calendar with (title, description, place). */
@RunWith(RobolectricTestRunner::class)
class CalendarEventFormatterTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val formatter = CalendarEventFormatter(app, AppDateFormatter(StringProvider(app)))
    /**
     * Only the reservation id is set, and it appears as the last line of each description.
     */
    private val reservation = Reservation().apply { reservationId = "RT7K2M" }

    /**
     * Every test builds its segments from these fixed values, so only the equipment name or a
     * terminal differs between cases.
     */
    private fun segment(equipmentName: String = "") = ResSegment().apply {
        flightNumber = "1001"
        marketingCarrier = ResCarrier().apply { code = "KL" }
        departureCityName = "01 Jun"
        arrivalCityName = "12:30"
        departureAirportName = "Netherlands"
        departureAirportCode = "Amsterdam"
        departureEpoch = 1_906_000_000_000
        localArrivalTime = 1_906_005_400_000
        equipment = ResEquipment().apply { name = equipmentName }
    }

    @Test
    fun aFlightsEventHasItsFlightBoardingTimesAndBookingCode() {
        // With a terminal set, the location gains a terminal suffix after the airport code in
        // parentheses.
        val flight = segment().apply { departureTerminal = "2" }

        // The third argument is a nullable time; the train case below passes null and still gets a
        // description.
        val description = formatter.formatEventDescription(reservation, flight, 1_905_997_000_000).split("\n")

        assertEquals("Flight, arrival 01 Jun 12:30", formatter.formatEventTitle(flight))
        // A flight's description has five lines: the flight line, the boarding time line, two more
        // lines, and the booking code last.
        assertEquals(5, description.size)
        assertTrue(description[0], description[0].startsWith("Flight: KL"))
        assertTrue(description[1].startsWith("Boarding time: "))
        // The booking code is always the final line, whatever the segment kind.
        assertEquals("Booking code: RT7K2M", description.last())
        // The location is built as the airport name, then the airport code in parentheses, then
        // the terminal.
        assertEquals("Airport Netherlands (Amsterdam) - Terminal 2", formatter.formatEventLocation(flight))
    }

    @Test
    fun aBusOrTrainHasItsOwnTitleAndStationAndNoBoardingLine() {
        // The equipment name alone decides whether the segment is treated as a bus, a train or a
        // flight.
        val bus = segment("BUS")
        val train = segment("TRN")

        val busDescription = formatter.formatEventDescription(reservation, bus, 1_905_997_000_000).split("\n")

        assertEquals("Bus, arrival 01 Jun 12:30", formatter.formatEventTitle(bus))
        assertEquals("Train, arrival 01 Jun 12:30", formatter.formatEventTitle(train))
        // One line fewer than a flight, because a bus has no boarding time line.
        assertEquals(4, busDescription.size)
        assertTrue(busDescription[0].startsWith("Bus: "))
        // Passing no time still gives a train description that starts with its own kind.
        assertTrue(formatter.formatEventDescription(reservation, train, null).startsWith("Train: "))
        // Bus and train locations use the word Station instead of Airport, and this bus has no
        // terminal.
        assertEquals("Station Netherlands (Amsterdam)", formatter.formatEventLocation(bus))
        // without a terminal the flight's place ends at the city
        assertEquals("Airport Netherlands (Amsterdam)", formatter.formatEventLocation(segment()))
    }
}
