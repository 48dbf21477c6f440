/*
 * Drives the booking search screen under Robolectric. It fills the booking store with a return
 * trip from AMS to CDG for one adult and builds the search view model over that same store. It
 * then renders BookingSearchNavHost in Compose and taps "Search flights". The rule chain registers
 * ComponentActivity and starts Koin before the compose rule launches its activity, and tearDown
 * stops Koin after each test. The only check is that the click callback receives exactly one
 * RETURN search type.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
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
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchNavHost
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdaterImpl
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.unused
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The booking tab's search screen as BookingFlowSearchScreen shows it: a filled return search is
 * handed to the flight list when "Search flights" is tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class BookingSearchScreenTest {

    /**
     * This rule is not annotated itself. It runs only as the inner rule of the chain below, so the
     * outer setup has finished before its activity is launched.
     */
    private val compose = createComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Robolectric launches only activities its package manager knows, and the compose rule
            // starts a ComponentActivity. addActivityIfNotPresent leaves an existing registration
            // as it is rather than adding a second one.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            // the travel date labels take the app's date formatter from Koin
            startKoin { modules(module { single { AppDateFormatter(StringProvider(app)) } }) }
        }
    }).around(compose)

    /**
     * Koin's startKoin throws if a global context is already running, so each test must stop the
     * one its rule started before the next test starts another.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * One store per test instance. The view model's repository wraps it, and the test dispatches
     * into it directly, so both sides see the same booking state.
     */
    private val store = BookingFlowFeatureStoreRepository()

    private fun searchForm(): BookingSearchViewModel {
        // FirebaseApp.initializeApp throws if the default app already exists in the process. The
        // check runs it only on the first call.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // One formatter instance is given both to the GTM parameter use case and to the view
        // model, so both format dates the same way.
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
    fun aFilledReturnSearchOpensTheFlightList() {
        val viewModel = searchForm()
        // The outbound date is 30 days from the day the test runs and the inbound date is 7 days
        // after that (day 30 and day 37). Both therefore stay in the future whenever the test is
        // run.
        val outbound = LocalDate.now().plusDays(30)
        // The view model is already built, so these actions reach it through the shared store.
        // Index 0 in each action addresses the trip's single search leg.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, outbound, outbound.plusDays(7)),
                BookingFlowAction.UpdateTravelParty(
                    listOf(
                        PassengerTypeData.Anonymous(
                            passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
                            selectedPassengerContract = SelectedPassengerContract.None(null),
                        )
                    )
                ),
            )
        )
        // A list rather than a single variable, so the assertion would also catch the callback
        // firing twice or with another type.
        val searched = mutableListOf<SearchType>()
        compose.setContent {
            AppTheme(darkTheme = false) {
                BookingSearchNavHost(searchFormViewModel = viewModel, onLoginClick = {}, onSearchFlightsClick = { searched += it })
            }
        }
        // The click must wait until the dispatched state has reached the view model and forms a
        // valid return search. The == true treats a still-null travel data value as not ready.
        compose.waitUntil(20_000) { viewModel.travelDataFlow.value?.isSearchTypeValid(SearchType.RETURN) == true }
        // Lets composition catch up with the state the wait just observed, so the button is drawn
        // from the completed form.
        compose.waitForIdle()

        // Taking the first match from onAllNodesWithText does not fail when the label appears more
        // than once, as onNodeWithText would.
        compose.onAllNodesWithText("Search flights")[0].performClick()
        compose.waitUntil(10_000) { searched.isNotEmpty() }
        assertEquals(listOf(SearchType.RETURN), searched)
    }

    /**
     * A suggested-search component that keeps nothing. Saves and toggles do nothing, an update
     * returns its input unchanged, and the observed state is a single null emission.
     */
    private object NoSuggestedSearches : ISuggestedSearchComponent {
        override suspend fun saveSuggestedSearchData(data: com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData) {}
        override suspend fun updateSearchDataState(suggestedSearchDataState: SuggestedSearchDataState) = suggestedSearchDataState
        override fun observeSuggestedSearchState(stopovers: com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers?) =
            flowOf<SuggestedSearchDataState?>(null)
        override suspend fun toggleSuggestedSearch(enableSuggestedSearch: Boolean) {}
    }

    /**
     * Only mainImmediateDispatcher is overridden. Coroutines the view model starts on it run on
     * the IO pool instead of the test thread's main looper.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
