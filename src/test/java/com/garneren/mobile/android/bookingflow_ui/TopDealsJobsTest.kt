/*
 * Exercises TopDealsListViewModel, TopDealsDetailsViewModel and
 * BookingFlowFeatureRepository.getTopDeals directly, against a StubTravelApi serving offersModule
 * and getBookingFlowFeatureModule(). Each test instance builds one BookingFlowFeatureRepository
 * over a BookingFlowFeatureComponent wired to that server. Both view models use that repository,
 * each through its own TopDealsImageService. The view models load on Dispatchers.IO, so every
 * check waits with await until uiState reaches the expected data state, giving uiState's text as
 * the description. tearDown closes the server after each test.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.di.getBookingFlowFeatureModule
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.bookingflow_ui.analytics.TopDealsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TopDealsEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.topdeals.images.TopDealsImageService
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.TopDealsDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.TopDealsListViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsFilterEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsDataState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The top deals screens (TopDealsActivity): the list of deals from the market's default origin per
 * zone, its cabin and trip type filters, and a deal's detail, each through its view model with the
 * booking flow repository and the offers component against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class TopDealsJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Serves the routes of both modules; the repository's top-deals calls and the offers calls all
     * go to this one server.
     */
    private val api = StubTravelApi(offersModule, getBookingFlowFeatureModule())

    /**
     * Kotlin runs property initializers and init blocks in the order they are written. So
     * OrderComponent is initialized before the repository below receives it.
     */
    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    private val offers = OffersComponent("KL", api.dynatrace)
    /**
     * Built per test instance, because JUnit creates a new instance for each test. The cache test
     * therefore works on a repository of its own.
     */
    private val repository = BookingFlowFeatureRepository(
        BookingFlowFeatureComponent(
            travelApiConfig = api.config,
            travelApiAuthProvider = api.authorization,
            offersComponent = offers,
            ancillaryOfferRepository = answering(),
            flyingBlueComponent = FlyingBlueComponent(app, api.config, api.authorization, null, api.dynatrace, "KL"),
            inspireComponent = InspireComponent(app, api.config, api.authorization, false, api.dynatrace),
            getStopoverUseCase = answering(),
            getLocationsUseCase = answering(),
            getPassengerTypesUseCase = answering(),
            getCommercialCabinUseCase = answering(),
            orderComponent = OrderComponent,
            sessionRepository = answering(),
            dynatraceRepository = api.dynatrace,
            apolloFeatureRepository = answering(),
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            dispatcher = IoDispatchers,
        ),
        BookingFlowFeatureStoreRepository(),
        answering(),
    )
    /**
     * One tracking instance, shared by the list view model and the detail view model.
     */
    private val tracking = TopDealsEventTracking(answering(), TopDealsEventParamUseCase())

    @After
    fun tearDown() = api.close()

    /**
     * A null dealOrigin leaves the origin to the view model; the first test expects it to come out
     * as AMS.
     */
    private fun topDealsList() = TopDealsListViewModel(
        dealOrigin = null,
        topDealsEventTracking = tracking,
        bookingFlowFeatureRepository = repository,
        imageService = TopDealsImageService(repository),
        optimizelyRepository = answering(),
        dispatcher = IoDispatchers,
    )

    /**
     * The cast throws unless the data is Success, so call this only after awaiting that state.
     */
    private fun TopDealsListViewModel.zones() =
        (uiState.topDealsData as TopDealsDataState.Success).topDealsData.topDealsZones

    @Test
    fun theDealsFromTheMarketsOriginAreListedPerZoneAndFilteredOnCabinAndTripType() {
        val list = topDealsList()
        // The description lambda puts uiState's text into the wait's output.
        await({ "${list.uiState}" }) { list.uiState.topDealsData is TopDealsDataState.Success }

        // Amsterdam is the Dutch market's deal origin; economy and all trip types are the defaults
        assertEquals("AMS", list.uiState.originLocation?.code)
        assertEquals("Amsterdam", list.uiState.originLocation?.name)
        // single { it.selected } also asserts that exactly one cabin is selected.
        assertEquals("ECONOMY", list.filterState.cabinClassValues.single { it.selected }.cabin?.code)
        assertEquals("ALL", list.filterState.tripTypeValues.single { it.selected }.tripType?.code)
        val zones = list.zones()
        // Exactly one zone, EUR, and every deal in it is economy and priced in euros.
        assertEquals(listOf("EUR"), zones.map { it.zone?.code })
        assertTrue(zones.single().deals.all { it.cabinClass?.code == "ECONOMY" && it.currency == "EUR" })
        assertEquals(setOf("NCE", "BCN"), zones.single().deals.map { it.city?.code }.toSet())
        // The all-deals link for a zone carries the zone code as zone=EUR.
        assertTrue(list.getAllDealsLink("EUR")!!.contains("zone=EUR"))

        // business class: the list is searched again and keeps only the business deals (New York)
        list.updateFilters(TopDealsFilterEvents.CabinTypeChanged("BUSINESS"))
        list.updateFilters(TopDealsFilterEvents.SeeResults)
        // The wait also checks that the first zone is NAM, so it cannot pass on the economy result
        // still sitting in uiState.
        await({ "${list.uiState}" }) { list.uiState.topDealsData.let { it is TopDealsDataState.Success && it.topDealsData.topDealsZones.first().zone?.code == "NAM" } }
        assertEquals(listOf("NYC"), list.zones().flatMap { it.deals }.map { it.city?.code })
        assertEquals("BUSINESS", list.zones().single().deals.single().cabinClass?.code)

        // a trip type no deal has empties the list; closing the filters without a search keeps
        // the filters of the last search
        list.updateFilters(TopDealsFilterEvents.CabinTypeChanged("ECONOMY"))
        // One-way combined with economy matches no deal, so the search ends in Empty rather than
        // Success.
        list.updateFilters(TopDealsFilterEvents.TripTypeChanged("OW"))
        list.updateFilters(TopDealsFilterEvents.SeeResults)
        await({ "${list.uiState}" }) { list.uiState.topDealsData is TopDealsDataState.Empty }
        list.updateFilters(TopDealsFilterEvents.TripTypeChanged("RT"))
        // CloseFilter drops the pending RT, and the selection returns to OW, the trip type of the
        // last search.
        list.updateFilters(TopDealsFilterEvents.CloseFilter)
        assertEquals("OW", list.filterState.tripTypeValues.single { it.selected }.tripType?.code)
    }

    @Test
    fun aDealsDetailShowsItsTravelPeriodStayAndConditions() {
        val list = topDealsList()
        await({ "${list.uiState}" }) { list.uiState.topDealsData is TopDealsDataState.Success }
        // single also asserts that Nice appears exactly once among the deals.
        val nice = list.zones().single().deals.single { it.city?.code == "NCE" }
        // as TopDealsActivity builds the selection from the clicked card
        val selected = TopDealSelected(
            zoneCode = "EUR",
            originCode = "AMS",
            countryCode = nice.country?.code!!,
            locationName = nice.city?.name!!,
            locationCode = nice.city?.code!!,
            tripTypeCode = nice.tripType?.code!!,
            cabinCode = nice.cabinClass?.code!!,
            allDealUrl = list.getAllDealsLink("EUR")!!,
        )
        // Gets the selection, the shared repository and tracking, and the same IO dispatcher as
        // the list.
        val detail = TopDealsDetailsViewModel(
            topDealsEventTracking = tracking,
            bookingFlowFeatureRepository = repository,
            apolloFeatureRepository = answering(),
            imageService = TopDealsImageService(repository),
            selectedDealData = selected,
            dealOrigin = null,
            selectedDealDestinationCode = null,
            dispatcher = IoDispatchers,
            optimizelyRepository = answering(),
        )
        // Waits for the detail to load from the server before reading its data.
        await({ "${detail.uiState}" }) { detail.uiState.topDealDetails is TopDealDetailsState.Success }

        val shown = (detail.uiState.topDealDetails as TopDealDetailsState.Success).dealDetails
        assertEquals("Nice", shown.topDeal?.city?.name)
        // A delta of 0.0 means the price must be exactly 129.
        assertEquals(129.0, shown.topDeal?.price!!, 0.0)
        assertTrue(shown.topDeal?.isPromoFare == true)
        // 2 days to 1 month, conditions of the deal
        assertEquals(2, shown.details?.topDealTripDuration?.minimum?.duration)
        assertTrue(shown.details?.topDealTripDuration?.maximum?.isMonthInterval == true)
        assertTrue(shown.details?.departureDate != null && shown.details?.returnDate != null)
        // Only the end of the URL is checked, so the server's base URL does not matter.
        assertTrue(shown.details?.ticketConditionsUrl!!.endsWith("deals/DL-AMS-NCE-Y/conditions"))
    }

    /** The repository is one for the program (Koin single): the top deals opened again within the hour are the ones read the first time, not asked for again. */
    @Test
    fun theDealsOfAnOriginAreAskedForOnceAndReadAgainFromTheCache() = runBlocking {
        val amsterdam = DealLocation(code = "AMS", type = "CITY")
        val deals = repository.getTopDeals(amsterdam)
        // assertSame compares identity, so it passes only when the second call returns the very
        // object of the first; a new request would build a new object.
        assertSame(deals, repository.getTopDeals(amsterdam))
        // the deals of another origin are asked for
        assertNotSame(deals, repository.getTopDeals(DealLocation(code = "CDG", type = "CITY")))
    }

    /**
     * The view models and the component load on Dispatchers.IO, so their results arrive while the
     * test thread waits in await.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
