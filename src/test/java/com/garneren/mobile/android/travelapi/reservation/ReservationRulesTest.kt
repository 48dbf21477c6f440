/*
 * Checks how toReservation turns a Gson-parsed ResReservationResultDto into a Reservation, and how
 * the Room DAO stores, filters and deletes those reservations. The segment and reservation helpers
 * build the JSON, so each test writes out only the fields it checks. The DAO tests go through
 * store, which overrides the user, the hidden flag and the detail departure timestamp after
 * mapping, so the list queries can be steered without more JSON. JUnit makes a new instance for
 * each test, so every test gets its own empty in-memory database, and close shuts it afterwards.
 */
package com.garneren.mobile.android.travelapi.reservation

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.internal.db.ReservationDatabase
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toReservation
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationResultDto
import com.google.gson.Gson
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ReservationFactory's mapping rules and the DAO's queries. */
@RunWith(RobolectricTestRunner::class)
class ReservationRulesTest {

    /**
     * An in-memory database keeps nothing between tests, so no test depends on rows another test
     * left behind.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), ReservationDatabase::class.java,
    ).build()
    private val dao = database.reservationDao

    @After
    fun close() = database.close()

    /**
     * Converts a full UTC instant such as "2030-06-01T04:40:00Z" to epoch milliseconds, which is
     * the unit the assertions compare against departureEpoch and the DAO cutoff.
     */
    private fun millis(utc: String) = Instant.parse(utc).toEpochMilli()

    /**
     * Builds one AMS to LHR segment whose marketing and operating flights share the same number
     * and a one-hour duration. The extra text is spliced into the operatingFlight object right
     * after scheduledDeparture, so it has to start with a comma.
     */
    private fun segment(id: Int, flight: String, departure: String, extra: String = "") = """
        {"id": $id, "type": "ONWARD", "departFrom": {"IATACode": "AMS"}, "arriveOn": {"IATACode": "LHR"},
         "marketingFlight": {"number": "$flight", "operatingFlight": {"number": "$flight", "duration": "PT1H",
           "scheduledDeparture": "$departure" $extra}}}"""

    /**
     * The three list arguments are spliced raw into the JSON arrays, so each one must be a
     * comma-separated list of objects. The empty defaults give empty arrays, and the itinerary
     * type is always RETURN.
     */
    private fun reservation(code: String, types: String = "", connections: String = "", passengers: String = "") =
        Gson().fromJson("""{"bookingCode": "$code", "reservationTypes": [$types],
            "itinerary": {"type": "RETURN", "connections": [$connections]}, "passengers": [$passengers]}""",
            ResReservationResultDto::class.java).toReservation()

    @Test
    fun factoryOrdersJourneysAndFlightsAndKeepsInfantsWithTheirAdult() {
        // The connections arrive as id 2 then id 1, and inside connection 1 the segments arrive as
        // 0641 then 1001. In this data the ids and the departure times run in the same order, so
        // the test shows that the factory sorts but not which of the two keys it uses.
        val r = reservation(
            "ABC123",
            connections = """
              {"id": 2, "segments": [${segment(3, "1002", "2030-06-08T09:15+0100")}]},
              {"id": 1, "segments": [${segment(2, "0641", "2030-06-01T10:30+0200")},
                                     ${segment(1, "1001", "2030-06-01T07:10+0200")}]}""",
            passengers = """
              {"id": 1, "firstName": "ANNA", "lastName": "JANSEN", "infant": {"id": 3, "firstName": "BO", "lastName": "JANSEN"}},
              {"id": 2, "firstName": "LOTTE", "lastName": "JANSEN"}""",
        )
        assertEquals(listOf(1, 2), r.connections.map { it.position })
        assertEquals(listOf("1001", "0641"), r.connections[0].segments.map { it.flightNumber })
        // The infant BO is placed directly after ANNA, the adult who carries it, and before the
        // next adult, LOTTE.
        assertEquals(listOf("ANNA", "BO", "LOTTE"), r.passengers.map { it.firstName })
        // Every mapped passenger, the infant included, gets the booking code as its remarks.
        assertTrue(r.passengers.all { it.remarks == "ABC123" })
    }

    @Test
    fun factoryTimesPreferTheInitialScheduleAndTreatBlankAsMissing() {
        // The first segment was rebooked, with an initial departure of 06:40 before its 07:10
        // schedule. The second has an initialScheduledDeparture that is an empty string.
        val r = reservation("ABC123", connections = """{"id": 1, "segments": [
            ${segment(1, "1001", "2030-06-01T07:10+0200", ""","initialScheduledDeparture": "2030-06-01T06:40+0200"""")},
            ${segment(2, "1002", "2030-06-02T07:10+0200", ""","initialScheduledDeparture": """"")}]}""")
        val (rebooked, plain) = r.connections.single().segments
        // The initial time wins: 06:40 at +0200 is 04:40 UTC.
        assertEquals(millis("2030-06-01T04:40:00Z"), rebooked.departureEpoch)
        // The blank initial time is treated as missing, so the scheduled 07:10 at +0200 is used,
        // which is 05:10 UTC.
        assertEquals(millis("2030-06-02T05:10:00Z"), plain.departureEpoch)
        // The ISO duration PT1H is stored as 3600, a count of seconds.
        assertEquals(3600L, plain.duration)
    }

