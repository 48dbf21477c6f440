/*
 * Runs TransferComponent against a local StubServer with stub configuration and authorization. It
 * covers fetching a booking's transfers, saving and reloading them with their transfer information
 * and short connection pass, and two failure paths. Each test instance starts its own server, and
 * stop closes it after the test.
 */
package com.garneren.mobile.android.travelapi.transfer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment
import com.garneren.mobile.android.travelapi.transfer.enums.TransferNotificationCriticalityEnum
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class TransferComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The component is built with the real app context, a config that points at the stub server,
     * and an authorization provider from stubAuthorization, so its requests carry a token the
     * server accepts.
     */
    private val component = TransferComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server), DynatraceRepository())

    @After
    fun stop() = server.close()

    /**
     * The path is appended to baseUrl with no separator added in between.
     */
    private fun link(bookingCode: String) = server.baseUrl + "mobile/transfer/v1/reservations/$bookingCode/transfers"

    @Test
    fun transfersAreFetchedWithTheirCriticalityAndKeptForTheBooking() = runBlocking {
        // For TRF123 the stub returns segments 12 and 22, with 55 and 195 minutes, criticality
        // CRITICAL and OK, and a short connection pass only on segment 12.
        val transfer = component.getTransferLink(link("TRF123"), "TRF123")!!
        assertEquals(listOf(12L, 22L), transfer.segments.map { it.resSegmentId })
        assertEquals(listOf(55L, 195L), transfer.segments.map { it.timeDurationInMinutes })
        assertEquals(listOf(TransferNotificationCriticalityEnum.CRITICAL, TransferNotificationCriticalityEnum.OK),
            transfer.segments.map { it.criticalityCode })
        assertEquals("E19", transfer.segments.first().shortConnectionPass?.departureGate)

        // The transfer is saved first, and only then read back by booking code, so the following
        // assertions check what survives the round trip through storage.
        component.saveTransfer(transfer)
        val stored = component.findTransferByBookingCode("TRF123")!!
        assertEquals(transfer.segments.map { it.resSegmentId }, stored.segments.map { it.resSegmentId })
        // The arrival and the departure information of each transfer come back with it.
        val first = stored.segments.first { it.resSegmentId == 12L }
        // The arrival entry (gate D7) comes before the departure entry (gate E19).
        assertEquals(listOf("D7" to true, "E19" to false), first.transferInformationList.map { it.gateName to it.isArrival })
        assertEquals("0601", first.transferInformationList.single { !it.isArrival }.flightNumber)
        assertEquals("E19", first.shortConnectionPass?.departureGate)
        // The segment without a pass still has none after reloading.
        assertNull(stored.segments.first { it.resSegmentId == 22L }.shortConnectionPass)
    }

    @Test
    fun aStoredSegmentGetsNoPassOfAnotherBookingWithTheSameSegmentId() = runBlocking {
        component.saveTransfer(component.getTransferLink(link("TRF123"), "TRF123")!!)
        // This is a second booking with the same resSegmentId 12 and no pass. Reloading it must
        // not pick up TRF123's pass, so a stored pass has to be matched by booking code as well as
        // by segment id.
        component.saveTransfer(Transfer("OTHER1", listOf(TransferSegment(resSegmentId = 12L, bookingCode = "OTHER1"))))
        assertNull(component.findTransferByBookingCode("OTHER1")!!.segments.single().shortConnectionPass)
    }

    @Test
    fun anUnknownBookingGivesNoTransferAndAMissingTokenAnError() = runBlocking {
        // An unknown booking still returns a non-null transfer, only with no segments. Since
        // nothing was saved, looking it up afterwards gives null.
        assertTrue(component.getTransferLink(link("NOPE00"), "NOPE00")!!.segments.isEmpty())
        assertNull(component.findTransferByBookingCode("NOPE00"))

        // This provider offers "forged" both as the access token and as the result of a refresh,
        // so a refresh cannot produce a token the stub server accepts.
        val unsigned = TransferComponent(app, StubTravelConfig(server.baseUrl), object : com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider {
            override fun getAccessToken() = "forged"
            override fun getRefreshToken(): String? = null
            override fun refreshAccessToken(authorizationInError: String) = "forged"
        }, DynatraceRepository())
        val error = runCatching { unsigned.getTransferLink(link("TRF123"), "TRF123") }.exceptionOrNull()
        // The cast fails the test if no exception was thrown or if it was of another type.
        assertEquals(401, (error as TravelApiException).httpErrorCode)
    }
}
