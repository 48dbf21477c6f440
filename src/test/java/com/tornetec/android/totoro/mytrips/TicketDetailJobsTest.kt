/*
 * Builds TicketDetailViewModel on a ReservationRepository and an OrderRepository that both talk to
 * one StubTravelApi. It checks the ticket number shown for each passenger and the conditions
 * listed for each journey. The booking must be in the reservation repository before the view model
 * is made, and OrderComponent must be initialized before OrderComponentAPI is built over it. Both
 * results arrive asynchronously on IoDispatchers, so the test waits until both are filled.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.order.OrderRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketCondition
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.TicketDetailViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ticket details of a trip through TicketDetailViewModel, with the reservation and order
 * repositories as the app joins them, against the stand-in servers: booking RT7K2M (a full-fare
 * return for Anna and Lotte Jansen).
 */
@RunWith(RobolectricTestRunner::class)
class TicketDetailJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One StubTravelApi supplies the server URL, config, authorization and dynatrace that both
     * repositories use, and stop closes it after the test.
     */
    private val api = StubTravelApi()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(api.server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    init {
        // Runs at construction, before any test builds OrderComponentAPI. It points the order
        // calls at the same StubTravelApi as the reservation calls.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun stop() = api.close()

    @Test
    fun eachPassengersTicketAndTheConditionsOfEachJourneyAreShown() {
        // Fetched before the view model exists, since the view model is given only the booking
        // code "RT7K2M".
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val preferences = PreferenceRepository(app)
        val orders = OrderRepository(ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)), OrderComponentAPI(OrderComponent))
        val viewModel = TicketDetailViewModel(
            "RT7K2M", TripDetailGTMEventTracking(unused()), TripDetailDataHelper(), reservations, orders, StringProvider(app), IoDispatchers
        )
        // Since conditions is nullable, comparing with true treats null the same as an empty list:
        // not ready yet.
        await { viewModel.ticketNumbers.value.isNotEmpty() && viewModel.conditions.value?.isNotEmpty() == true }

        // Lists compare in order, so the passengers must come out Anna first, then Lotte, each
        // with their own ticket number.
        assertEquals(listOf("ANNA JANSEN" to "0742100000011", "LOTTE JANSEN" to "0742100000012"),
            viewModel.ticketNumbers.value.map { it.passenger to it.ticketDisplay })
        val journeys = viewModel.conditions.value!!
        assertEquals(2, journeys.size)
        assertEquals(2, journeys.first().intro.connectionSize)
        // single throws if the first journey has no CANCEL condition or more than one, so exactly
        // one is required.
        val cancel = journeys.first().conditions.filterIsInstance<TicketCondition.Conditions>().single { it.type == ConditionType.CANCEL }
        assertEquals("Fully refundable", cancel.beforeDepartureDetails?.text)
        // The conditions list of a journey must end with the Outro entry.
        assertTrue(journeys.first().conditions.last() is TicketCondition.Outro)
    }
}
