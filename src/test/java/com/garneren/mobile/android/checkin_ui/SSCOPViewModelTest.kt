/*
 * Drives SSCOPViewModel end to end against the backend held by CheckinTestBackend, whose network
 * calls are real, and checks what the disrupted-flight screen shows and sends. Each test builds a
 * view model through viewModel(), which wraps a booking code and last name in an
 * SSCOPCheckinGroupModel whose rebook link points at the test server. It then waits with settled()
 * until sscopDataState leaves Loading, and only after that reads the Success data. The tests cover
 * date ordering and date tabs, filtering and sorting, confirming an alternative, confirming an
 * airline rebooking, a booking without disruption, and a same-day return whose inbound choices
 * depend on the outbound picked.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GetCheckinTripParamsUseCase
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.model.goshow.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortOption
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPAlternativeFlightListState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The disruption (SSCOP) view model on booking CHK789 of the stand-in server: its KL1011 is
 * cancelled and three alternatives are offered (A1 KL1013 direct, A2 KL1575 + AF7645 through Lyon,
 * both on 4 June, and A3 AF1241 on 5 June), reached through CheckinFeatureRepository; and the
 * same-day return CHK246 (KL1231 out, KL1244 back on 6 June, both cancelled) and CHK357, whose
 * cancelled KL1021 the airline rebooked onto KL1023.
 */
@RunWith(RobolectricTestRunner::class)
class SSCOPViewModelTest {

    /**
     * The Robolectric application context, used both for the backend and for the string provider
     * and date formatter the view model needs.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, which stop()
     * closes afterwards.
     */
    private val backend = CheckinTestBackend(app)
    /**
     * server gives the base URL for the rebook and confirmation links and, in the rebooking test,
     * the confirmations it recorded; checkin is the repository the view model calls.
     */
    private val server = backend.server
    private val checkin = backend.checkin

    /**
     * Event tracking is built on this repository, but no test checks anything it receives.
     */
    private val firebase = unused<IFirebaseRepository>()


    /**
     * Runs after every test so no backend outlives the test that opened it.
     */
    @After
    fun stop() = backend.close()

    /**
     * Builds a view model for one booking; the defaults give CHK789 with its three alternatives.
     * The operating flight number stays 1011 whatever booking is passed, and confirmRebookingLink
     * is only set for the airline-rebooked case. The DispatcherProvider object overrides nothing,
     * so every dispatcher comes from the interface's own defaults.
     */
    private fun viewModel(bookingCode: String = "CHK789", lastName: String = "BAKKER", confirmRebookingLink: String? = null) = SSCOPViewModel(
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        pnrsToProceed = SSCOPCheckinGroupModel(
            bookingCode = bookingCode,
            sscopRebookLink = "${server.baseUrl}checkin/v2/groups",
            confirmRebookingLink = confirmRebookingLink,
            airlineCode = "KL",
            operatingFlightNumber = "1011",
            lastName = lastName
        ),
        stringProvider = StringProvider(app),
        checkinFeatureRepository = checkin,
        sscopEventTracking = SSCOPEventTracking(firebase, SSCOPEventParamUseCase(), GetCheckinTripParamsUseCase(GetCabinClassNameUseCase())),
        dispatcherProvider = object : DispatcherProvider {},
    )

    /** Runs the main looper until the view model has left Loading (its network calls are real). */
    private fun SSCOPViewModel.settled(): SSCOPDataState {
        // Idling the main looper runs work already posted to it; the network calls finish off the
        // main thread, so awaitValue then polls sscopDataState until it is no longer Loading, with
        // the message used if it stays Loading.
        shadowOf(Looper.getMainLooper()).idle()
        return awaitValue({ "disruption alternatives still loading" }, { sscopDataState.value }) { it != SSCOPDataState.Loading }
    }

    /**
     * The cast throws a ClassCastException unless the state is Success, so this only works once
     * settled() has returned a Success.
     */
    private fun SSCOPViewModel.data(): SSCOPAlternativeFlightListUIData =
        (sscopDataState.value as SSCOPDataState.Success).sscopAlternativeFlightListUIData

