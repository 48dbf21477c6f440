/*
 * Drives CheckinRepository against a StubServer over HTTP. The init block builds the repository on
 * a CheckinClient aimed at the server's base URL. The main test then follows the links each
 * response returns: groups, passenger selection, check-in, delivery options, raw boarding passes
 * and cancellation, so each step needs the links of the one before it. A second test checks the
 * API error for an unknown name, and a third calls gateDeadline directly. JUnit builds a fresh
 * instance for every test, so each test starts its own server, and stop closes it.
 */
package com.garneren.mobile.android.checkin_api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinPassengerRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.gateDeadline
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CheckinJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the instance is built, so the base URL is ready for the client built in init.
     */
    private val server = StubServer().start()
    private val repository: CheckinRepository

    init {
        // FirebaseApp keeps its default app for the whole process, and every test instance runs
        // this block again. The isEmpty check stops it from calling initializeApp a second time,
        // which throws for an existing default app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // Both reporting methods discard their input, so client errors are not recorded anywhere
        // during these tests.
        val dynatrace = object : IDynatraceRepository {
            override fun reportException(errorName: String, e: Exception) {}
            override fun reportErrorCode(errorName: String, errorCode: Int) {}
        }
        repository = CheckinRepository(app, CheckinClient(StubApiConfig(server.baseUrl), StubAuthorization, dynatrace), inMemory = true)
    }

    @After
    fun stop() = server.close()

    /**
     * Posts the groups request for CHK123 with one passenger name. An exception from the call
     * leaves runBlocking and reaches the caller, which the not-found test relies on. The !! turns
     * a null result into a NullPointerException.
     */
    private fun startCheckin(lastName: String = "Jansen"): CheckinGroups = runBlocking {
        repository.submitCheckinGroups(server.baseUrl + "checkin/v2/groups",
            CheckinGroupsRequest(bookingCode = "CHK123", passengers = listOf(CheckinPassengerRequest(lastName = lastName))))!!
    }

    /**
     * One status per selected passenger. single() throws unless each passenger has exactly one
     * flight detail, so every use also asserts a one-flight booking.
     */
    private fun CheckinGroups.statuses() = selectedPassengerList.map { it.passengerFlightDetailList.single().checkinStatus }

    @Test
    fun aPassengerIsCheckedInGetsABoardingPassAndIsCancelled() = runBlocking {
        val groups = startCheckin()
        assertEquals(listOf("JAN", "ANNA"), groups.selectedPassengerList.map { it.firstName })
        assertEquals("KL", groups.connectionList.single().segmentList.single().operatingFlightSegment?.operatingFlight?.carrier?.code)

        // take(1) selects JAN alone, so every later status list has one entry. The result carries
        // the checkin link that the next step posts to.
        val selected = repository.retrieveCheckinGroupsForPassengers(groups.links!!.selectPassengersLink!!.href!!, "CHK123",
            groups.selectedPassengerList.take(1))!!
        val accepted = repository.checkinWithPromptAnswers(true, selected.links!!.checkinLink!!.href!!, selected, null, emptyList())
        assertEquals(listOf(CheckinStatus.ACCEPTED), accepted.statuses())
        assertEquals("12A", accepted.selectedPassengerList.single().passengerFlightDetailList.single().seatAssignmentList.single().seat?.number)

        // The accepted groups carry the delivery-options link. The single() below asserts there is
        // one delivery document, for JAN.
        val options = repository.getDeliveryOptions(accepted.links!!.deliveryOptionsLink!!.href!!)!!
        assertEquals(listOf(CheckinDeliveryType.EBP, CheckinDeliveryType.RAW_DATA_EBP, CheckinDeliveryType.PDF),
            options.passengerDeliveryDocumentList.single().boardingPassDeliveryTypes)

        // Passes are stored under the booking code and read back by that same code; single()
        // asserts exactly one pass.
        repository.requestBoardingPasses("CHK123", CheckinDeliveryType.RAW_DATA_EBP, options)
        val pass = repository.getBoardingPassRawData("CHK123").single()
        assertEquals(listOf("JAN", "JANSEN", "12A", "CDG"), listOf(pass.firstName, pass.lastName, pass.assignedSeat, pass.arrivalStationCode))
        assertEquals(listOf("KL", "1227", "1"), listOf(pass.airlineCode, pass.flightNumber, pass.boardingTerminal))
        assertEquals(DateImmutable.parseDateTime("2030-06-02T07:00"), pass.gateClosingTimeInMillis)

        // Cancellation goes through getCheckinPassengers with the cancel link, the accepted
        // passengers and their connections, and JAN goes back to NOT_CHECKED_IN.
        val cancelled = repository.getCheckinPassengers(accepted.links!!.cancelCheckinLink!!.href!!, accepted.selectedPassengerList,
            accepted.connectionList, "CHK123")!!
        assertEquals(listOf(CheckinStatus.NOT_CHECKED_IN), cancelled.statuses())
    }

    @Test
    fun aBookingNotFoundForTheNameFailsWithTheApiError() {
        // The cast throws and fails the test if nothing was thrown (null) or if another exception
        // type was thrown.
        val error = runCatching { startCheckin(lastName = "Smith") }.exceptionOrNull() as CheckinException
        assertEquals("No reservation CHK123 for this name", error.error?.description)
    }

    @Test
    fun aGateClosingAfterMidnightFallsOnTheNextDay() {
        // The gate time 00:10 is earlier in the day than the 23:40 departure, so the deadline
        // rolls over to 3 June; 23:55 is later, so it stays on 2 June.
        assertEquals(DateImmutable.parseDateTime("2030-06-03T00:10"), gateDeadline("2030-06-02T23:40", "00:10"))
        assertEquals(DateImmutable.parseDateTime("2030-06-02T23:55"), gateDeadline("2030-06-02T23:40", "23:55"))
    }
}
