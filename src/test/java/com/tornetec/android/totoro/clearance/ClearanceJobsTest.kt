/*
 * Drives ClearanceViewModel end to end over a real ClearanceRepository on
 * PassengerClearanceComponent, which talks to a StubServer started for each test instance and
 * closed after each test. Each test builds a new view model for one booking code, waits until the
 * passenger list is loaded, then selects a passenger and a required document, fills the document
 * fields and saves. Results are read back through the view model's UI-state getters. The calls
 * keep a fixed order: selectPassengerData, setSelectedDocument, the updateDocumentField calls,
 * then updateDocument. All view-model coroutines run on IO threads, so the test thread polls the
 * state while they finish.
 */
package com.tornetec.android.totoro.clearance

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.common.util.provider.SystemFeatureProvider
import com.garneren.mobile.android.cul.clearance.ClearanceRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.passengerclearance.api.PassengerClearanceComponent
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventUseCase
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.tornetec.android.totoro.clearance.analytics.ChecklistEventTracking
import com.tornetec.android.totoro.clearance.analytics.ChecklistGTMEventTracking
import com.tornetec.android.totoro.clearance.analytics.usecase.ChecklistEventParamUseCase
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDataState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListState
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Travel-document clearance before check-in through ClearanceViewModel, with the clearance
 * repository as the app joins it, against the stand-in server: booking CHK123, whose passengers
 * still need a passport.
 */
@RunWith(RobolectricTestRunner::class)
class ClearanceJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for every test, so each test starts its own server here and stop
     * closes it.
     */
    private val server = stubserver.StubServer().start()
    /**
     * The component reaches the server only through its base URL. The error reporter drops every
     * report, so a failure can show only as view-model state.
     */
    private val component = PassengerClearanceComponent(StubApiConfig(server.baseUrl), StubAuthorization, object : IDynatraceRepository {
        override fun reportException(errorName: String, e: Exception) {}
        override fun reportErrorCode(errorName: String, errorCode: Int) {}
    })

    /** The view model's main-thread work runs on IO threads here, as no looper turns in a test. */
    private object IoDispatchers : DispatcherProvider {
        // Only mainImmediateDispatcher is overridden here. It hands back Dispatchers.IO on every
        // read, so work the view model starts on it needs no main looper.
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }

    /** No one is signed in, so no profile documents are offered. */
    private val signedOut: ISessionRepository = Proxy.newProxyInstance(ISessionRepository::class.java.classLoader, arrayOf(ISessionRepository::class.java)) { _, method, _ ->
        if (method.name == "getUser") com.garneren.mobile.android.cul.session.model.User() else null
    } as ISessionRepository

    /**
     * Runs after every test, passed or failed, so no server outlives its test.
     */
    @After
    fun stop() = server.close()

    /**
     * The booking code reaches the view model only under the "EXTRA_RESERVATION_ID" key of this
     * Bundle; the other arguments are fixed for all tests.
     */
    private fun viewModel(bookingCode: String) = ClearanceViewModel(
        ClearanceRepository(component), unused(), CustomerComponent,
        Bundle().apply { putString("EXTRA_RESERVATION_ID", bookingCode) }, signedOut,
        ChecklistEventTracking(unused(), ChecklistEventParamUseCase()), ChecklistGTMEventTracking(unused()),
        ScanEventTracking(unused(), unused()), ScanGTMEventTracking(unused(), ScanGTMEventUseCase()),
        SystemFeatureProvider(app), StringProvider(app), AppDateFormatter(StringProvider(app)), IoDispatchers,
    )

    /** Waits, turning the main looper (the view model resumes on it), until [done] holds. */

    private fun ClearanceViewModel.passengers() =
        (getPassengerListUiState().passengerListState as? ClearancePassengerListState.Success)?.passengerList

    @Test
    fun aPassengerAddsThePassportTheBookingRequiresAndIsTravelReady() {
        val viewModel = viewModel("CHK123")
        // passengers() is null until the list state is Success, so loading and error states both
        // keep this wait going.
        await { viewModel.passengers() != null }
        val jan = viewModel.passengers()!!.first()
        // Precondition: before any document is added, the first passenger of CHK123 is not travel
        // ready.
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, jan.clearanceStatus)

        viewModel.selectPassengerData(jan)
        // single() fails the test unless the booking requires exactly one document for this
        // passenger.
        viewModel.setSelectedDocument(jan.requiredDocuments.single())
        viewModel.updateDocumentField("NX1234567", ClearanceFieldType.DocumentNumber, false)
        // The name fields are copied from the passenger, so only the number and expiry date differ
        // from what the booking holds.
        viewModel.updateDocumentField(jan.lastName, ClearanceFieldType.LastName, false)
        viewModel.updateDocumentField(jan.firstName, ClearanceFieldType.FirstNames, false)
        viewModel.updateDocumentField("2035-01-31", ClearanceFieldType.ExpiryDate, false)
        // Saves the fields gathered above; the outcome arrives later through the document state.
        viewModel.updateDocument()

        // NavigateBack is the state that marks the save as accepted.
        await { viewModel.getPassengerDocumentUiState().documentState == ClearancePassengerDocumentState.NavigateBack }
        // The cast fails the test if no passenger is selected any more after the save.
        val selected = (viewModel.getPassengerDataUiState().data as ClearancePassengerDataState.Selected).passenger
        assertEquals(ClearanceStatusEnum.TRAVEL_READY, selected.clearanceStatus)
        // The present document carries the number typed in above, not the required document's
        // value.
        assertEquals("NX1234567", selected.presentDocuments.single().number)
    }

    /** A passport that runs out before the last flight is refused: the document screen stays, with its errors, and the passenger is not travel ready. */
    @Test
    fun aPassportThatExpiresBeforeTheFlightIsNotTakenAsSaved() {
        val viewModel = viewModel("CHK123")
        await { viewModel.passengers() != null }
        val jan = viewModel.passengers()!!.first()

        viewModel.selectPassengerData(jan)
        viewModel.setSelectedDocument(jan.requiredDocuments.single())
        viewModel.updateDocumentField("NX1234567", ClearanceFieldType.DocumentNumber, false)
        viewModel.updateDocumentField(jan.lastName, ClearanceFieldType.LastName, false)
        viewModel.updateDocumentField(jan.firstName, ClearanceFieldType.FirstNames, false)
        // Same steps as the accepted case; only the expiry date differs, and this one falls before
        // the last flight.
        viewModel.updateDocumentField("2030-05-31", ClearanceFieldType.ExpiryDate, false)
        viewModel.updateDocument()

        // Waits for either outcome, so a save that is wrongly accepted ends the wait at once
        // instead of running it out.
        await { viewModel.getPassengerDocumentUiState().documentState.let { it is ClearancePassengerDocumentState.ShowErrors || it == ClearancePassengerDocumentState.NavigateBack } }
        // Tells the two outcomes apart: only ShowErrors passes.
        assertTrue(viewModel.getPassengerDocumentUiState().documentState is ClearancePassengerDocumentState.ShowErrors)
        val selected = (viewModel.getPassengerDataUiState().data as ClearancePassengerDataState.Selected).passenger
        // The refused save leaves the passenger's status as it was before.
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, selected.clearanceStatus)
    }

    @Test
    fun aBookingTheServerDoesNotKnowShowsTheListError() {
        val viewModel = viewModel("NOPE99")
        // A booking code the server does not know must end in PassengerListError; the test passes
        // only if this wait finishes.
        await { viewModel.getPassengerListUiState().passengerListState is ClearancePassengerListState.PassengerListError }
    }
}