    /**
     * The connection ids of the cards currently displayed, which change with the selected date
     * tab, filter and sort.
     */
    private fun SSCOPAlternativeFlightListUIData.shown() = activeAlternativeFlightCardList.map { it.alternativeOrRebookedConnectionId }

    @Test
    fun theCancelledFlightComesWithItsAlternativesByDepartureDate() {
        val viewModel = viewModel()

        // The state is cast straight to Success; an Error here would end the test with a
        // ClassCastException.
        val data = (viewModel.settled() as SSCOPDataState.Success).sscopAlternativeFlightListUIData

        // The initial card shows the cancelled 1011; this booking has no airline rebooking, so the
        // rebooking card is null.
        assertEquals(listOf("1011"), data.initialFlightCardData!!.segmentList.map { it.flightNumber })
        assertEquals(null, data.rebookingFlightCardData)
        // The full outbound list puts the Lyon connection A2 before the direct A1 on the first
        // day, and A3 of the next day last. The date list pairs each distinct date with a flag
        // that is true for the first date only.
        assertEquals(listOf("A2", "A1", "A3"), data.outboundAlternativeFlightList.map { it.id })
        assertEquals(listOf(LocalDate.of(2030, 6, 4) to true, LocalDate.of(2030, 6, 5) to false), data.outboundUniqueDepartureDateList)
        // Only the first date's cards are shown, so A3 is left out.
        assertEquals(listOf("A2", "A1"), data.shown())
        assertEquals(false, data.shouldShowNoAlternativeFlightsScreen)
        // The list state is Success here, unlike the booking without disruption further down,
        // where it is Error.
        assertTrue(viewModel.alternativeFlightListState.value is SSCOPAlternativeFlightListState.Success)
    }

    @Test
    fun filtersSortAndDateTabsChooseTheAlternativesShown() {
        val viewModel = viewModel()
        // The returned state is ignored; the call is only made to wait for loading.
        viewModel.settled()

        // Direct flights only: the flight through Lyon goes.
        viewModel.applyOutboundFilter(SSCOPFilterState(isDirectFlightSelected = true))
        assertEquals(listOf("A1"), viewModel.data().shown())
        // Clearing the filter brings back both first-day flights in their unfiltered order.
        viewModel.clearOutboundFilters()
        assertEquals(listOf("A2", "A1"), viewModel.data().shown())

        // By travel time the direct flight comes first.
        viewModel.applyOutboundSort(SSCOPSortState(SSCOPSortOption.DURATION))
        assertEquals(listOf("A1", "A2"), viewModel.data().shown())

        // The next day has only another airline's flight: with the own-airline filter nothing is
        // left, and the screen says the filter hides flights.
        viewModel.onDateTabSelected(viewModel.data(), LocalDate.of(2030, 6, 5), 1)
        // The date and tab index 1 select the second day, on which only A3 departs.
        assertEquals(listOf("A3"), viewModel.data().shown())
        viewModel.applyOutboundFilter(SSCOPFilterState(isGARNERENFlightSelected = true))
        assertEquals(emptyList<String>(), viewModel.data().shown())
        assertTrue(viewModel.data().hasFilterFallbackMessage)
        // One filter is counted as active, the own-airline one.
        assertEquals(1, viewModel.data().filterAndSortData.activeFilterState.getSelectedCount())
    }

    @Test
    fun theAlternativeConfirmedMovesThePassengerOntoItsFlight() {
        val viewModel = viewModel()
        viewModel.settled()
        val results = mutableListOf<CheckinWithAlternativeFlightResult>()
        // Collection starts before the confirmation, so a result emitted while confirming reaches
        // the list; the coroutine ends with viewModelScope.
        viewModel.viewModelScope.launch { viewModel.alternativeFlightIssued.collect { results += it } }

        // The alternative is selected first and only then confirmed.
        viewModel.selectAlternativeFlight("A1")
        viewModel.confirmAlternativeFlight()
        // Waits for the emission, since the confirmation goes over the network.
        await({ "$results" }) { results.isNotEmpty() }

        assertEquals(listOf(CheckinWithAlternativeFlightResult(status = true)), results)
        // After the switch, the check-in groups hold a single operating flight, the direct 1013 of
        // A1.
        val flights = viewModel.checkinGroups.value!!.connectionList.flatMap { it.segmentList }.map { it.operatingFlightSegment?.operatingFlight?.number }
        assertEquals(listOf("1013"), flights)
    }

