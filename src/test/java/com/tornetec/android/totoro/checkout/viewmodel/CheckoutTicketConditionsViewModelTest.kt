/*
 * Checks CheckoutTicketConditionsViewModel against StubTravelApi: loadTicketConditions is given a
 * ticket-conditions link, and the state moves from Loading to Success with conditions per
 * connection, or to Error. loaded starts the load and waits for the first state that is not
 * Loading, and texts reduces a connection's conditions to title-to-text lists for easy assertions.
 * One test shows that once the conditions are stored in the feature repository, a second load
 * returns them regardless of the link.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.tornetec.android.totoro.checkout.CheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.state.CheckoutTicketConditionsUiState
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.test.awaitValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutTicketConditionsViewModelTest {

    private val api = StubTravelApi(offersModule)

    @After
    fun tearDown() = api.close()

    /**
     * Every dispatcher is unconfined, so the loading work runs on the calling thread.
     */
    private val dispatchers = object : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    private fun viewModel() = CheckoutTicketConditionsViewModel(
        OffersComponent("KL", api.dynatrace),
        CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository()),
        dispatchers
    )

    /**
     * The trailing slash is trimmed from the base URL before the path is added, so the link has no
     * double slash.
     */
    private fun url(bookingCode: String) = api.server.baseUrl.trimEnd('/') + "/travel/v3/reservations/$bookingCode/ticket-conditions"

    /**
     * Starts loading and returns the first state that is no longer Loading, Success or Error.
     */
    private fun CheckoutTicketConditionsViewModel.loaded(url: String): CheckoutTicketConditionsUiState {
        loadTicketConditions(url)
        return awaitValue({ "ticket conditions still loading" }, { state.value }) { it !is CheckoutTicketConditionsUiState.Loading }
    }

    /**
     * For the given connection index, maps each condition title to its non-null description texts;
     * it fails with a cast error if the state is not Success.
     */
    private fun CheckoutTicketConditionsUiState.texts(journey: Int) =
        (this as CheckoutTicketConditionsUiState.Success).ticketConditionsPerConnection[journey]
            .associate { it.conditionTitle to it.conditionDescriptions.mapNotNull { d -> d.text } }

    /** The fare conditions of a booked round trip: per journey, what changing and cancelling allow. */
    @Test
    fun ticketConditionsPerJourney() {
        val state = viewModel().loaded(url("RT7K2M"))

        // A round trip has two journeys, each with its own conditions.
        assertEquals(2, (state as CheckoutTicketConditionsUiState.Success).ticketConditionsPerConnection.size)
        val outbound = state.texts(0)
        assertTrue(outbound.getValue("Change").contains("Free of charge"))
        assertTrue(outbound.getValue("Cancel").contains("Fully refundable"))
    }

    /** A discount fare is changed for a fee and not refunded; the conditions are read once and then kept for the checkout. */
    @Test
    fun conditionsAreReadOnceAndKept() {
        val model = viewModel()
        val first = model.loaded(url("OW5PQX"))
        assertTrue(first.texts(0).getValue("Change").contains("EUR 70 per passenger"))
        assertTrue(first.texts(0).getValue("Cancel").contains("Not refundable"))

        // A second load reuses the stored conditions, whatever link it is given.
        val second = model.loaded(url("NOSUCH"))
        // The second result equals the first; a fresh view model loading the same unknown booking
        // ends in Error, as the last test shows.
        assertEquals(first, second)
    }

    /** A booking the server does not know ends in the error state. */
    @Test
    fun unknownBookingEndsInError() {
        // A fresh view model has nothing stored, so the unknown booking's failed request decides
        // the state.
        assertEquals(CheckoutTicketConditionsUiState.Error, viewModel().loaded(url("NOSUCH")))
    }
}
