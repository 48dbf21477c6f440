/*
 * Checks PassengersViewModel against a StubServer made for each test. The booking is fetched into
 * a real ReservationRepository before the view model is built, so the view model can find RT7K2M
 * by its code alone. The view model runs on IoDispatchers, off the main looper, so the tests wait
 * on its state instead of idling a looper. Each test picks a passenger, loads the programme list,
 * sets a programme and a number, asks for the membership, and then reads the server's memberships
 * store to see whether the addition reached it.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.AddFrequentFlyerNumberDataState
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The passengers of a trip and their frequent flyer numbers through PassengersViewModel, with the
 * reservation repository as the app joins it, against the stand-in reservation server (booking
 * RT7K2M: Anna and Lotte Jansen).
 */
@RunWith(RobolectricTestRunner::class)
class PassengersJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    @After
    fun stop() = server.close()

    private fun viewModel(): PassengersViewModel {
        // The fetch runs before the view model is built, so the booking is already in the
        // repository the view model is handed along with only the code.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        return PassengersViewModel(
            "RT7K2M", TripDetailDataHelper(), reservations, unused(), SignedOut, featuresOff,
            PassengerDetailsEventTracking(unused()), PassengerDetailsGTMEventTracking(unused()), IoDispatchers,
        )
    }

    /**
     * Empty emissions are skipped and the first non-empty passenger list is taken. The 20_000 ms
     * limit ends the test with a TimeoutCancellationException after 20 s instead of letting it
     * hang when no list comes.
     */
    private fun PassengersViewModel.passengers(): List<ReservationPassenger> =
        runBlocking { withTimeout(20_000) { getPassengersFlow(emptyList()).first { it.isNotEmpty() } } }

    @Test
    fun aPassengerAddsAFrequentFlyerNumber() {
        val viewModel = viewModel()
        val anna = viewModel.passengers().first { it.name == "ANNA JANSEN" }
        assertEquals("AJ", anna.initials)

        // The programme list has to be loaded before a programme can be picked from
        // frequentFlyerPrograms. The programme and the number are set by passenger id before
        // addFrequentFlyerMembership sends them.
        viewModel.getFrequentFlyerProgramList()
        await { viewModel.frequentFlyerPrograms.value.isNotEmpty() }
        val skyMiles = viewModel.frequentFlyerPrograms.value.first { it.code == "SKYMILES" }
        viewModel.updateLoyaltyProgram(anna.id, skyMiles)
        viewModel.updateLoyaltyNumber(anna.id, "DL4455667")
        viewModel.addFrequentFlyerMembership(anna)

        await { viewModel.getAddFrequentFlyerState() == AddFrequentFlyerNumberDataState.MembershipUpdated }
        // The server keys a stored membership as booking code, passenger id and programme code
        // joined by slashes.
        assertTrue(server.data.store("memberships").containsKey("RT7K2M/${anna.id}/SKYMILES"))
    }

    @Test
    fun aNumberTheProgrammeRefusesEndsInAnError() {
        val viewModel = viewModel()
        val anna = viewModel.passengers().first { it.name == "ANNA JANSEN" }
        viewModel.getFrequentFlyerProgramList()
        await { viewModel.frequentFlyerPrograms.value.isNotEmpty() }
        viewModel.updateLoyaltyProgram(anna.id, viewModel.frequentFlyerPrograms.value.first { it.code == "SKYMILES" })
        viewModel.updateLoyaltyNumber(anna.id, "12")
        viewModel.addFrequentFlyerMembership(anna)

        await { viewModel.getAddFrequentFlyerState() is AddFrequentFlyerNumberDataState.Error }
        assertTrue(server.data.store("memberships").isEmpty())
    }

    /** Remote feature flags off, as before the configuration is loaded. */
    private val featuresOff: IFeatureRepository = answering<IFeatureRepository>()
}
