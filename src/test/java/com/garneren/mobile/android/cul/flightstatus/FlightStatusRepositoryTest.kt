/*
 * Fetches flight statuses for carrier KL through FlightStatusRepository. Its flight status
 * component (kept in memory) and its disruption certificate component both point at the same
 * StubServer. A departure fixed at 05:10 UTC, together with a flight number and origin, selects
 * the server's answer. Flight 1001 from AMS yields one leg landing at LHR, while 9999 yields a
 * non-null status flagged as not found.
 */
package com.garneren.mobile.android.cul.flightstatus

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.disruptioncertificate.DisruptionCertificateComponent
import com.garneren.mobile.android.travelapi.flightstatus.FlightStatusComponent
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** A flight's status through FlightStatusRepository as RespositoryModule builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FlightStatusRepositoryTest {

    private val server = StubServer().start()
    private val repository = FlightStatusRepository(
        "KL",
        FlightStatusComponent(ApplicationProvider.getApplicationContext(), TripTestConfig(server.baseUrl), TripTestAuthorization(), TripTestDynatrace(), inMemory = true),
        DisruptionCertificateComponent(TripTestConfig(server.baseUrl), TripTestAuthorization()),
    )
    /**
     * Parsed from a UTC instant so the identifier's departure does not shift with the test
     * machine's zone.
     */
    private val departure = Instant.parse("2030-06-01T05:10:00Z").toEpochMilli()

    @After
    fun stop() = server.close()

    @Test
    fun aFlightOfTheScheduleHasItsStatusAndAnUnknownOneIsNotFound() = runBlocking<Unit> {
        val status = repository.fetchFlightStatus(FlightStatusIdentifier(departure, "KL", "1001", "AMS"), true)!!
        assertEquals("LHR", status.flightLegs.single().arrival.airportCode)

        // Same departure, carrier and origin as above; only the flight number differs. The !!
        // means "not found" must come back as a status object rather than as null.
        assertTrue(repository.fetchFlightStatus(FlightStatusIdentifier(departure, "KL", "9999", "AMS"), true)!!.isNotFound)
    }
}
