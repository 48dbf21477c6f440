/*
 * Drives PaxSelectionViewModel against a BookingFlowFeatureStoreRepository that each test seeds
 * with a LoadState action, so the view model reads its party from the store through
 * BookingFlowFeatureRepository. JUnit makes a new instance of the class for every test, so each
 * test gets its own store, repository and view model. The view model's work runs on the dispatcher
 * from IoDispatchers, so every check first waits with await for a callback or the store to change,
 * and only then asserts.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Choosing who travels: a contract another passenger already holds is asked about before it is taken. */
@RunWith(RobolectricTestRunner::class)
class PaxSelectionJobsTest {

    /**
     * The one store that the repository wraps and the assertions read. Each test dispatches its
     * starting party into it before calling paxSelection().
     */
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * The store goes in the middle position, so fetchBookingFlowState() in the second test reads
     * back what the view model wrote into this same store.
     */
    private val repository = BookingFlowFeatureRepository(answering(), store, answering())
    /**
     * A getter, so each read asks ApplicationProvider for the application of the running
     * Robolectric test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A non-null contract becomes SelectedPassengerContract.Some, and null becomes None, so
     * adult(null) is an adult without any contract.
     */
    private fun adult(contract: Contract?) = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = contract?.let { SelectedPassengerContract.Some(null, it) } ?: SelectedPassengerContract.None(null),
    )

    /** The passenger selection as the booking flow module builds it. */
    private fun paxSelection() = PaxSelectionViewModel(
        bookingFlowRepository = repository,
        bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
        gtmEventTracking = BookingSearchGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(AppDateFormatter(StringProvider(app)))),
        uiComponentCallbacks = object : BookingFlowUIComponentCallbacks {},
        featureRepository = answering(),
        dispatcherProvider = IoDispatchers,
    )

    @Test
    fun aCardOrCorporateContractHeldByAnotherPassengerIsAskedAboutAndOtherContractsAreSavedAtOnce() {
        // The holder owns key 1. The first check below offers card.copy(key = 2), which differs
        // from the held card only in its key.
        val card = Contract.Card(1, "Flying Blue card", null, null)
        val holder = adult(card)
        val other = adult(null)
        // Both passengers are in travelParty and selectedTravelParty, so the holder counts as
        // another selected passenger when a contract is chosen for other.
        store.dispatchBookingFlowAction(
            BookingFlowAction.LoadState(BookingFlowState(travelParty = listOf(holder, other), selectedTravelParty = listOf(holder, other)))
        )
        val viewModel = paxSelection()
        // asked collects what the first callback receives and saved counts calls of the second
        // callback; the asserts use them to tell which callback each check reached.
        val asked = mutableListOf<PassengerTypeData>()
        var saved = 0

        // a second card in the party: the popup asks about the passenger it would go to
        viewModel.checkIfOtherPassengersSelected(other.uuid, card.copy(key = 2), { asked += it }, { saved++ })
        // The check completes on the view model's dispatcher, not inside the call, so the test
        // waits for the list to fill before asserting.
        await { asked.isNotEmpty() }
        assertEquals(listOf<PassengerTypeData>(other), asked)
        // A count of 0 shows that the card check did not also reach the saving callback.
        assertEquals(0, saved)

        // nobody holds a corporate contract, and a default contract is never asked about
        viewModel.checkIfOtherPassengersSelected(other.uuid, Contract.Corporate(3, "Corporate"), { asked += it }, { saved++ })
        // Waiting for saved to reach 1, and then 2 after the next call, shows that the corporate
        // and the default contract each called the second callback once, in that order.
        await { saved == 1 }
        viewModel.checkIfOtherPassengersSelected(other.uuid, Contract.Default(), { asked += it }, { saved++ })
        await { saved == 2 }
        // asked still holds only its first entry, so neither later contract reached the first
        // callback.
        assertEquals(1, asked.size)
    }

    @Test
    fun takingOneAdultOffTheCountKeepsTheAdultWhoHoldsACard() {
        // The only entry in supportedPassengerTypes. sendPassengerAction below names it to say
        // which passenger type's count goes down.
        val adultType = PassengerTypeDetails(PassengerTypeEnum.ADULT, "ADT", label = "Adult", shortLabel = "Adt", isAdult = true, minAge = 18)
        val holder = adult(Contract.Card(1, "Flying Blue card", null, null))
        val other = adult(null)
        store.dispatchBookingFlowAction(
            BookingFlowAction.LoadState(BookingFlowState(supportedPassengerTypes = listOf(adultType), travelParty = listOf(holder, other), selectedTravelParty = listOf(holder, other)))
        )
        val viewModel = paxSelection()
        // Waits until the view model has built its list state from the store, so the removal below
        // acts on the loaded party of two.
        await { viewModel.getListState().value != null }

        // the adults' minus button: two adults become one
        viewModel.sendPassengerAction(PassengerActionType.REMOVE, adultType, id = "1")
        // Two adults with one removed leaves a single passenger. The expected list is [holder], so
        // the adult without a contract is the one dropped.
        assertEquals(listOf<PassengerTypeData>(holder), runBlocking { repository.fetchBookingFlowState() }.selectedTravelParty)
    }

    /** Runs the main looper until [done] holds, for up to 10 s. */

    private object IoDispatchers : DispatcherProvider {
        /**
         * Work the view model sends to the main-immediate dispatcher runs on Dispatchers.IO, a
         * background pool, instead of the Robolectric main looper.
         */
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
