/*
 * Builds a TransferComponent against a StubServer for each test and turns the transfers fetched
 * for booking TRF123 into transfer-screen data with mapToSegmentUiData. It checks gates,
 * notification severity, next-step and short-connection-pass data, and how missing departure times
 * are handled. The last test drives TransferViewModel instead: a ReservationRepository first
 * stores booking CNX789. View models are then built before and after the transfer feature is
 * switched on through Firebase Remote Config defaults. Each instance has its own server, closed
 * after its test.
 */
package com.tornetec.android.totoro.transfer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.transfer.TransferRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.travelapi.transfer.TransferComponent
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import com.tornetec.android.totoro.transfer.analytics.TransferEventTracking
import com.tornetec.android.totoro.transfer.analytics.TransferGTMEventTracking
import com.tornetec.android.totoro.transfer.data.TransferDataState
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
    /**
     * Built per test instance from that instance's server URL, so tests never share a backend.
     */
    private val component = TransferComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server), DynatraceRepository())
    private val formatter = AppDateFormatter(StringProvider(app))

    @After
    fun stop() = server.close()

    /**
     * Blocks the test thread until the link call returns; the non-null assertion fails the test
     * when no transfer comes back.
     */
    private fun transfer() = runBlocking {
        component.getTransferLink(server.baseUrl + "mobile/transfer/v1/reservations/TRF123/transfers", "TRF123")!!
    }

    @Test
    fun aShortTransferShowsItsGatesAWarningAndTheShortConnectionPass() {
        // Only this test passes a supported airport, and only here is the airport-maps flag
        // asserted true.
        val schiphol = SupportedAirport("AMS", "Schiphol", emptyList())

        val data = transfer().mapToSegmentUiData(formatter, 12, schiphol, isNearby = true)!!

        assertEquals("AMS", data.transferStationCode)
        assertEquals(listOf("D7", "E19"), listOf(data.arrivalGate, data.departureGate))
        // The 55-minute connection gives Warning, whereas the 195-minute one mapped in the next
        // test gives Success.
        assertEquals(Severity.Warning, data.notificationData?.severity)
        assertEquals("55min", data.notificationData?.transferDuration)
        assertEquals(12L, data.transferNextStepData?.walkingTime)
        assertTrue(data.transferNextStepData!!.isTransferAirportMapsEnable)
        // The pass carries the same gate as departureGate, E19, and the transfer station's code.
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
        // The same transfer mapped with a segment argument of 99 returns null rather than
        // throwing.
        assertNull(transfer.mapToSegmentUiData(formatter, 99, null, isNearby = false))
    }

    @Test
    fun aDepartureWithAMissingOrEmptyTimeStillGivesTheTransferScreenItsGate() {
        // Each call fetches a fresh transfer, so one case's edits never reach the other. It
        // rewrites every non-arrival entry of each segment with change and maps with the first
        // test's segment argument.
        fun departing(change: (TransferInformation) -> TransferInformation) = transfer().apply {
            segments.forEach { segment -> segment.transferInformationList = segment.transferInformationList.map { if (it.isArrival) it else change(it) } }
        }.mapToSegmentUiData(formatter, 12, null, isNearby = false)!!

        val noTime = departing { it.copy(actualTime = null, estimatedTime = null, scheduledTime = null) }
        assertEquals("E19", noTime.departureGate)
        assertNull(noTime.departureTime)
        // Unlike absent times, an empty actual time still yields a departure time, the dash, while
        // the gate stays E19.
        val emptyTime = departing { it.copy(actualTime = "") }
        assertEquals(listOf("E19", "-"), listOf(emptyTime.departureGate, emptyTime.departureTime))
    }

    /**
     * The transfer screen of booking CNX789 (Paris - Amsterdam, then Amsterdam - New York the next
     * morning) as TransferViewModel loads it: the reservation found by its code and name links its
     * journey to its transfers. The transfer API is a remote-config feature, off by default: then
     * nothing is loaded and the screen shows its error; switched on, the Amsterdam transfer.
     */
    @Test
    fun theTransferScreenLoadsTheTransferTheReservationLinksOnceTheFeatureIsOn() {
        // initializeApp throws when the default app already exists, hence the guard;
        // FirebaseRemoteConfig.getInstance below needs that default app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))
        // Must run before the view models below are built, since they are handed this same
        // repository.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("CNX789", "BAKKER", "JAN"), true) }
        val firebase = unused<IFirebaseRepository>()
        // Makes a new FeatureRepository and view model per call, so the second is built only after
        // the defaults change.
        fun screen(): TransferViewModel {
            val features = FeatureRepository("NL")
            return TransferViewModel(2, "CNX789", SupportedAirport("AMS", "Schiphol", emptyList()), reservations, TransferRepository(component, features),
                TransferEventTracking(firebase), TransferGTMEventTracking(firebase), features, formatter, object : DispatcherProvider {})
        }

        val off = screen()
        // Waits only for the state to leave Loading, so whatever outcome comes first is the one
        // asserted.
        await({ "state ${off.state.value}" }) { off.state.value != TransferDataState.Loading }
        assertTrue(off.state.value is TransferDataState.Error)

        // setDefaultsAsync returns a task; the next line polls until it completes before the
        // enabled view model is built.
        val served = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("FEATURE_TRANSFER_API" to """{"enabled":true,"exceptionMarkets":[]}"""))
        await { served.isComplete }
        val on = screen()
        // Waits for Success itself. An Error state would make this time out after about 400 × 50
        // ms = 20 s, with the state in the message.
        await({ "state ${on.state.value}" }) { on.state.value is TransferDataState.Success }
        val data = (on.state.value as TransferDataState.Success).data
        assertEquals("AMS", data.transferStationCode)
        // B13 and E18, not TRF123's D7 and E19, show the data come from the transfer linked to
        // CNX789.
        assertEquals(listOf("B13", "E18"), listOf(data.arrivalGate, data.departureGate))
        assertEquals(Severity.Success, data.notificationData?.severity)
    }
}
