/*
 * Drives BagTrackingComponent end to end against a StubServer, with an in-memory store so nothing
 * outlives the test. The tests look up bags by booking, read the stored flight back, file and read
 * missing-bag reports, and refresh the recovery list. They check both the returned objects and
 * what the store gives afterwards. Two tests close the server midway, so any later assertion that
 * still passes was answered without the network. The last test builds a second component whose
 * config provider narrows the milestone codes, and checks how FMBOperatingFlight normalises its
 * keys.
 */
package com.garneren.mobile.android.travelapi.bagtracking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingNotFoundException
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBOperatingFlight
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode
import com.garneren.mobile.android.travelapi.stubAuthorization
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BagTrackingComponentTest {

    /**
     * Robolectric, through the runner on the class, provides this Application. JUnit builds a new
     * test instance for each test method, so each test gets its own app, server and component.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * start() returns the server itself, so baseUrl is ready when the component below reads it.
     * This field must stay above the component field, because Kotlin initialises fields in order.
     */
    private val server = StubServer().start()
    /**
     * inMemory = true keeps the store in memory, so each test starts with it empty. The anonymous
     * IBagConfigProvider overrides nothing and still compiles, so every member of the interface
     * has a default, which is how the default milestone codes apply here.
     */
    private val component = BagTrackingComponent(
        app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server),
        inMemory = true, configProvider = object : IBagConfigProvider {}
    )

    /**
     * Runs after every test, failed ones included, so no server outlives its test.
     */
    @After
    fun stop() = server.close()

    @Test
    fun trackTheBagsOfABooking() = runBlocking {
        // The surname at the end must belong to the booking: in unknownReportOrBookingIsNotFound,
        // the same call with another surname throws BagTrackingNotFoundException.
        val data = component.callTrackMyBag("RT7K2M", "KL", "1001", "2030-06-01", "AMS", "LHR", false, "JANSEN")
        // Only bags checked in or loaded count: the child's bag, only screened, leaves her out.
        assertEquals(listOf("ANNA JANSEN"), data.passengersWithBags.map { it.getFullName() })
        // first throws NoSuchElementException when no bag has this tag, so a missing bag fails
        // here and not at the milestone check.
        val bag = data.bags.first { it.tagNumber == "KL123456" }
        // Milestones keep the codes they know, in order; the screening step is not one.
        assertEquals(listOf(MilestoneCode.CHECKIN, MilestoneCode.LOAD, MilestoneCode.ARRIVAL), bag.milestones.map { it.code })

        // Stored: the flight of the booking reads back with its passengers, bags and milestones,
        // and answers again without the server while fresh.
        server.close()
        // The server was closed just above, so a non-null result here shows that the track call
        // saved the flight. FMBOperatingFlight takes its values in a different order than
        // callTrackMyBag: carrier, number, origin, destination, date.
        val stored = component.fetchFmbData("RT7K2M", FMBOperatingFlight("KL", "1001", "AMS", "LHR", "2030-06-01"))!!
        // The stored flight holds two bags, in this order, while only one passenger was listed as
        // having bags.
        assertEquals(listOf("KL123456", "KL123457"), stored.bags.map { it.tagNumber })
        assertEquals("Loaded on KL1001", stored.bags.first().findMilestone(MilestoneCode.LOAD)!!.description)
        // A second track call with the server closed still returns both bags, which shows that the
        // component answers from the store here.
        assertEquals(2, component.callTrackMyBag("RT7K2M", "KL", "1001", "2030-06-01", "AMS", "LHR", false, "JANSEN").bags.size)
    }

    @Test
    fun reportAMissingBagAndReadItsDetails() = runBlocking {
        // Files the report under a name and a file reference. Its details are then read back below
        // by that reference.
        component.addRecoveryBagStatusDeep("MARTIN", "AMSKL12345")

        // !! turns a missing record into a NullPointerException, which fails the test at this
        // line.
        val info = component.getAdditionalInfo("AMSKL12345")!!
        assertEquals("AMS", info.station)
        assertEquals("TO_TEMP_ADDRESS", info.deliveryPreference)
        assertEquals("12 Rue de la Paix", info.address!!.addressLine)
        assertEquals("2030-06-10", info.alternateAddress!!.validityDate)
        assertEquals("OW5PQX", info.passenger!!.pnr)
        val bag = info.bags.single()
        // Triple compares the colour, type and material codes in one assertion, so a mismatch
        // shows all three together.
        assertEquals(Triple("BU", "22", "XXH"), Triple(bag.color, bag.type, bag.material))
        assertEquals("Blue jacket, Running shoes", bag.inventoryLetters.single().description)
        assertEquals("2030-06-02", info.flightSegments.single().ltDepartureDate)
        // isExpired is false for this report, unlike the one in aReportOlderThanItsLifeIsDropped.
        assertFalse(info.isExpired())

        // The recovery list names the bag by a tag, not by the file reference used to add the
        // report. Its statuses come back in this order.
        val bags = component.getAllRecoveryBagData(false, "KL")
        assertEquals(listOf("0074KL654321"), bags.map { it.tag })
        assertEquals(listOf("FILED", "TRACING"), bags.single().statuses.map { it.state })
        // Both lookups take the carrier code. The feature colours carry translated names, in the
        // order asserted.
        assertEquals("Lost & Found Schiphol", component.getBagStation("KL", "AMS")!!.name)
        assertEquals(listOf("Black", "Blue", "Red"), component.getBagFeatures("KL")!!.colors.map { it.translatedName })
    }

    @Test
    fun aReportOlderThanItsLifeIsDropped() = runBlocking {
        // This reference's record is past its life, as the isExpired check below shows.
        component.addRecoveryBagStatusDeep("MARTIN", "CDGAF54321")
        assertTrue(component.getAdditionalInfo("CDGAF54321")!!.isExpired())

        // After adding only an expired report, both the list call and the stored data come back
        // empty.
        assertTrue(component.getAllRecoveryBagData(false, "KL").isEmpty())
        assertTrue(component.getStoredRecoveryBagData().isEmpty())
    }

    @Test
    fun unknownReportOrBookingIsNotFound() = runBlocking {
        // The lambdas are suspend functions, so they can be called inside runBlocking. The loop
        // checks that both paths throw the same exception type.
        for (call in listOf<suspend () -> Unit>(
            { component.addRecoveryBagStatusDeep("MARTIN", "AMSKL99999") },
            { component.callTrackMyBag("RT7K2M", "KL", "1001", "2030-06-01", "AMS", "LHR", false, "SMITH") },
        )) {
            // fail() throws AssertionError, which the catch below does not take, so a call that
            // returns normally fails the test. Any other exception type also escapes and fails it.
            try {
                call()
                fail("expected not found")
            } catch (e: BagTrackingNotFoundException) {
            }
        }
        // A report that was not found leaves nothing in the store.
        assertTrue(component.getStoredRecoveryBagData().isEmpty())
    }

    @Test
    fun aRefreshKeepsOneCopyOfEachStatusAndTheFlowsCarryThem() = runBlocking {
        // The report is added and then refreshed twice. The assertions require exactly these two
        // states, so repeated refreshes must not duplicate them.
        component.addRecoveryBagStatusDeep("MARTIN", "AMSKL12345")
        component.getAllRecoveryBagData(true, "KL")
        component.getAllRecoveryBagData(true, "KL")

        assertEquals(listOf("FILED", "TRACING"), component.getStoredRecoveryBagData().single().statuses.map { it.state })
        // first() takes the flow's current value and ends collection, so the test cannot hang
        // waiting on the flow.
        assertEquals(listOf("FILED", "TRACING"), component.getAllRecoveryBagDataFlow().first().single().statuses.map { it.state })
        val info = component.getAllAdditionalInfoFlow().first().single()
        // The info read through the flow lists its bag by the tag from the recovery list.
        assertEquals(listOf("0074KL654321"), info.bags.map { it.tagNumber })
        assertEquals(listOf("KL1234"), info.flightSegments.map { it.flightNumber })
    }

    @Test
    fun milestonesFollowTheConfiguredCodesAndFlightKeysAreNormalised() = runBlocking {
        // A second component on the same server. Its provider keeps only two codes, so the load
        // step drops out of the bag's milestones.
        val onlyCheckinAndArrival = BagTrackingComponent(
            app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server), inMemory = true,
            configProvider = object : IBagConfigProvider {
                override fun getMilestoneCodes() = listOf(MilestoneCode.CHECKIN, MilestoneCode.ARRIVAL)
            }
        )
        val data = onlyCheckinAndArrival.callTrackMyBag("RT7K2M", "KL", "1001", "2030-06-01", "AMS", "LHR", false, "JANSEN")
        assertEquals(listOf(MilestoneCode.CHECKIN, MilestoneCode.ARRIVAL), data.bags.first { it.tagNumber == "KL123456" }.milestones.map { it.code })

        // Flight numbers are kept to three digits at least and a JN carrier reads as AF.
        assertEquals("AF" to "123", FMBOperatingFlight("JN", "0123", "CDG", "AMS", "2030-06-01").let { it.airlineCode to it.flightNumber })
        // A two-digit number is padded on the left to three digits: 12 becomes 012.
        assertEquals("012", FMBOperatingFlight("KL", "12", "AMS", "LHR", "2030-06-01").flightNumber)
        // A four-digit number is kept as is, so padding only ever lengthens.
        assertEquals("1001", FMBOperatingFlight("KL", "1001", "AMS", "LHR", "2030-06-01").flightNumber)
    }
}
