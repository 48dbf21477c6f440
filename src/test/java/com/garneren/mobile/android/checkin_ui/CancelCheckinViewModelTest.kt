/*
 * Runs CancelCheckinViewModel against a CheckinTestBackend. The init block checks in both
 * passengers of CHK456 and keeps the cached groups as checkedIn. The view model works
 * asynchronously, so each test moves it forward with settle: it idles the main looper, then waits
 * for a condition. State is read from getUiState() and from the feature repository's cache for
 * CHK456. Both the success test and the error test compare against the snapshot taken in init.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cancel check-in view model on booking CHK456 of the stand-in server (two passengers on
 * KL1001, both checked in first), with the real CheckinFeatureRepository behind it.
 */
@RunWith(RobolectricTestRunner::class)
class CancelCheckinViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin
    private val checkedIn: CheckinGroups

    private val firebase = unused<IFirebaseRepository>()

    init {
        // Both passengers must end ACCEPTED here; the first test relies on this when it counts the
        // accepted passengers.
        runBlocking { checkin.checkInPassengers(true, backend.startCheckinOfChk456(), null) }
        // Snapshot taken before any cancellation. It supplies the selection link and passengers
        // used to reselect both, and it is the value the error test compares the cache against.
        checkedIn = checkin.getCheckinGroupsFromCache("CHK456")!!
    }

    @After
    fun stop() = backend.close()

    /**
     * The dispatcher object overrides nothing, so every dispatcher comes from DispatcherProvider's
     * default members.
     */
    private fun viewModel(bookingCode: String) = CancelCheckinViewModel(
        bookingCode = bookingCode,
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        checkinFeatureRepository = checkin,
        checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
        checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
        dispatcher = object : DispatcherProvider {},
    )

    /** Runs the main looper until [done] holds (the view model's IO calls are real). */
    private fun settle(done: () -> Boolean) {
        // Runs the main-thread work already queued, such as work the view model posted, before
        // await starts polling.
        shadowOf(Looper.getMainLooper()).idle()
        await({ "cancel check-in view model still busy" }, done)
    }

    /**
     * Ids of the cached CHK456 passengers with any ACCEPTED flight. It reads the cache, so it
     * reflects whichever groups the repository stored last.
     */
    private fun accepted() = checkin.getCheckinGroupsFromCache("CHK456")!!.selectedPassengerList
        .filter { p -> p.passengerFlightDetailList.any { it.checkinStatus == CheckinStatus.ACCEPTED } }
        .map { it.id }

    @Test
    fun theCheckinOfOneOfTheTwoPassengersIsCancelled() {
        val viewModel = viewModel("CHK456")
        // The cards and passenger rows are built only once the groups are loaded, so this wait
        // comes before setupFlightListCardsAndPaxData.
        settle { viewModel.getUiState().checkinGroup != null }
        viewModel.setupFlightListCardsAndPaxData()
        settle { viewModel.getUiState().cancelCheckinPassengerList.size == 2 }
        // One flight card, because both passengers share one flight.
        assertEquals(1, viewModel.getUiState().flightListCardDataList.size)
        val first = viewModel.getUiState().cancelCheckinPassengerList[0].id

        // Every passenger starts marked for cancelling; the first is kept checked in.
        viewModel.updateCancelPassengerState(0, false)
        viewModel.cancelCheckin()
        // shouldNavigate turns true when the cancellation has finished.
        settle { viewModel.getUiState().shouldNavigate }

        assertEquals(CheckinDataState.Success, viewModel.getUiState().checkinDataState)
        // The groups now hold the cancelled passenger alone; selecting both again shows the first
        // one still checked in.
        assertEquals(emptyList<String?>(), accepted())
        val both = checkedIn.selectedPassengerList
        // Reselecting both passengers through the original selection link refills the cache with
        // both, so accepted() lists only the one still checked in.
        runBlocking { checkin.updatePassengers(checkedIn.links!!.selectPassengersLink!!.href!!, "CHK456", both) }
        assertEquals(listOf(first), accepted())
    }

    @Test
    fun withoutCheckinGroupsTheCancellationEndsInAnError() {
        val viewModel = viewModel("NOPE99")
        // The test waits for Loading, the state the view model shows for a booking without groups.
        settle { viewModel.getUiState().checkinDataState == CheckinDataState.Loading }

        viewModel.cancelCheckin()
        settle { viewModel.getUiState().checkinDataState is CheckinDataState.Error }

        // The failed cancel leaves both passengers accepted and the cache equal to the snapshot.
        assertEquals(2, accepted().size)
        assertEquals(checkedIn, checkin.getCheckinGroupsFromCache("CHK456"))
    }
}
