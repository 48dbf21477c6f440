/*
 * Runs InFlightServicesViewModel against a booking that a real ReservationRepository fetches and
 * caches from a StubServer made for each test, with the view model's main work on
 * Dispatchers.Main.immediate, which under Robolectric runs on the main looper. The success path
 * builds the InspireRepository against the same server and waits for a Success state. The other
 * path swaps in the Inspire fake, which returns its one flight or throws, and checks that the
 * state stays Loading while a failure arrives on errorEventsFlow. booking() has to run before a
 * view model is given the reservation.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.inspire.InspireRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.Category
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.usecase.TripDetailEventParamUseCase
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import com.tornetec.android.totoro.mytrips.inflightservices.InFlightServicesViewModel
import com.tornetec.android.totoro.mytrips.inflightservices.data.InFlightServicesState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The in-flight services of a flight of a trip through InFlightServicesViewModel: the booking comes
 * from the stand-in reservation server (RT7K2M), the flight's cabins and amenities from the inspire
 * repository and the stand-in amenities server; the failing paths use an inspire repository that
 * knows one flight or fails.
 */
@RunWith(RobolectricTestRunner::class)
class InFlightServicesJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and stop()
     * closes it after that test.
     */
    private val server = StubServer().start()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    @After
    fun stop() = server.close()

    /**
     * findReservation fetches RT7K2M by code and passenger name and caches it. The cached copy is
     * read back afterwards, so the !! fails the test at once if nothing was cached under that
     * code.
     */
    private fun booking(): Reservation = runBlocking {
        reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true)
        reservations.getCachedReservation("RT7K2M")!!
    }

    @Test
    fun theServicesOfTheFlightsCabinAreShown() {
        val reservation = booking()
        val segment = reservation.getAllSegments().first()
        // The inspire repository as the app's module builds it, against the stand-in server.
        val inspire = InspireRepository(app, InspireComponent(app, TripTestConfig(server.baseUrl, "NL"), TripTestAuthorization(), false, TripTestDynatrace()))
        val viewModel = InFlightServicesViewModel(inspire, tracking(), MainDispatchers)

        // The flight is looked up by the booking and its first segment's number; the test then
        // waits for the state to turn Success.
        viewModel.retrieveAmenities(reservation, segment.segmentNumber)
        await { viewModel.state.value is InFlightServicesState.Success }

        // KL1001 Amsterdam - London flies an Embraer 190 (short haul): no cabin code of the booking
        // maps to another cabin, so the economy cabin's services show, without the long-haul ones.
        val shown = (viewModel.state.value as InFlightServicesState.Success).amenities
        // The list is compared in order, so the same codes in another order still fail this check.
        assertEquals(listOf("WIFI", "USB", "PRESS", "SNACK"), shown.map { it.code })
        assertEquals("Equipment", shown.first().category?.label)
    }

    @Test
    fun anUnknownFlightOrAFailedLookUpLeavesTheScreenLoading() {
        val reservation = booking()
        val viewModel = InFlightServicesViewModel(Inspire(flight()), tracking(), MainDispatchers)
        // Segment 99 is this test's unknown flight, and with nothing found the state is still
        // Loading once the looper has been drained.
        viewModel.retrieveAmenities(reservation, 99)
        idle()
        assertEquals(InFlightServicesState.Loading, viewModel.state.value)

        val failing = InFlightServicesViewModel(Inspire(null, fails = true), tracking(), MainDispatchers)
        val errors = mutableListOf<Exception>()
        // Collecting starts before retrieveAmenities, so an error emitted during the call is not
        // missed. It runs on Main.immediate, the dispatcher the view model is given here, and is
        // cancelled once an error has arrived so it does not outlive the test.
        val collecting = kotlinx.coroutines.CoroutineScope(Dispatchers.Main.immediate).launch { failing.errorEventsFlow.collect { errors += it } }
        failing.retrieveAmenities(reservation, reservation.getAllSegments().first().segmentNumber)
        await { errors.isNotEmpty() }
        collecting.cancel()
        // A failed look-up only emits an error event and leaves the state on Loading.
        assertEquals(InFlightServicesState.Loading, failing.state.value)
    }

    private fun tracking() = TripDetailEventTracking(unused<IFirebaseRepository>(), TripDetailEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase())

    /**
     * The two cabins have distinct amenity codes, so the codes shown reveal which cabin the view
     * model picked.
     */
    private fun flight() = Flight().apply {
        cabinClasses = listOf(
            CabinClass().apply { code = "BUSINESS"; amenities = listOf(amenity("LIEFLAT")) },
            CabinClass().apply { code = "ECONOMY"; amenities = listOf(amenity("WIFI"), amenity("MEALS")) },
        )
    }

    /**
     * The label is the lowercase code (WIFI gives wifi), and every amenity shares the EQUIPMENT
     * category.
     */
    private fun amenity(code: String) = Amenity(code, "https://img.example/$code.png", null, code.lowercase(), Category("EQUIPMENT", "Equipment"), null)

    /** Knows one flight; any look-up of another flight finds nothing. */
    private class Inspire(private val flight: Flight?, private val fails: Boolean = false) : IInspireRepository by unused<IInspireRepository>() {
        // With fails set, every call throws IllegalStateException; otherwise it returns the held
        // flight, or an empty list when built with null.
        override suspend fun getFlightsForReservations(reservations: List<Reservation>, forceRealInspire: Boolean?): List<Flight> {
            if (fails) throw IllegalStateException("inspire down")
            return listOfNotNull(flight)
        }

        // Answers the held flight whatever identifier is asked, or null when built without one.
        override fun getFlightByIdentifier(identifier: com.garneren.mobile.android.cul.reservation.model.AmenitiesIdentifier): Flight? = flight
    }

    /**
     * Ten rounds of draining the main looper with a 20 ms sleep each, so about 200 ms in all,
     * letting work posted from other threads in between also run.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Only the main immediate dispatcher is set, so the view model's coroutines on it run on the
     * Robolectric main looper that idle() drains.
     */
    private object MainDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Main.immediate
    }
}