    @Test
    fun factoryReservationTypeFlags() {
        // With PNRONHOLD and HISTORICAL together, the reservation is eligible, hidden and not
        // paid. Because both codes are present, this case does not show which code sets which
        // flag.
        val onHold = reservation("ABC123", types = """{"code": "PNRONHOLD"}, {"code": "HISTORICAL"}""")
        assertTrue(onHold.eligible)
        assertTrue(onHold.hidden)
        assertFalse(onHold.paid)
        // AWARD on its own makes the reservation paid and not eligible.
        val award = reservation("DEF456", types = """{"code": "AWARD"}""")
        assertFalse(award.eligible)
        assertTrue(award.paid)
    }

    /**
     * The arrival string serves both as the segment's scheduled departure and, after "+0000"
     * becomes ":00Z" (for example "2030-06-01T07:10:00Z"), as the detail departureTimestamp. An
     * offset other than +0000 would leave a string that Instant.parse rejects.
     */
    private suspend fun store(code: String, user: String?, historical: Boolean, arrival: String): Reservation {
        val r = reservation(code, connections = """{"id": 1, "segments": [${segment(1, "1001", arrival)}]}""")
        r.externalId = user
        r.hidden = historical
        r.connections.single().detail!!.departureTimestamp = Instant.parse(arrival.replace("+0000", ":00Z")).toEpochMilli()
        dao.saveReservation(r)
        return r
    }

    @Test
    fun daoListsAUsersArchivedReservationsOnly() = runBlocking<Unit> {
        store("ACT001", "FB1", historical = false, arrival = "2030-06-01T07:10+0000")
        store("OLD001", "FB1", historical = true, arrival = "2020-06-01T07:10+0000")
        store("ACT002", "FB2", historical = false, arrival = "2030-06-01T07:10+0000")

        // Of the two FB1 reservations, only the hidden one is archived, and FB2's rows never
        // appear.
        assertEquals(listOf("OLD001"), dao.loadArchivedReservationListDeep("FB1", true).map { it.reservationId })
        // A null user matches no archived row here.
        assertTrue(dao.loadArchivedReservationListDeep(null, true).isEmpty())
    }

    @Test
    fun daoListsAUsersActiveReservationsOnly() = runBlocking<Unit> {
        store("ACT001", "FB1", historical = false, arrival = "2030-06-01T07:10+0000")
        store("OLD001", "FB1", historical = true, arrival = "2020-06-01T07:10+0000")

        // The hidden OLD001 is left out of the active list even though it belongs to FB1.
        assertEquals(listOf("ACT001"), dao.loadUserActiveReservationListDeep("FB1", true).map { it.reservationId })
    }

    @Test
    fun daoAddsRecentReservationsOnceAfterTheActiveOnes() = runBlocking<Unit> {
        store("ACT001", "FB1", historical = false, arrival = "2030-06-01T07:10+0000")
        store("RCT001", null, historical = false, arrival = "2026-12-10T07:10+0000")
        store("OLD001", null, historical = false, arrival = "2020-06-01T07:10+0000")

        // The cutoff is 2026-12-01. RCT001 has no user and departs on 2026-12-10, after the
        // cutoff, so it counts as recent. OLD001 also has no user but departs in 2020, so it is
        // excluded.
        val list = dao.loadActiveAndRecentReservationListDeep("FB1", millis("2026-12-01T00:00:00Z"), true)

        // The user's active reservation comes first, then the recent one, and each appears only
        // once.
        assertEquals(listOf("ACT001", "RCT001"), list.map { it.reservationId })
        // The recent reservation is loaded deep, with its connection and segment attached.
        assertEquals("1001", list[1].connections.single().segments.single().flightNumber)
    }

    @Test
    fun daoDeletingAReservationRemovesItsChildrenAndKeepsOthers() = runBlocking<Unit> {
        // One passenger with a ticket "074" that has a single coupon, number 1, for segment 1.
        val passengers = """{"id": 1, "firstName": "ANNA", "lastName": "JANSEN",
            "tickets": [{"number": "074", "ticketingDate": "2030-01-15", "ticketBooklets": [{"ticketCoupons": [{"number": 1, "segmentId": 1, "fareBasis": "Y"}]}]}]}"""
        dao.saveReservation(reservation("ABC123", passengers = passengers))
        // The second booking reuses the same passenger JSON but with ticket number 057. This keeps
        // the two tickets distinct, so deleting ABC123 can be checked against coupons that
        // survive.
        dao.saveReservation(reservation("DEF456", passengers = passengers.replace("\"074\"", "\"057\"")))

        dao.deleteReservationById("ABC123")

        // After the delete, the reservation row, its passengers and the coupons of its ticket 074
        // are all gone.
        assertFalse(dao.existsReservation("ABC123"))
        assertTrue(dao.findPassengersByReference("ABC123").isEmpty())
        assertTrue(dao.findTicketCoupons("074").isEmpty())
        // DEF456 is untouched: its single ticket still has its one coupon.
        val kept = dao.loadReservationDeep("DEF456", true)!!
        assertEquals(listOf(1), kept.passengers.single().tickets.single().detail!!.coupons.map { it.couponNumber })
    }
}
