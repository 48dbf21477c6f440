/*
 * Drives BagTrackingRepository against a StubServer through a BagTrackingComponent built with
 * inMemory = true and an IBagConfigProvider that overrides nothing, so it keeps the interface's
 * defaults. The single test builds a reservation segment and turns it into an operating flight for
 * a HappyFlowIdentifier, then fetches the bags. It then checks that the cache lookup and the
 * observed flow, both keyed by booking code and segment, return what the fetch produced. The fetch
 * comes first, so the two reads find the stored data.
 */
package com.garneren.mobile.android.cul.bagtracking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.bagtracking.model.HappyFlowIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.toOperatingFlight
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.bagtracking.BagTrackingComponent
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.reservation.entity.ResCarrier
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.stubAuthorization
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BagTrackingRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BagTrackingComponent(
        app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server),
        inMemory = true, configProvider = object : IBagConfigProvider {}
    )
    // The check-in repository is only read to pick eligible segments, which these calls do not do.
    private val checkin = Proxy.newProxyInstance(
        ICheckinFeatureRepository::class.java.classLoader, arrayOf(ICheckinFeatureRepository::class.java)
    ) { _, method, _ -> error("not expected: ${method.name}") } as ICheckinFeatureRepository
    private val repository = BagTrackingRepository(component, checkin)

    @After
    fun stop() = server.close()

    @Test
    fun aSegmentsBagsAreFetchedThenReadFromTheCache() = runBlocking {
        // The reservation keeps the operating flight number in operatingFlightNumber and the airports
        // in departureAirportCode/arrivalAirportCode.
        val segment = ResSegment().apply {
            operatingCarrier = ResCarrier().apply { code = "KL" }
            operatingFlightNumber = "1001"
            departureAirportCode = "AMS"
            arrivalAirportCode = "LHR"
            // The epoch millis come from 09:00 in the JVM's default zone, so the instant is
            // 2030-06-01 09:00 local time whatever the machine's offset.
            initialLocalDeparture = LocalDateTime.of(2030, 6, 1, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        // The same operating flight serves as the identifier's flight and as the only entry of its
        // flight list, under booking code RT7K2M.
        val identifier = HappyFlowIdentifier("RT7K2M", segment.toOperatingFlight(), 2, listOf(segment.toOperatingFlight()))

        val fetched = repository.fetchFMBData(identifier, false, "JANSEN")
        assertEquals(listOf("KL123456", "KL123457"), fetched.bags.map { it.tagNumber })

        // Reads back by booking code and the original segment rather than by the identifier. The
        // !! fails the test if these keys find nothing stored by the fetch.
        assertEquals(fetched.bags.map { it.tagNumber }, repository.getFMBDataFromCache("RT7K2M", segment)!!.bags.map { it.tagNumber })
        // The flow's first emission is read, so the data must already be cached; otherwise the !!
        // fails on a null.
        assertEquals("2030-06-01", repository.observeFMBData("RT7K2M", segment).first()!!.flightDate)
    }
}
