/*
 * Runs ManageMyBookingRepository over a CheckinTestBackend, which supplies the server, the
 * reservation repository and the check-in repository. Every other dependency is a recording proxy
 * that appends its calls to the shared calls list. The import helper subscribes to import events
 * before starting an invalidation, then checks the event against the returned task id. The later
 * tests import first and then refresh, remove or sort steps. Side effects that finish in the
 * background are awaited by polling calls under a timeout, and the last test goes from a UMNR
 * update through import to a shared PDF file.
 */
package com.garneren.mobile.android.cul.mmb

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.CheckinTestBackend
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.mmb.model.createAncillariesStep
import com.garneren.mobile.android.cul.mmb.model.createCheckinGroupsStep
import com.garneren.mobile.android.cul.mmb.model.createReservationStep
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.cul.umnr.UmnrPdfShareHelper
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.test.await
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Manage my booking (import, refresh, remove a booking) through ManageMyBookingRepository joined
 * as RespositoryModule joins it, with the reservation and check-in repositories against the
 * stand-in server. The repositories of the steps these jobs don't run only record their calls.
 */
@RunWith(RobolectricTestRunner::class)
class ManageMyBookingRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    /**
     * Every recording proxy appends here while holding the list's own lock, since the repository
     * may call its dependencies from other threads than the test's.
     */
    private val calls = mutableListOf<String>()
    private val reservations = backend.reservations
    private val user = User()

    /** A repository of a step not run here: answers nothing and records what was asked. */
    private inline fun <reified T> recording(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        synchronized(calls) { calls += "${T::class.simpleName}.${method.name}" }
        // Returning null serves Unit methods and nullable results alike. A proxied method with a
        // primitive return type would throw when called.
        null
    } as T

    /**
     * Arguments are positional: the second is the backend's check-in repository and the fifth its
     * reservation repository. The other seven positions are recording proxies, and an eighth proxy
     * is handed to FirebasePerformanceTracking.
     */
    private val mmb = ManageMyBookingRepository(
        recording(), backend.checkin, recording(), recording(), reservations, recording(), recording(), recording(), recording(),
        FirebasePerformanceTracking(recording()),
    )

    @After
    fun stop() = server.close()

    private fun import(bookingCode: String, lastName: String) = runBlocking {
        // The collector is started, and given a turn by yield, before the import begins. Without
        // that, collection might only start after the event was emitted, and if the stream does
        // not replay, the await would time out.
        val event = async { mmb.observeImportReservationEvents().first() }
        yield()
        // Requests only the RESERVATION step; the returned id is the task id the awaited event
        // must carry.
        val id = mmb.performInvalidateReservation(user, bookingCode, lastName, true, null, listOf(ManageMyBookingTopics.RESERVATION))
        // The 20-second bound turns a missing event into a test failure rather than a hang. The
        // event is returned so callers can cast it to Success or check for Failure.
        withTimeout(20_000) { event.await() }.also { assertEquals(id, it.taskId) }
    }

    /**
     * Booking ids held right now in the reservation repository's user state, read from the
     * StateFlow's current value without waiting.
     */
    private fun held() = reservations.getUserStateFlow().value.reservations.map { it.reservationId }

    @Test
    fun importingABookingHoldsItAndRegistersItForNotifications() {
        // The booking is imported with a lower-case code, yet the held id is asserted in upper
        // case. The cast fails the test if the import reports a Failure.
        val event = import("rt7k2m", "JANSEN") as OnImportReservationEvent.Success

        assertEquals("RT7K2M", event.data.reservationId)
        assertEquals(listOf("RT7K2M"), held())
        // the booking is registered for notifications and the request's duration tracked, once it ends
        runBlocking { withTimeout(20_000) { while ("INotificationRepository.addReservation" !in calls || "IFirebaseRepository.sendGTMEvent" !in calls) yield() } }
    }

    @Test
    fun aBookingTheServerDoesNotKnowFailsAndIsNotHeld() = runBlocking<Unit> {
        val failed = import("ZZZ999", "NOBODY")
        assertTrue(failed is OnImportReservationEvent.Failure)

        // A fresh random UUID is this run's task id. toList collects until the flow completes, so
        // the flow must end after its single, failed step.
        val steps = mmb.performInvalidateReservationFlow(user, "ZZZ999", "NOBODY", true, null, java.util.UUID.randomUUID(), listOf(ManageMyBookingTopics.RESERVATION)).toList()
        assertEquals(listOf(ManageMyBookingTopics.RESERVATION), steps.map { it.topic })
        assertNotNull(steps.single().exception)
        assertEquals(emptyList<String>(), held())
        // Waits for the loading flag to drop to false, so the test ends only after the failed run
        // has cleared it.
        withTimeout(20_000) { mmb.observeLoading().first { !it } }
    }

    @Test
    fun refreshingAHeldBookingLeavesItHeldAndEndsItsSteps() = runBlocking<Unit> {
        import("RT7K2M", "JANSEN")

        // Requests both RESERVATION and FLIGHT_STATUS. The flight-status work goes to a recording
        // proxy, so its only trace is the call name asserted below.
        val steps = mmb.performInvalidateReservationFlow(user, "RT7K2M", "JANSEN", true, null, java.util.UUID.randomUUID(), listOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.FLIGHT_STATUS)).toList()

        // Compared as sets, so the order in which the two steps are emitted does not matter.
        assertEquals(setOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.FLIGHT_STATUS), steps.map { it.topic }.toSet())
        assertNull(steps.first { it.topic == ManageMyBookingTopics.RESERVATION }.exception)
        assertTrue("IFlightStatusRepository.fetchFlightStatusesForReservations" in calls)
        assertEquals(listOf("RT7K2M"), held())
    }

    @Test
    fun removingABookingDropsItAndItsAlarmsCalendarAndNotifications() = runBlocking<Unit> {
        import("RT7K2M", "JANSEN")
        val reservation = reservations.getUserStateFlow().value.reservations.single()

        // The removal and its side effects complete asynchronously, which is why the waits below
        // poll the state flow and calls instead of asserting at once.
        mmb.updateReservation(reservation)

        withTimeout(20_000) { reservations.getUserStateFlow().first { it.reservations.isEmpty() } }
        withTimeout(20_000) { while ("INotificationRepository.removeReservation" !in calls || "IAndroidCalendarRepository.removeReservationEvents" !in calls) yield() }
        // getAlarm is only checked for having been called; the proxy answers it with null.
        assertTrue("IAlarmRepository.getAlarm" in calls)
    }

    @Test
    fun stepsRunAfterWhatTheyDependOnAndAMissingDependencyIsRefused() {
        // Steps go in as ancillaries, check-in groups, reservation, and must come out as
        // reservation, check-in groups, ancillaries.
        val ordered = mmb.sortByDependencies(listOf(createAncillariesStep(), createCheckinGroupsStep(), createReservationStep()))
        assertEquals(listOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.CHECKINGROUPS, ManageMyBookingTopics.ANCILLARIES), ordered.map { it.topic })

        // Without the check-in groups step, ancillaries has an unmet dependency and the sort
        // throws IllegalStateException.
        val refused = runCatching { mmb.sortByDependencies(listOf(createAncillariesStep(), createReservationStep())) }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)
    }

    /** The handling form of an unaccompanied minor of a held booking is downloaded and shared as a PDF (the trip's share). */
    @Test
    fun theHandlingFormOfAnUnaccompaniedMinorIsDownloadedAndSharedAsAPdf() = runBlocking<Unit> {
        // Lotte (passenger 2) flies the first flight alone; the contact seeing her off is given
        val component = tripReservationComponent(server.baseUrl)
        // Details are fetched with refresh = true. The help link is where updateUmnrInformation
        // sends the update, and each !! fails the test if the booking lacks it.
        val link = component.getReservationDetails(null, "RT7K2M", "Jansen", null, refresh = true)!!.links!!.help!!
        // Only passenger 2 on segment 1 gets a DEPARTURE contact and address. The contact's name
        // is what the PDF check at the end searches for.
        component.updateUmnrInformation(link, listOf(ResPassenger().apply {
            passengerNumber = 2
            flightDetails = listOf(ResPassengerFlightDetail().apply {
                segmentNumber = 1
                umContacts = listOf(ResUMContact().apply { contactType = ResUMContactType.DEPARTURE; firstName = "PIET"; lastName = "JANSEN" })
                umContactAddresses = listOf(ResUMContactAddress().apply { contactType = ResUMContactType.DEPARTURE; city = "Amsterdam" })
            })
        }))
        import("RT7K2M", "JANSEN")

        // The import above must come first, because the service is given the reservation
        // repository and a booking code rather than the booking itself.
        val forms = UmnrFormDownloadService(reservations, DefaultDispatcherProvider()).downloadUmnrHandlingForms("RT7K2M", listOf(1))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UmnrPdfShareHelper.share(activity, forms)
        // Sharing may start its activity later, so the test waits until Robolectric records a
        // started activity.
        await({ "the share sheet" }) { shadowOf(activity).peekNextStartedActivity() != null }

        // The started intent wraps the actual send intent under EXTRA_INTENT, which is where the
        // type and stream are read from.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        // the provider's shared_image folder, under the app's files
        val pdf = File(app.filesDir, uri.path!!).readBytes().toString(Charsets.US_ASCII)
        // Decoding as ASCII keeps the PDF header and any uncompressed text searchable. The name
        // check passes only if the contact's name is written into the file as plain text.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("PIET JANSEN"))
    }
}