    @Test
    fun theFlightTheAirlineRebookedThePassengerOnIsShownAndConfirmed() {
        // The third argument is the rebooking-confirmation link under this booking's group on the
        // test server.
        val viewModel = viewModel("CHK357", "SMIT", "${server.baseUrl}checkin/v2/groups/CHK357/rebooking-confirmation")

        val data = (viewModel.settled() as SSCOPDataState.Success).sscopAlternativeFlightListUIData
        assertEquals(listOf("1021"), data.initialFlightCardData!!.segmentList.map { it.flightNumber })
        assertEquals(listOf("1023"), data.rebookingFlightCardData!!.segmentList.map { it.flightNumber })

        var confirmed = false
        // The callback only sets the flag, which the next line waits for.
        viewModel.confirmRebooking(data.rebookingFlightCardData) { confirmed = true }
        await({ "rebooking confirmation" }) { confirmed }

        // The server keeps the confirmed flight under the booking code, so this shows the
        // confirmation reached it with the rebooked KL1023.
        assertEquals(listOf("KL1023"), server.data.store("rebooking-confirmations")["CHK357"])
    }

    @Test
    fun aBookingWithoutDisruptionHasNoAlternativesToOffer() {
        // This booking has no cancelled flight on the server.
        val viewModel = viewModel(bookingCode = "CHK123", lastName = "JANSEN")

        val data = (viewModel.settled() as SSCOPDataState.Success).sscopAlternativeFlightListUIData

        // Loading still ends in Success, but the data asks for the no-alternatives screen while
        // the list state becomes Error.
        assertTrue(data.shouldShowNoAlternativeFlightsScreen)
        assertTrue(viewModel.alternativeFlightListState.value is SSCOPAlternativeFlightListState.Error)
    }

    @Test
    fun aSameDayReturnOffersOnlyTheReturnFlightsLeavingAfterThePickedOutboundLands() {
        val viewModel = viewModel(bookingCode = "CHK246", lastName = "VISSER")

        val data = (viewModel.settled() as SSCOPDataState.Success).sscopAlternativeFlightListUIData
        // Both legs of this return are cancelled, so outbound and inbound alternatives are offered
        // before any choice is made.
        assertTrue(data.isSameDayReturn)
        val sameDayReturn = data.sscopSameDayReturnDataUIData!!
        assertTrue(sameDayReturn.hasOutboundFlightDisrupted && sameDayReturn.hasInboundFlightDisrupted)
        assertEquals(listOf("R1", "R2"), data.outboundAlternativeFlightList.map { it.id })
        assertEquals(listOf("B1", "B2"), data.inboundAlternativeFlightList.map { it.id })

        // R2 lands at 14:20: the 14:00 return is gone, the 20:00 one stays.
        viewModel.selectOutboundForSameDayReturn(data, "R2") {}
        // Picking an outbound reloads the inbound alternatives; the test waits until that state
        // leaves Loading.
        await({ "${viewModel.inboundAlternativesState.value}" }) {
            viewModel.inboundAlternativesState.value !is SSCOPInboundAlternativesState.Loading
        }

        // B2 is still possible, so the state says the inbound is cancelled with an alternative
        // available.
        assertEquals(SSCOPInboundAlternativesState.InboundCancelledWithAlternativeAvailable, viewModel.inboundAlternativesState.value)
        assertEquals("R2", viewModel.data().sscopSameDayReturnDataUIData!!.selectedOutboundConnectionId)
        // The chosen outbound is stored in the same-day return data, and the inbound list keeps
        // only B2.
        assertEquals(listOf("B2"), viewModel.data().inboundAlternativeFlightList.map { it.id })
    }
}
