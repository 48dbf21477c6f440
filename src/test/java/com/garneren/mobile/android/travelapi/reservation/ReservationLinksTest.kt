/*
 * Uses the links on a retrieved RT7K2M reservation to call the component's update methods against
 * a StubServer. Covered areas are loyalty memberships, account linking, push subscriptions,
 * upgrade eligibility, unaccompanied minor contacts and form, contact email, trip summary and
 * cancellation. After each change the tests fetch the booking again, read the server's data
 * stores, or read the database to see the effect. refused() checks that a call fails with one
 * expected exception type and returns it for further checks. Each test gets a fresh server and
 * component.
 */
package com.garneren.mobile.android.travelapi.reservation

import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResMarketingFlightStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The calls the app makes to the links a stored reservation carries, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReservationLinksTest {

    private val server = StubServer().start()

    /**
     * Built on the running server's base URL, so it has to come after the server field.
     */
    private val component = tripReservationComponent(server.baseUrl)

    @After
    fun stop() = server.close()

    /**
     * Always fetches with refresh = true, so a call made after a change sees the server's current
     * state of the booking.
     */
    private suspend fun jansen() = component.getReservationDetails(null, "RT7K2M", "Jansen", null, refresh = true)!!

    /**
     * reified lets the catch test the caught value with is T. Any other throwable is rethrown
     * unchanged. fail() sits after the try, so its AssertionError is not caught by the catch. The
     * last throw gives the function an end, because fail() is declared to return nothing.
     */
    private inline fun <reified T : Throwable> refused(block: () -> Unit): T {
        try {
            block()
        } catch (e: Throwable) {
            if (e is T) return e
            throw e
        }
        fail("expected ${T::class.java.simpleName}")
        throw AssertionError()
    }

    @Test
    fun frequentFlyerMembershipIsChosenFromTheProgrammesThenAddedUpdatedAndDeleted() = runBlocking<Unit> {
        val reservation = jansen()
        // The programme list is fetched through the reservation's links.cancel.
        val programmes = component.getFrequentFlyerProgramList(reservation.links!!.cancel!!).loyaltyProgramCodeList
        assertTrue(programmes.any { it.code == "SKYPASS" && it.name == "SKYPASS" })

        val addLink = reservation.passengers[0].passengerLinks!!.cancelLink!!
        // Membership is added through the first passenger's passengerLinks.cancelLink, and success
        // is returned as true.
        assertTrue(component.addMembershipToReservation(addLink, "KE1234567", "SKYPASS", "SKYPASS"))
        // a Flying Blue number must belong to a member of the passenger's name
        val wrongName = refused<ReservationException.MyTripAddMemberShipException> {
            component.addMembershipToReservation(addLink, "2234567890", "FLYING_BLUE", "Flying Blue")
        }
        // The refusal keeps the server's error code.
        assertEquals("RESERVATION_UPDATE_FQTV_NO_MATCH_FOR_NAME", wrongName.code)

        // A fresh fetch shows the added membership. Its displayName is the entered number, and its
        // carrier code is "KE".
        val added = jansen().passengers[0].memberships.single()
        assertEquals(ResLoyaltyProgramCodeType.SKYPASS, added.programCode)
        assertEquals("KE1234567", added.displayName)
        assertEquals("KE", added.carrier?.code)
        // The update is sent to the value held in the membership's statusCode, with the new number
        // and the same carrier.
        assertTrue(component.updateMembershipToReservation(added.statusCode!!, "KE7654321", "SKYPASS", added.carrier?.code))
        assertEquals("KE7654321", jansen().passengers[0].memberships.single().displayName)

        // The delete is sent to the value held in the membership's description. Afterwards neither
        // passenger has a membership.
        assertTrue(component.deleteMembershipToReservation(added.description!!))
        assertTrue(jansen().passengers[0].memberships.isEmpty())
        assertTrue(jansen().passengers[1].memberships.isEmpty())
    }

    @Test
    fun reservationIsLinkedToTheUsersFlyingBlueAccount() = runBlocking<Unit> {
        val reservation = jansen()
        val link = reservation.passengers[0].passengerLinks!!.updateLink!!

        // Luc Martin's number is refused for Anna Jansen, and the stored booking stays anonymous
        refused<ReservationException.MyTripAddMemberShipException> {
            // The number is refused for this passenger, and the stored reservation keeps a null
            // externalId.
            component.linkReservationToFlyingBlue("2234567890", "RT7K2M", link, "2234567890")
        }
        assertNull(component.getReservationFromDataBase("RT7K2M")!!.externalId)

        // A matching number succeeds and sets the stored reservation's externalId to that number.
        component.linkReservationToFlyingBlue("1234567890", "RT7K2M", link, "1234567890")
        assertEquals("1234567890", component.getReservationFromDataBase("RT7K2M")!!.externalId)
        // Fetching with the linked number as the first argument shows a single FLYING_BLUE
        // membership on the first passenger.
        val membership = component.getReservationDetails("1234567890", "RT7K2M", "Jansen", null, refresh = true)!!
            .passengers[0].memberships.single()
        assertEquals(ResLoyaltyProgramCodeType.FLYING_BLUE, membership.programCode)
        assertEquals("1234567890", membership.displayName)
    }

    @Test
    fun deviceSubscribesToTheReservationAndLeavesIt() = runBlocking<Unit> {
        // Subscription calls go to the reservation's links.booking, and the server's
        // "push-subscriptions" store shows their effect.
        val link = jansen().links!!.booking!!
        val subscriptions = server.data.store("push-subscriptions")

        component.linkDeviceToReservation("pnm-1", link, true, "nl", "2030-05-01T10:00:00+02:00")
        // Subscribing stores an entry keyed "<booking code>/<device id>" that holds the language
        // code.
        assertEquals("nl", (subscriptions["RT7K2M/pnm-1"] as JsonObject)["language"].asJsonObject["code"].asString)
        // false unsubscribes, and the entry is removed, leaving the store empty.
        component.linkDeviceToReservation("pnm-1", link, false, "nl", "2030-05-02T10:00:00+02:00")
        assertTrue(subscriptions.isEmpty())

        // An empty device id fails with NetworkException and HTTP 422, not with a
        // ReservationException.
        val noDevice = refused<NetworkException> { component.linkDeviceToReservation("", link, true, "nl", "") }
        assertEquals(422, noDevice.httpCode)
    }

    @Test
    fun upgradeInAdvanceFollowsCabinsAndFlyingBlueMembership() = runBlocking<Unit> {
        val reservation = jansen()
        // both journeys in economy: cash upgrade offered, miles only to a Flying Blue member
        var eligibility = component.getUpgradeInAdvanceEligibility(reservation.links!!.payment!!, "RT7K2M")!!
        // Each connection has a priority matching its order. Both are upgradable, yet neither is
        // available before a membership exists.
        assertEquals(listOf(1L, 2L), eligibility.connections.map { it.priority })
        assertEquals(listOf(true, true), eligibility.connections.map { it.upgradable })
        assertEquals(listOf(false, false), eligibility.connections.map { it.available })

        // The result is not asserted. Its effect shows in the second eligibility read.
        component.addMembershipToReservation(reservation.passengers[0].passengerLinks!!.cancelLink!!, "1234567890", "FLYING_BLUE", "Flying Blue")
        eligibility = component.getUpgradeInAdvanceEligibility(reservation.links!!.payment!!, "RT7K2M")!!
        assertEquals(listOf(true, true), eligibility.connections.map { it.available })

        // a journey with a leg already in premium comfort is not upgraded
        val martin = component.getReservationDetails(null, "OW5PQX", "Martin", null, refresh = true)!!
        assertEquals(false, component.getUpgradeInAdvanceEligibility(martin.links!!.payment!!, "OW5PQX")!!.connections.single().upgradable)
    }

    @Test
    fun unaccompaniedMinorContactsAreKeptAndMakeTheHandlingForm() = runBlocking<Unit> {
        val link = jansen().links!!.help!!
        // Builds a passenger with one flight detail for segment 1 that has one DEPARTURE contact
        // and one DEPARTURE address. Only passengerNumber changes between calls.
        fun traveller(number: Int) = ResPassenger().apply {
            passengerNumber = number
            flightDetails = listOf(ResPassengerFlightDetail().apply {
                segmentNumber = 1
                umContacts = listOf(ResUMContact().apply {
                    contactType = ResUMContactType.DEPARTURE
                    firstName = "PIET"
                    lastName = "JANSEN"
                    title = "+31600000001"
                })
                umContactAddresses = listOf(ResUMContactAddress().apply {
                    contactType = ResUMContactType.DEPARTURE
                    street = "Keizersgracht 1"
                    city = "Amsterdam"
                    postalCode = "NL"
                    countryCode = "1015CJ"
                })
            })
        }

        // only a child travels as an unaccompanied minor
        val adult = refused<ReservationException.InputFieldValidationException> {
            // Passenger 1 is refused, and the message is the server's code "NOT_A_MINOR".
            component.updateUmnrInformation(link, listOf(traveller(1)))
        }
        assertEquals("NOT_A_MINOR", adult.message)

        // Passenger 2 is accepted. The change is checked on a fresh fetch of that passenger.
        component.updateUmnrInformation(link, listOf(traveller(2)))
        val lotte = jansen().passengers[1]
        // The contacts land on the segment 1 detail as sent, each field kept where it was put.
        val outbound = lotte.flightDetails.first { it.segmentNumber == 1 }
        assertEquals(listOf("PIET"), outbound.umContacts.map { it.firstName })
        assertEquals("+31600000001", outbound.umContacts.single().title)
        assertEquals("1015CJ", outbound.umContactAddresses.single().countryCode)
        // The segment 2 detail received nothing, and its seatNumber stays null.
        assertNull(lotte.flightDetails.first { it.segmentNumber == 2 }.seatNumber)

        // The segment 1 detail's seatNumber is used to fetch the form. The bytes are read as
        // US-ASCII to check the PDF header, the two names and the end marker.
        val form = String(component.getUmnrHandlingForm(outbound.seatNumber!!), Charsets.US_ASCII)
        assertTrue(form.startsWith("%PDF-"))
        assertTrue(form.contains("LOTTE JANSEN") && form.contains("PIET JANSEN"))
        // trimEnd allows whitespace after the end marker.
        assertTrue(form.trimEnd().endsWith("%%EOF"))
    }

    @Test
    fun contactEmailIsAddedThenChanged() = runBlocking<Unit> {
        val anna = jansen().passengers[0]
        // The address is added through the first passenger's detailsLink, with false as the third
        // argument.
        assertTrue(component.updateEmailContactDetails(anna.passengerLinks!!.detailsLink!!, "anna@example.org", false))
        val added = jansen().passengers[0].contactDetails.single()
        assertEquals("anna@example.org", added.value)

        // The change is sent to the added contact's description, with true as the third argument.
        assertTrue(component.updateEmailContactDetails(added.description!!, "anna.jansen@example.org", true))
        assertEquals("anna.jansen@example.org", jansen().passengers[0].contactDetails.single().value)

        val invalid = refused<ReservationException.InputFieldValidationException> {
            component.updateEmailContactDetails(added.description!!, "anna.example.org", true)
        }
        // A malformed address is refused, and the error path points at the email field.
        assertEquals("emailAddress.emailAddress", invalid.errorPath)
    }

    @Test
    fun tripSummaryIsSentToAValidAddressOnly() = runBlocking<Unit> {
        val link = jansen().links!!.boardingPass!!
        // The server's "trip-summaries" store, keyed by booking code, records the address.
        component.sendTripSummary(link, "anna@example.org")
        assertEquals("anna@example.org", server.data.store("trip-summaries")["RT7K2M"])

        refused<ReservationException.InputFieldValidationException> { component.sendTripSummary(link, "KL") }
        // The refused address does not replace the stored one.
        assertEquals("anna@example.org", server.data.store("trip-summaries")["RT7K2M"])
    }

    @Test
    fun itineraryIsCancelledOnceAndARefreshShowsIt() = runBlocking<Unit> {
        val reservation = jansen()
        // the rebooking eligibility link of the stored itinerary answers
        component.callRebookingEligibilityLink("RT7K2M")

        // Cancellation is sent to the reservation's links.flightStatus and returns a summary with
        // an ITINERARY_CANCELLED notification.
        val summary = component.cancelReservation(reservation.links!!.flightStatus!!)
        assertEquals(listOf("ITINERARY_CANCELLED"), summary.notifications.map { it.code })

        val cancelled = jansen()
        // After the refresh every segment's marketing status is CANCELLED.
        assertEquals(setOf(ResMarketingFlightStatusType.CANCELLED), cancelled.connections.flatMap { it.segments }.map { it.marketingStatus }.toSet())
        assertNull(cancelled.links!!.flightStatus)
        // The flightStatus and payment links are gone from the refreshed reservation.
        assertNull(cancelled.links!!.payment)
        // Reusing the old flightStatus link is refused with ResCancelBookingException.
        refused<ResCancelBookingException> { component.cancelReservation(reservation.links!!.flightStatus!!) }
    }
}
