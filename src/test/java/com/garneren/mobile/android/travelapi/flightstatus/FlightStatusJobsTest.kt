/*
 * Checks the flight status component against a local stub server with an in-memory store. Lookups
 * are fetched over HTTP once and then answered from the database. Each test uses the server and
 * component fields, which JUnit builds anew for every test instance, and `stop` closes the server
 * afterwards. Closing the server partway through a test is how the tests prove that a later answer
 * came from storage rather than from the network. The tests cover single flights, not-found
 * placeholders, errors that reach the caller, route searches, resaved legs, capped favorites with
 * refresh and removal, and disruption certificates.
 */
package com.garneren.mobile.android.travelapi.flightstatus

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.disruptioncertificate.DisruptionCertificateComponent
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import java.io.File
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class FlightStatusJobsTest {

    /**
     * Started per test instance; its `baseUrl` goes into the config, so every component call below
     * reaches this stub.
     */
    private val server = StubServer().start()
    /**
     * The in-memory store belongs to this instance, so a cached answer in a test can only come
     * from calls made earlier in that same test.
     */
    private val component = FlightStatusComponent(
        ApplicationProvider.getApplicationContext(),
        TripTestConfig(server.baseUrl),
        TripTestAuthorization(),
        TripTestDynatrace(),
        inMemory = true,
    )

    /**
     * Runs after every test, including those that already closed the server to force reads from
     * storage.
     */
    @After
    fun stop() = server.close()

    /**
     * Turns an ISO-8601 UTC instant into epoch milliseconds, the form the component takes times
     * in; an instant at 05:10Z gives the millisecond count of that moment.
     */
    private fun millis(utc: String) = Instant.parse(utc).toEpochMilli()

    @Test
    fun flightStatusByNumberAndDateIsFetchedThenServedFromTheDatabase() = runBlocking<Unit> {
        // KL 1001 leaves Amsterdam at 07:10 local, 05:10 UTC in summer.
        val status = component.retrieveFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "1001", "AMS", null, 3_600_000)
        assertNotNull(status)
        assertEquals("KL", status!!.airlineCode)
        assertEquals(FlightStatusType.ON_TIME, status.flightStatusPublic)
        val leg = status.flightLegs.single()
        assertEquals("AMS", leg.departure.airportCode)
        assertEquals("LHR", leg.arrival.airportCode)
        assertEquals("D4", leg.departure.gateNumber)
        // local wall time kept as if GMT, and the real instant
        assertEquals(millis("2030-06-01T07:10:00Z"), leg.departure.localScheduledTime)
        assertEquals(millis("2030-06-01T05:10:00Z"), leg.departure.utcScheduledTime)
        assertEquals(4200L, leg.scheduledFlightDuration)

        // With the server closed, the identical lookup can only succeed from the stored row, so a
        // matching id and an equal leg prove the cache path.
        server.close()
        val cached = component.retrieveFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "1001", "AMS", null, 3_600_000)
        assertEquals(status.id, cached!!.id)
        assertEquals(leg, cached.flightLegs.single())
        // `observeFlightStatus` takes only the time, airline and number, and must emit the same
        // stored object.
        assertEquals(cached, component.observeFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "1001").first())
    }

    @Test
    fun aFlightTheServerDoesNotKnowIsKeptAsNotFound() = runBlocking<Unit> {
        // The stub does not know 9999, yet the call returns a non-null status flagged `isNotFound`
        // instead of null or an exception.
        val status = component.retrieveFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "9999", "AMS", null, 3_600_000)
        assertTrue(status!!.isNotFound)
        server.close()
        // the placeholder answers until its refresh date has passed
        assertTrue(component.retrieveFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "9999", "AMS", null, 3_600_000)!!.isNotFound)
    }

    @Test
    fun otherErrorsReachTheCaller() = runBlocking<Unit> {
        try {
            // A malformed start time makes the server answer 400, and that error reaches the
            // caller as a `TravelApiException`. The unknown flight above is instead turned into a
            // placeholder.
            component.retrieveFlightStatusList("not-a-date", "2030-06-01T00:00:00Z")
            fail("no error")
        } catch (e: TravelApiException) {
            assertEquals(400, e.httpErrorCode)
        }
    }

    @Test
    fun routeSearchShowsEachDaysDisruption() = runBlocking<Unit> {
        // A three-day window from AMS to LHR gives one status per day, in day order.
        val statuses = component.retrieveFlightStatusList(
            "2030-06-01T00:00:00Z", "2030-06-03T23:59:59Z", departureAirportCode = "AMS", arrivalAirportCode = "LHR",
        )
        assertEquals(
            listOf(FlightStatusType.ON_TIME, FlightStatusType.DELAYED_DEPARTURE, FlightStatusType.CANCELLED),
            statuses.map { it.flightStatusPublic },
        )
        // a cancelled flight is only chosen when no other flight of the window flies
        val best = component.retrieveFlightStatusCall(millis("2030-06-03T05:10:00Z"), "KL", "1001", "AMS", "U", 3_600_000)
        assertEquals(FlightStatusType.CANCELLED, best!!.flightStatusPublic)
        // A 90_000_000 ms window, 25 hours, reaches back to the second day's delayed flight, which
        // is chosen over the cancelled one.
        val flying = component.retrieveFlightStatusCall(millis("2030-06-03T05:10:00Z"), "KL", "1001", "AMS", "U", 90_000_000)
        assertEquals(FlightStatusType.DELAYED_DEPARTURE, flying!!.flightStatusPublic)
    }

    @Test
    fun savingAStatusAgainReplacesItsLegs() = runBlocking<Unit> {
        // The same flight is fetched and saved twice; the store must then hold one status with one
        // leg, not a doubled leg list.
        repeat(2) {
            component.retrieveFlightStatus(millis("2030-06-01T05:10:00Z"), "KL", "1001", "AMS", true, 3_600_000)
        }
        val stored = component.observeFlightStatuses().first()
        assertEquals(1, stored.size)
        assertEquals(1, stored.single().flightLegs.size)
    }

    @Test
    fun favoritesKeepTheNewestUpToTheCapAndCanBeRemoved() = runBlocking<Unit> {
        // A second component with `favoriteCleanupDays = 2`, so that of the three favorites saved
        // below the oldest is dropped.
        val capped = FlightStatusComponent(
            ApplicationProvider.getApplicationContext(), TripTestConfig(server.baseUrl), TripTestAuthorization(),
            TripTestDynatrace(), inMemory = true, favoriteCleanupDays = 2,
        )
        // Departures on the first, second and fourth day; each becomes its own status with its own
        // id.
        val days = listOf("2030-06-01T05:10:00Z", "2030-06-02T05:10:00Z", "2030-06-04T05:10:00Z")
        val statuses = days.map { capped.retrieveFlightStatus(millis(it), "KL", "1001", "AMS", true, 3_600_000)!! }
        statuses.forEach {
            capped.saveFavorite(it, "AMS", "KL")
            // The 5 ms pause separates the saves in time, which lets the cap tell the newest
            // favorites from the oldest.
            Thread.sleep(5)
        }
        assertEquals(statuses.drop(1).map { it.id }.toSet(), capped.getFavorites().map { it.flightStatusId }.toSet())

        val favorite = capped.findFavorite(statuses.last().id, "AMS")!!
        // The label is the airline code followed by the number. The favored time is the local
        // 07:10 kept as if UTC, as for legs.
        assertEquals("KL1001", favorite.flightLabel)
        assertEquals(millis("2030-06-04T07:10:00Z"), favorite.favoredFlightLegDepartureTime)
        // a refresh looks each favorite up again around its local departure time
        val refreshed = capped.refreshAllFavorites(forceRefresh = true)
        assertEquals(statuses.drop(1).map { it.id }.toSet(), refreshed.map { it.flightStatusId }.toSet())
        // After refresh, the second-day favorite shows as delayed, which matches the route search
        // above.
        assertEquals(FlightStatusType.DELAYED_DEPARTURE, refreshed.first { it.flightStatusId == statuses[1].id }.flightStatus!!.flightStatusPublic)
        // Removal is keyed by status id and airport, and leaves only the second-day favorite.
        capped.removeFavorite(statuses.last().id, "AMS")
        assertEquals(listOf(statuses[1].id), capped.observeFavorites().first().map { it.flightStatusId })
    }

    @Test
    fun disruptionCertificateIsFoundAndDownloaded() = runBlocking<Unit> {
        // Built on its own, with only the config and authorization, apart from the flight
        // component.
        val certificates = DisruptionCertificateComponent(TripTestConfig(server.baseUrl), TripTestAuthorization())
        val found = certificates.getDisruptionCertificate("KL", "1001", "2030-06-02", "AMS", "LHR", "app")
        assertEquals("DELAY", found.single().type)
        // A day without a disruption gives an empty list, not an error.
        assertEquals(emptyList<Any>(), certificates.getDisruptionCertificate("KL", "1001", "2030-06-01", "AMS", "LHR", "app"))
        // `nanoTime` keeps the directory name distinct for each run; the directory is deleted at
        // the end.
        val dir = File(System.getProperty("java.io.tmpdir"), "certificates-" + System.nanoTime())
        val file = certificates.downloadDisruptionCertificate(found.single(), dir, "certificate.pdf")
        // Every PDF file starts with `%PDF`, so this checks that the downloaded body was written
        // to the file.
        assertTrue(file.readText().startsWith("%PDF"))
        dir.deleteRecursively()
    }
}
