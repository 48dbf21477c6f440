package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.room.Room
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDatabase
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.DeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdaterImpl
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.await
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flight search form of the booking flow, through its view model. */
@RunWith(RobolectricTestRunner::class)
class BookingSearchJobsTest {

    private val store = BookingFlowFeatureStoreRepository()
    private val travelDate = LocalDate.now().plusDays(30)

    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** The search form's view model, as the booking flow module builds it. */
    private fun searchForm(): BookingSearchViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the application starts Firebase; the form records failed optional loads in Crashlytics
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        val dates = AppDateFormatter(StringProvider(app))
        val repository = BookingFlowFeatureRepository(unused(), store, unused())
        return BookingSearchViewModel(
            bookingFlowFeatureRepository = repository,
            deeplinkDataStoreRepository = DeeplinkDataStoreRepository(),
            inspireRepository = unused(),
            bookingFlowEventTracking = BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
            bookingFlowGTMEventTracking = BookingSearchGTMEventTracking(unused(), BookingFlowGTMEventParamUseCase(dates)),
            suggestedSearchComponent = NoSuggestedSearches,
            customerDataUpdater = CustomerDataUpdaterImpl(repository),
            updateReferenceDataUseCase = unused(),
            optimizelyRepository = unused(),
            dispatcher = IoDispatchers,
            appDateFormatter = dates,
        )
    }

    @Test
    fun aFilledOneWaySearchIsValidAndSearchingGivesItAnId() {
        val viewModel = searchForm()
        viewModel.onSearchTypeSelected(SearchType.ONE_WAY, isLoading = false)
        await { viewModel.searchTypeFlow.value == SearchType.ONE_WAY }

        store.dispatchBookingFlowAction(BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true))
        await { viewModel.travelDataFlow.value?.origin?.code == "AMS" }
        // without a destination and a date the search can't be made
        assertFalse(viewModel.travelDataFlow.value!!.isSearchTypeValid(SearchType.ONE_WAY))

        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, null),
                BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
            )
        )
        await { viewModel.travelDataFlow.value?.isSearchTypeValid(SearchType.ONE_WAY) == true }
        assertEquals(travelDate, viewModel.travelDataFlow.value!!.travelDates.first)

        var searched: BookingSearchEvents? = null
        viewModel.onBookingSearchEvent(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), { searched = it })
        assertEquals(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), searched)
        val firstId = state().uniqueSearchId
        assertTrue(firstId!!.isNotEmpty())

        // searching again keeps the id the first search was given
        viewModel.onBookingSearchEvent(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), null)
        assertEquals(firstId, state().uniqueSearchId)
    }

    @Test
    fun aMultiCityFormAddsSwapsAndRemovesFlights() {
        val viewModel = searchForm()
        await { viewModel.multiCityTravelDataFlow.value != null }
        val legs = viewModel.multiCityTravelDataFlow.value!!.locations.size

        // the add-flight button
        viewModel.clearFlow()
        await { viewModel.multiCityTravelDataFlow.value!!.locations.size == legs + 1 }

        // the swap icon of the first flight's origin
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
            )
        )
        await { viewModel.multiCityTravelDataFlow.value!!.locations[0].destination?.code == "CDG" }
        viewModel.updatePassengerCount(0)
        await { viewModel.multiCityTravelDataFlow.value!!.locations[0].origin?.code == "CDG" }
        assertEquals("AMS", viewModel.multiCityTravelDataFlow.value!!.locations[0].destination?.code)

        // the remove action of the added flight leaves the first one as it was
        viewModel.setTabIndex(legs)
        await { viewModel.multiCityTravelDataFlow.value!!.locations.size == legs }
        assertEquals("CDG", viewModel.multiCityTravelDataFlow.value!!.locations[0].origin?.code)
    }

    @Test
    fun aSearchMadeIsSuggestedOnTheFormOfItsCabin() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val database = Room.inMemoryDatabaseBuilder(app, SuggestedSearchDatabase::class.java).build()
        val api = StubTravelApi()
        val cabins = object : IBookingFlowFeatureComponent by unused<IBookingFlowFeatureComponent>() {
            override fun isFeatureEnabled() = false
            override suspend fun getCommercialCabins() = listOf(CommercialCabin("ECONOMY", "Economy"), CommercialCabin("BUSINESS", "Business"))
        }
        val airports = object : IGetStopoverUseCase by unused<IGetStopoverUseCase>() {
            override suspend fun getOriginStopover(code: String, flightIndex: String) = AirportOrStation(code = code, cityCode = code)
            override suspend fun getDestinationStopover(code: String, flightIndex: String) = AirportOrStation(code = code, cityCode = code)
        }
        val suggestions = SuggestedSearchComponent(
            suggestedSearchDao = database.suggestedSearchDao,
            inspireComponent = InspireComponent(app, api.config, api.authorization, true, api.dynatrace),
            bookingFlowRepository = BookingFlowFeatureRepository(cabins, store, unused()),
            getStopoverUseCase = airports,
        )
        // two searches made from the flight list (as SuggestedSearchUpdater saves them), the second in business
        for ((destination, cabin) in listOf("CDG" to "ECONOMY", "JFK" to "BUSINESS")) {
            suggestions.saveSuggestedSearchData(
                SuggestedSearchDataHelper.createRecentSearch(
                    searchType = SearchType.ONE_WAY,
                    userInputConnection = UserInputConnection(
                        origin = AirportOrStation(code = "AMS", cityCode = "AMS"),
                        destination = AirportOrStation(code = destination, cityCode = destination),
                        outboundDate = travelDate,
                    ),
                    flowType = FlowType.EBT,
                    selectedCabinClassCode = cabin,
                    travelParty = listOf(adult()),
                    destinationVisualUrl = null,
                )
            )
        }

        // the home page's search form loads the recent searches and shows those of its cabin (economy)
        val loading = launch(Dispatchers.IO) { suggestions.toggleSuggestedSearch(true) }
        val offered = withTimeout(20_000) { suggestions.observeSuggestedSearchState(null).first { it?.recent?.isNotEmpty() == true } }!!.recent
        loading.cancel()
        assertEquals(listOf("AMS" to "CDG"), offered.map { it.originAirport?.code to it.destinationAirport?.code })
        assertEquals(listOf("ECONOMY" to "Economy"), offered.map { it.cabinClass })
        database.close()
        api.close()
    }

    /** Runs the main looper until [done] holds, for up to 20 s. */

    /** No saved or recommended searches. */
    private object NoSuggestedSearches : ISuggestedSearchComponent {
        override suspend fun saveSuggestedSearchData(data: com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData) {}
        override suspend fun updateSearchDataState(suggestedSearchDataState: SuggestedSearchDataState) = suggestedSearchDataState
        override fun observeSuggestedSearchState(stopovers: com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers?) =
            flowOf<SuggestedSearchDataState?>(null)
        override suspend fun toggleSuggestedSearch(enableSuggestedSearch: Boolean) {}
    }

    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
