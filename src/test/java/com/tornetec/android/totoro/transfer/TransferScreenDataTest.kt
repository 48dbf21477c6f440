package com.tornetec.android.totoro.transfer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.transfer.TransferComponent
import com.tornetec.android.totoro.transfer.extension.isCdgOrAmsSegment
import com.tornetec.android.totoro.transfer.extension.mapToSegmentUiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The transfer screen's data as the screen builds it from the transfers of booking TRF123 on the
 * stand-in server (LHR-AMS-LAX with 55 minutes at Schiphol, then LAX-CDG-AMS with 195 minutes).
 */
@RunWith(RobolectricTestRunner::class)
class TransferScreenDataTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = TransferComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server), DynatraceRepository())
    private val formatter = AppDateFormatter(StringProvider(app))

    @After
    fun stop() = server.close()

    private fun transfer() = runBlocking {
        component.getTransferLink(server.baseUrl + "mobile/transfer/v1/reservations/TRF123/transfers", "TRF123")!!
    }

    @Test
    fun aShortTransferShowsItsGatesAWarningAndTheShortConnectionPass() {
        val schiphol = SupportedAirport("AMS", "Schiphol", emptyList())

        val data = transfer().mapToSegmentUiData(formatter, 12, schiphol, isNearby = true)!!

        assertEquals("AMS", data.transferStationCode)
        assertEquals(listOf("D7", "E19"), listOf(data.arrivalGate, data.departureGate))
        assertEquals(Severity.Warning, data.notificationData?.severity)
        assertEquals("55min", data.notificationData?.transferDuration)
        assertEquals(12L, data.transferNextStepData?.walkingTime)
        assertTrue(data.transferNextStepData!!.isTransferAirportMapsEnable)
        assertEquals("E19", data.shortConnectionPassData?.gate)
        assertEquals("AMS", data.shortConnectionPassData?.airportCode)
        assertTrue(data.isCdgOrAmsSegment())
    }

    @Test
    fun aLongTransferIsInformationOnlyAndAnUnknownSegmentGivesNoScreenData() {
        val transfer = transfer()

        val paris = transfer.mapToSegmentUiData(formatter, 22, null, isNearby = false)!!

        assertEquals(Severity.Success, paris.notificationData?.severity)
        assertNull(paris.shortConnectionPassData?.gate)
        assertNull(transfer.mapToSegmentUiData(formatter, 99, null, isNearby = false))
    }
}
