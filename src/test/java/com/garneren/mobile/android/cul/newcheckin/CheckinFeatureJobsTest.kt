/*
 * Drives CheckinFeatureRepository through a CheckinTestBackend, whose reservation and check-in
 * repositories share one server. The backend's startCheckinOfChk456 returns the check-in groups of
 * booking CHK456. Each test starts check-in first, later calls take their links from those groups,
 * and the results are read back from the cache by booking code. The acceptance, boarding-pass and
 * cancellation tests build on checkInAll. The last two then refresh the held booking through
 * checkInReservation before reading passes or cancelling.
 */
package com.garneren.mobile.android.cul.newcheckin

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.CheckinTestBackend
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.AdvancePassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SelectedForCheckinGroupRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SupplementaryDocumentRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Check-in of a booking the app holds, through CheckinFeatureRepository joined as RespositoryModule
 * joins it (reservation repository, check-in API repository, wallet, context), against the
 * stand-in server: booking CHK456, two passengers on KL1001.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinFeatureJobsTest {

    /**
     * Each test instance gets its own backend, which stop closes after the test.
     */
    private val backend = CheckinTestBackend(ApplicationProvider.getApplicationContext())
    private val reservations = backend.reservations
    private val checkin = backend.checkin

    @After
    fun stop() = backend.close()

    private fun start(): CheckinGroups = backend.startCheckinOfChk456()

    /**
     * Reads the groups last stored for CHK456; the !! fails the test if nothing has been cached
     * yet.
     */
    private fun cached() = checkin.getCheckinGroupsFromCache("CHK456")!!

    /**
     * Each passenger must have exactly one flight detail, since the booking has one flight; single
     * throws otherwise.
     */
    private fun CheckinGroups.statuses() = selectedPassengerList.map { it.passengerFlightDetailList.single().checkinStatus }

    /**
     * Starts check-in and confirms the passengers of the started groups. It returns the cached
     * groups, which reflect the state after confirmation rather than the groups passed in.
     */
    private fun checkInAll() = runBlocking {
        val groups = start()
        checkin.checkInPassengers(true, groups, null)
        cached()
    }

    @Test
    fun startingCheckinOfAHeldBookingShowsItsPassengersAndFlight() = runBlocking {
        val groups = start()

        assertEquals(listOf("PIETER", "ELLEN"), groups.selectedPassengerList.map { it.firstName })
        val flight = groups.connectionList.single().segmentList.single().operatingFlightSegment?.operatingFlight
        assertEquals(listOf("KL", "1001"), listOf(flight?.carrier?.code, flight?.number))
        // The flow for CHK456 emits groups equal to those start returned, so starting check-in
        // also caches them.
        assertEquals(groups, checkin.observeCheckinGroups("CHK456").first())
    }

    @Test
    fun selectingOnePassengerLeavesTheOtherOutOfTheCheckin() = runBlocking {
        val groups = start()
        val pieter = groups.selectedPassengerList.first()

        // Sends only Pieter through the groups' select-passengers link; the cache then lists him
        // alone.
        checkin.updatePassengers(groups.links!!.selectPassengersLink!!.href!!, "CHK456", listOf(pieter))

        assertEquals(listOf("PIETER"), cached().selectedPassengerList.map { it.firstName })
    }

    /**
     * Builds a request for passenger P1 carrying one PASSPORT document, with the expiry date as
     * the only field that varies between tests.
     */
    private fun passport(expiry: String) = PassengerInformationRequest(
        connectionRequests = null,
        selectedForCheckinGroup = listOf(SelectedForCheckinGroupRequest(
            AdvancePassengerInformationRequest("NL", null,
                SupplementaryDocumentRequest("NL", null, expiry, "PIETER", "NX1234567", null, "DE VRIES", "PASSPORT"),
                null, null, null),
            dateOfBirth = "1980-04-12", genderCode = "M", id = "P1", infant = null)),
        termsAndConditions = null,
    )

    @Test
    fun travelDocumentsAreSentAndShownOnThePassenger() = runBlocking {
        val groups = start()

        // The document with the 2034 expiry is accepted. The cached passenger then carries the
        // nationality and document number that were sent.
        checkin.updatePassengerInformation(groups.links!!.passengerInformationLink!!.href!!, passport("2034-01-31"), "CHK456")

        val api = cached().selectedPassengerList.first().advancePassengerInformation!!
        assertEquals("NL", api.nationality?.code)
        assertEquals("NX1234567", api.apiDocumentList.single().checkinDocument?.number)
    }

    @Test
    fun aDocumentExpiringBeforeTheFlightIsRefusedWithTheApiError() = runBlocking {
        val groups = start()

        // An expiry of 2030-05-31 is refused with a CheckinException carrying the API's
        // description. The cast fails the test if nothing, or another type, is thrown.
        val error = runCatching {
            checkin.updatePassengerInformation(groups.links!!.passengerInformationLink!!.href!!, passport("2030-05-31"), "CHK456")
        }.exceptionOrNull() as CheckinException

        assertEquals("The document of P1 expires before the flight", error.error?.description)
        // The refused update leaves the cached passenger without any advance passenger
        // information.
        assertEquals(null, cached().selectedPassengerList.first().advancePassengerInformation)
    }

    @Test
    fun confirmingCheckinAcceptsThePassengersWithASeatEach() {
        val accepted = checkInAll()

        // Both passengers end up ACCEPTED, with seats 12A and 13A in passenger order.
        assertEquals(listOf(CheckinStatus.ACCEPTED, CheckinStatus.ACCEPTED), accepted.statuses())
        assertEquals(listOf("12A", "13A"), accepted.selectedPassengerList.map {
            it.passengerFlightDetailList.single().seatAssignmentList.single().seat?.number
        })
    }

    @Test
    fun theTripRefreshAfterCheckinStoresTheBoardingPasses() = runBlocking {
        checkInAll()

        // Refreshes the held booking after confirmation; the passes, images and delivery options
        // asserted below are read only after this call.
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)

        val passes = checkin.getBoardingPasses("CHK456")
        assertEquals(listOf("PIETER" to "12A", "ELLEN" to "13A"), passes.map { it.firstName to it.assignedSeat })
        // Two images, one for each passenger's boarding pass.
        assertEquals(2, checkin.getBoardingPassImages("CHK456").size)
        assertTrue(checkin.getDeliveryOptions("CHK456")!!.passengerDeliveryDocumentList.isNotEmpty())
    }

    @Test
    fun cancellingTheWholeCheckinReleasesThePassengersAndDropsTheBoardingPasses() = runBlocking {
        val accepted = checkInAll()
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)

        // Saving the accepted groups with their full passenger list and false releases everyone.
        // This is confirmed by both statuses returning to NOT_CHECKED_IN and by the empty list of
        // boarding passes.
        checkin.saveCheckinPassengers(accepted, accepted.selectedPassengerList, false)

        assertEquals(listOf(CheckinStatus.NOT_CHECKED_IN, CheckinStatus.NOT_CHECKED_IN), cached().statuses())
        assertEquals(emptyList<Any>(), checkin.getBoardingPasses("CHK456"))
    }
}
