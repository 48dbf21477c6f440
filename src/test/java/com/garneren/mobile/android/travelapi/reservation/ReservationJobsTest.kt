/*
 * Checks how tripReservationComponent retrieves reservations from a StubServer and keeps them in
 * its Room database. A reservation fetched by booking code and last name is mapped into
 * passengers, connections, segments, tickets and ancillary products. It is then served from the
 * database once the server is closed. Further tests cover removing one stored reservation,
 * refusing a name that is not on the booking, migrating manually imported bookings from the legacy
 * database, and sending invoice details through a reservation link. Each test gets a fresh server
 * and component, and stop() closes the server.
 */
package com.garneren.mobile.android.travelapi.reservation

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageUnitType
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import java.time.Instant
import kotlinx.coroutines.runBlocking
import com.garneren.mobile.android.travelapi.tripReservationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import androidx.room.Room
import com.synofen.android.travelapi.reservation.ReservationMigrationServiceImpl
import com.synofen.android.travelapi.reservation.internal.LegacyReservationDatabase
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ReservationJobsTest {

    private val server = StubServer().start()

    /**
     * Built on the running server's base URL, so it has to come after the server field.
     */
    private val component = tripReservationComponent(server.baseUrl)

    @After
    fun stop() = server.close()

    /**
     * Turns an ISO-8601 UTC instant into epoch milliseconds, the form departureEpoch is stored in.
     */
    private fun millis(utc: String) = Instant.parse(utc).toEpochMilli()

    @Test
    fun reservationIsRetrievedByBookingCodeAndNameThenReadBackFromRoom() = runBlocking<Unit> {
        // The booking code and name are given in lower case, and the call still finds the booking.
        // The returned reservationId is upper case. refresh = true fetches from the server.
        val reservation = component.getReservationDetails(null, "rt7k2m", "jansen", null, refresh = true)!!

        assertEquals("RT7K2M", reservation.reservationId)
        assertEquals(ResItineraryType.RETURN, reservation.itineraryType)
        assertEquals(listOf("ANNA", "LOTTE"), reservation.passengers.map { it.firstName })
        assertEquals(ResPassengerType.CHILD, reservation.passengers[1].passengerType)
        // both journeys, each with its flight; KL 1001 leaves Amsterdam at 07:10 local (05:10 UTC)
        assertEquals(listOf(1, 2), reservation.connections.map { it.position })
        val outbound = reservation.connections[0].segments.single()
        assertEquals("1001", outbound.flightNumber)
        assertEquals("AMS", outbound.departureAirportCode)
        assertEquals("LHR", outbound.arrivalAirportCode)
        assertEquals(millis("2030-06-01T05:10:00Z"), outbound.departureEpoch)
        assertEquals(4200L, outbound.duration)
        // The departure stopover carries its city code and name alongside the airport.
        assertEquals("AMS", reservation.connections[0].departureStopover.city?.cityCode)
        assertEquals("Amsterdam", reservation.connections[0].departureStopover.city?.cityName)
        // the ticket with one coupon per segment, and the ordered products
        val anna = reservation.passengers[0]
        val ticket = anna.tickets.single()
        assertEquals("0742100000011", ticket.bookingReference)
        assertEquals(listOf(1, 2), ticket.detail!!.coupons.map { it.couponNumber })
        assertEquals(ResBaggageUnitType.PIECES, anna.ancillaryProducts[0].baggage!!.unitType)
        // A seat product keeps the seat number and its sequence as separate fields.
        assertEquals("C", anna.ancillaryProducts[1].seat!!.seat!!.seatNumber)
        assertEquals(12, anna.ancillaryProducts[1].seat!!.seat!!.sequence)
        assertEquals("Vegetarian meal", anna.ancillaryProducts[2].meal!!.description)
        assertEquals(listOf("M", "M"), anna.flightDetails.map { it.flightNumber })

        // what was stored is served without the server
        server.close()
        // With the server closed and refresh = false, this result can only come from the database.
        // The upper-case code and name find the same stored row.
        val stored = component.getReservationDetails(null, "RT7K2M", "JANSEN", null, refresh = false)!!
        // The stored segment equals the fetched one, so the database round trip keeps every field
        // that equals compares.
        assertEquals(outbound, stored.connections[0].segments.single())
        assertEquals(3, stored.passengers[0].ancillaryProducts.size)
        // links.first holds the reservation's relative API path.
        assertEquals("/travel/v3/reservations/RT7K2M", stored.links?.first)
    }

    @Test
    fun removedReservationIsGoneWithItsChildren() = runBlocking<Unit> {
        component.getReservationDetails(null, "OW5PQX", "Martin", null, refresh = true)
        component.getReservationDetails(null, "RT7K2M", "Jansen", null, refresh = true)

        // Both bookings were stored by the refreshed fetches above, and only one is removed.
        component.removeReservationByIdFromDataBase("OW5PQX")

        assertNull(component.getReservationFromDataBase("OW5PQX"))
        // The other booking survives, and its two passengers are still attached.
        assertEquals(listOf("RT7K2M"), component.getAllReservationsFromDataBase().map { it.reservationId })
        assertEquals(2, component.getReservationFromDataBase("RT7K2M")!!.passengers.size)
    }

    @Test
    fun unknownNameIsRefusedAndNothingIsStored() = runBlocking<Unit> {
        try {
            // The booking code exists, but the name does not match it.
            component.getReservationDetails(null, "RT7K2M", "Martin", null, refresh = true)
            fail("a name that is not on the booking must not open it")
        } catch (e: TravelApiException) {
            // The server's 404 reaches the caller as TravelApiException.httpErrorCode.
            assertEquals(404, e.httpErrorCode)
        }
        // A refused lookup leaves the database empty, with no partial row.
        assertTrue(component.getAllReservationsFromDataBase().isEmpty())
    }

    @Test
    fun manuallyImportedLegacyReservationsAreMigrated() = runBlocking<Unit> {
        // The legacy cache kept the API's answer as text, next to how the booking was added.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The legacy database is opened under the file name "reservation-database", and rows are
        // written into its CachedReservation table with raw SQL.
        val legacy = Room.databaseBuilder(context, LegacyReservationDatabase::class.java, "reservation-database").build()
        val db = legacy.openHelper.writableDatabase
        // Fetches the API's JSON for the booking straight from the stub server with URL.readText
        // and stores that text with the given reservationInfo JSON.
        fun cache(code: String, name: String, info: String) = db.execSQL(
            "INSERT INTO CachedReservation (bookingCode, reservation, reservationInfo) VALUES (?, ?, ?)",
            arrayOf(code, URL("${server.baseUrl}travel/v3/reservations?bookingCode=$code&lastName=$name").readText(), info),
        )
        cache("OW5PQX", "MARTIN", """{"pushNotificationStatus":"DISASSOCIATED"}""")
        cache("RT7K2M", "JANSEN", "{}")
        legacy.close()

        // Runs after the legacy rows exist and the legacy database is closed. Its results are read
        // from the component's own database.
        ReservationMigrationServiceImpl(context, component).migrateManuallyImportedBookingsFromLegacy()

        val migrated = component.getReservationFromDataBase("OW5PQX")!!
        assertEquals(listOf("LUC"), migrated.passengers.map { it.firstName })
        // The one connection has two segments by different carriers. Carrier code and flight
        // number are joined for comparison.
        assertEquals(listOf("AF1141", "KL0641"), migrated.connections.single().segments.map { it.marketingCarrier?.code + it.flightNumber })
        // a booking linked to an account is not a manual import
        assertNull(component.getReservationFromDataBase("RT7K2M"))
    }

    @Test
    fun invoiceIsRequestedThroughTheReservationsInvoiceLink() = runBlocking<Unit> {
        val reservation = component.getReservationDetails(null, "OW5PQX", "Martin", null, refresh = true)!!
        // The invoice request goes to the reservation's links.related.
        val invoiceLink = reservation.links!!.related!!

        assertTrue(component.sendInvoiceDetails(invoiceLink, ResInvoiceRequest(name = "Luc Martin", emailAddress = "luc@example.org")))
        // The server's "invoices" store, keyed by booking code, holds the submitted request.
        assertEquals("luc@example.org", (server.data.store("invoices")["OW5PQX"] as com.google.gson.JsonObject)["emailAddress"].asString)
        try {
            // A name and a city alone are rejected with HTTP 422, and the error reaches the caller
            // as a TravelApiException.
            component.sendInvoiceDetails(invoiceLink, ResInvoiceRequest(name = "Luc Martin", city = "Paris"))
            fail("an invoice needs an e-mail address or a full postal address")
        } catch (e: TravelApiException) {
            assertEquals(422, e.httpErrorCode)
        }
    }
}
