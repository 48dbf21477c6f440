/*
 * Inflates the check-in confirmation flight detail layout and fills its card through
 * setFlightStatusData. The first test checks what a delayed flight with an unknown arrival airport
 * shows, and that a status click reaches the callback. The second test reuses one card for two
 * flights, checking that binding new data also restores a view the earlier data hid.
 */
package com.garneren.mobile.android.ui.base

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.components.OnFlightStatusClick
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.garneren.mobile.android.ui.base.model.FlightInformationLocation
import com.garneren.mobile.android.ui.base.model.FlightInformationStatus
import com.garneren.mobile.android.ui.base.model.FlightInformationStopOver
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import com.tornetec.android.totoro.databinding.ItemCheckInConfirmationFlightDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The flight information card of the check-in confirmation list: route, terminal, flight number,
 * status, and the scheduled time struck through when the flight is delayed.
 */
@RunWith(RobolectricTestRunner::class)
class FlightInformationCardViewTest {

    /**
     * Only the short date and the time are set. longDate and originalDate stay null.
     */
    private fun time(date: String, time: String) = FlightInformationTime(date = date, longDate = null, time = time, originalDate = null)

    @Test
    fun cardShowsTheRouteAndStrikesThroughTheScheduledTimeOfADelayedDeparture() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The card is the flightDetail view inside the inflated binding, with no parent attached.
        val card = ItemCheckInConfirmationFlightDetailBinding.inflate(LayoutInflater.from(activity), null, false).flightDetail
        var clicked = 0
        // On departure, 10:15 is the first time and 10:55 the second, and timeDelayed is true. The
        // arrival times are equal and not flagged, and the arrival airport code is null.
        card.setFlightStatusData(
            FlightInformationCardData(
                displayedFlightNumber = "KL1263",
                statusInformation = FlightInformationStatus(statusSeverity = Severity.Warning, statusLabel = "Delayed", flightStatusPublic = "DELAYED"),
                departureInformation = FlightInformationStopOver(
                    FlightInformationLocation(airportCode = "ams", city = "Amsterdam", terminalLabel = "Terminal 2"),
                    FlightInformationTimes(time("3 Mar", "10:15"), time("3 Mar", "10:55"), timeDelayed = true)
                ),
                arrivalInformation = FlightInformationStopOver(
                    FlightInformationLocation(airportCode = null, city = "Nice"),
                    FlightInformationTimes(time("3 Mar", "12:20"), time("3 Mar", "12:20"))
                ),
                equipmentType = null
            ),
            onFlightStatusClick = object : OnFlightStatusClick {
                override fun onStatusClick(flightInfo: FlightInformationCardData, intent: Intent?) {
                    clicked++
                }
            }
        )

        fun text(id: Int) = card.findViewById<TextView>(id)
        assertEquals("KL1263", text(R.id.text_view15).text.toString())
        // The code "ams" is shown uppercased inside parentheses, as "(AMS)".
        assertEquals(listOf("(AMS)", "Amsterdam", "Terminal 2"), listOf(R.id.fs_departure_airport, R.id.fs_departure_city, R.id.fs_departure_terminal).map { text(it).text.toString() })
        // The second time, 10:55, is the one shown as current. The first time, 10:15, is shown as
        // the old time.
        assertEquals("10:55", text(R.id.fs_departure_time).text.toString())
        assertEquals("10:15", text(R.id.fs_departure_old_time).text.toString())
        // The paint flags must equal the strike-through flag exactly, so any other flag set on
        // this view would fail this check.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, text(R.id.fs_departure_old_time).paintFlags)
        // Both departure times are on "3 Mar", and the old date stays hidden.
        assertEquals(View.GONE, text(R.id.fs_departure_old_date).visibility)
        // an unknown arrival airport shows a dash and no terminal line
        assertEquals("( - )", text(R.id.fs_arrival_airport).text.toString())
        assertEquals(View.GONE, text(R.id.fs_arrival_terminal).visibility)
        // The arrival was not flagged as delayed, so no old time is shown for it.
        assertEquals(View.GONE, text(R.id.fs_arrival_old_time).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.fs_notification_view).visibility)

        // Clicking the status label calls onStatusClick exactly once.
        text(R.id.fs_flight_status).apply { assertEquals("Delayed", text.toString()) }.performClick()
        assertEquals(1, clicked)
    }

    @Test
    fun aCardReusedForAFlightWithAStatusShowsTheStatusThatItsLastFlightHid() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val card = ItemCheckInConfirmationFlightDetailBinding.inflate(LayoutInflater.from(activity), null, false).flightDetail
        // The first positional argument of FlightInformationStatus is the flag under test.
        fun flight(statusShown: Boolean) = FlightInformationCardData(
            displayedFlightNumber = "KL1263",
            statusInformation = FlightInformationStatus(statusShown, Severity.Information, "On time", "ON_TIME"),
            departureInformation = FlightInformationStopOver(
                FlightInformationLocation(airportCode = "ams", city = "Amsterdam"),
                FlightInformationTimes(time("3 Mar", "10:15"), time("3 Mar", "10:15"))
            ),
            arrivalInformation = FlightInformationStopOver(
                FlightInformationLocation(airportCode = "nce", city = "Nice"),
                FlightInformationTimes(time("3 Mar", "12:20"), time("3 Mar", "12:20"))
            ),
            equipmentType = null
        )
        card.setFlightStatusData(flight(statusShown = false))
        assertEquals(View.GONE, card.findViewById<View>(R.id.fs_flight_status).visibility)
        // The second binding has to make the status visible again. Leaving the visibility the
        // first binding set would fail this check.
        card.setFlightStatusData(flight(statusShown = true))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.fs_flight_status).visibility)
    }
}
