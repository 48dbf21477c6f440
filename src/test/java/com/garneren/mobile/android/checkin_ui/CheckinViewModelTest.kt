/*
 * Drives CheckinViewModel through passenger selection and check-in on booking CHK456, served by a
 * CheckinTestBackend with its real check-in and reservation repositories behind the view model.
 * The init block starts check-in before any view model exists, so viewModel() finds the groups and
 * then waits for the screen state to reach Success. Each action is followed by settle, which idles
 * the main looper and waits for a condition on the relevant state. Outcomes are read both from the
 * view model and from the cached check-in groups.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The check-in screen's view model on booking CHK456 of the stand-in server (two passengers on
 * KL1001), with the real CheckinFeatureRepository and reservation repository behind it.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each test gets its own instance, so this backend and the check-in started in init are fresh
     * for every test and are closed in stop.
     */
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin

    init {
        backend.startCheckinOfChk456()
    }

    @After
    fun stop() = backend.close()

    /**
     * Returns only after the screen's check-in state is Success, so every test starts from loaded
     * passengers.
     */
    private fun viewModel() = backend.checkinViewModel().also { it.settle { it.checkinUiStateValue.checkinDataState == CheckinDataState.Success } }

    /** Runs the main looper until [done] holds (the view model's IO calls are real). */
    private fun CheckinViewModel.settle(done: () -> Boolean) {
        // idle() first runs the work already queued on the main looper. await then keeps checking
        // done and fails with the message if it never holds.
        shadowOf(Looper.getMainLooper()).idle()
        await({ "check-in view model still busy" }, done)
    }

    /**
     * Reads one status per selected passenger from the cache. single() fails if a passenger has
     * more than one flight detail.
     */
    private fun statuses() = checkin.getCheckinGroupsFromCache("CHK456")!!.selectedPassengerList
        .map { it.passengerFlightDetailList.single().checkinStatus }

    @Test
    fun theScreenShowsTheBookingsPassengersAndChecksThemIn() {
        val viewModel = viewModel()
        val ui = viewModel.checkinUiStateValue
        assertEquals(2, ui.checkinPassengerList.size)
        assertEquals("LHR", ui.headerArrivalCityIataCode)
        assertEquals(1, ui.flightDetailState.size)

        viewModel.checkinPassengers()
        // Check-in reports its outcome through the dangerous goods state, so that is the state the
        // test waits on.
        viewModel.settle { viewModel.dangerousGoodsStateValue.dangerousGoodsDataState != CheckinDataState.Loading }

        assertEquals(CheckinDataState.Success, viewModel.dangerousGoodsStateValue.dangerousGoodsDataState)
        assertTrue(viewModel.dangerousGoodsStateValue.shouldNavigate)
        assertEquals(listOf(CheckinStatus.ACCEPTED, CheckinStatus.ACCEPTED), statuses())
    }

    @Test
    fun aPassengerTakenOutOfTheSelectionIsNotCheckedIn() {
        val viewModel = viewModel()
        val second = viewModel.editPassengerStateValue.passengerList[1]

        // Unselects the passenger at index 1. The change stays pending until selectPax sends it.
        viewModel.setPassengerCheckinState(false, 1)
        assertTrue(viewModel.hasPendingPassengerChanges())
        viewModel.selectPax()
        viewModel.settle { viewModel.editPassengerStateValue.editPassengerDataState == CheckinDataState.Success }
        assertEquals(listOf(second.id), viewModel.checkinUiStateValue.removedPassengerList.map { it.id })

        viewModel.checkinPassengers()
        viewModel.settle { viewModel.dangerousGoodsStateValue.dangerousGoodsDataState == CheckinDataState.Success }

        val accepted = checkin.getCheckinGroupsFromCache("CHK456")!!.selectedPassengerList
            .filter { p -> p.passengerFlightDetailList.any { it.checkinStatus == CheckinStatus.ACCEPTED } }
        assertEquals(1, accepted.size)
        assertTrue(accepted.none { it.id == second.id })
    }

    @Test
    fun aRefusedSelectionResetsTheEditListToTheGroupsPassengers() {
        val viewModel = viewModel()

        // With both passengers unselected, the selection is refused. The edit list is reset so
        // that every passenger is FOR_CHECKIN, and nothing is recorded as removed.
        viewModel.setPassengerCheckinState(false, 0)
        viewModel.setPassengerCheckinState(false, 1)
        viewModel.selectPax()
        viewModel.settle { viewModel.editPassengerStateValue.editPassengerDataState is CheckinDataState.Error }

        val error = viewModel.editPassengerStateValue.editPassengerDataState as CheckinDataState.Error
        assertEquals(1, error.action)
        assertEquals("Unknown passenger selected", viewModel.getPassengerErrorMessage())
        assertEquals(listOf(PassengerState.FOR_CHECKIN, PassengerState.FOR_CHECKIN), viewModel.editPassengerStateValue.passengerList.map { it.paxState })
        assertEquals(emptyList<Any>(), viewModel.checkinUiStateValue.removedPassengerList)
    }

    @Test
    fun anAddedPassengerNeedsAThirteenDigitTicketAndALastName() {
        val viewModel = viewModel()

        // Twelve digits are refused and thirteen are accepted, and clearing the last name makes
        // the input invalid again.
        viewModel.updateTicketNumberInput("074123456789")
        viewModel.updateLastNameInput("DE VRIES")
        assertEquals(false, viewModel.isAddPassengerValid())
        viewModel.updateTicketNumberInput("0741234567890")
        assertEquals(true, viewModel.isAddPassengerValid())
        viewModel.updateLastNameInput("")
        assertEquals(false, viewModel.isAddPassengerValid())
    }
}
