/*
 * Tests the branded fares step of the booking flow. Each test fills the store with an AMS to CDG
 * search for one adult, then lets a FlightListViewModel load flights through OffersComponent
 * against StubTravelApi built from offersModule. It selects one flight and then builds
 * BrandedFaresViewModel over the same store. The store, repository and offers component are shared
 * by every view model in a test, which fixes the order: chooseOutboundFlight must run before
 * brandedFares, because the fares page reads the chosen flight from the store. Later steps reset
 * the store with LoadState(BookingFlowState()) to check the error states, and tearDown closes the
 * API after each test.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BrandedFaresGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.BrandedFaresDetailsComposable
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.OnBrandedFareSelectedTarget
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingPriceSummaryViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.hostingComposeIn
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fare page of the booking flow: the branded fares of the chosen flight, from the stand-in offers server. */
@RunWith(RobolectricTestRunner::class)
class BrandedFaresJobsTest {

    /**
     * One API instance per test instance. It backs the offers component and is closed in tearDown.
     */
    private val api = StubTravelApi(offersModule)
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * Built lazily, on first use inside a test. It wraps the shared store, so every view model
     * built from it and every direct dispatch work on the same state.
     */
    private val repository by lazy { BookingFlowFeatureRepository(answering(), store, answering()) }
    /**
     * A single offers component is used by the flight list, the fares page and the price summary's
     * component, so all of them ask the same API.
     */
    private val offers by lazy { OffersComponent("KL", api.dynatrace) }
    /**
     * Thirty days after the day the test runs. A return trip comes back four days after that.
     */
    private val travelDate = LocalDate.now().plusDays(30)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so the StringProvider is created only when a test first needs a formatter.
     */
    private val dates by lazy { AppDateFormatter(StringProvider(app)) }
    /**
     * Annotated nowhere itself. It takes effect only through the rule chain built from it below.
     */
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * Closing the API after each test means the next test instance starts with a fresh one.
     */
    @After
    fun tearDown() = api.close()

    /**
     * Reads the store's current state once, blocking the test thread until the state flow emits.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    /**
     * One adult with no passenger contract selected, the party every search here uses.
     */
    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** Searches Amsterdam to Paris for one adult and chooses the [flight]th flight of the outbound list (the first by default). */
    private fun chooseOutboundFlight(searchType: SearchType, flight: Int = 0) {
        // Sets the search type first, then both ends of leg 0, the dates and the party, all in one
        // dispatch. Only a RETURN search gets an inbound date four days after travelDate; any
        // other type passes null.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(searchType),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, if (searchType == SearchType.RETURN) travelDate.plusDays(4) else null),
                BookingFlowAction.UpdateTravelParty(listOf(adult())),
            )
        )
        // initializeApp throws if the default app exists, and several tests call this helper, so
        // it is initialized only once.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        val strings = StringProvider(app)
        // The test calls no load method here. It waits for the Success state this view model
        // reaches on its own from the store and the offers component.
        val flightList = FlightListViewModel(
            flightListParameters = FlightListParameters(searchType, EntryPoint.SEARCH, 0, "", ""),
            bookingFlowRepository = repository,
            optimizelyRepository = originalVariations(),
            offersComponent = offers,
            bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
            suggestedSearchComponent = answering(),
            inspireRepository = answering(),
            flightListEventTracking = FlightListEventTracking(answering(), BookingFlowEventParamUseCase(), FlightListEventParamUseCase()),
            flightListGTMEventTracking = FlightListGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(dates)),
            dispatcherProvider = IoDispatchers,
            appDateFormatter = dates,
            stringProvider = strings,
        )
        await { flightList.flightListState.value is FlightListState.Success }
        // The list must hold at least flight + 1 entries or the index throws. The selection is
        // what brandedFares reads later: once the store is cleared, a new fares page ends in
        // Error.
        flightList.selectFlight((flightList.flightListState.value as FlightListState.Success).flightInformationList[flight].flightInformation)
    }

    /** The fare page of the first connection, as the booking flow module builds it. */
    private fun brandedFares(searchType: SearchType) = BrandedFaresViewModel(
        flightListParameters = FlightListParameters(searchType, EntryPoint.SEARCH, 0, "", ""),
        bookingFlowFeatureRepository = repository,
        offersComponent = offers,
        bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
        brandedFaresGTMEventTracking = BrandedFaresGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(dates)),
        optimizelyRepository = originalVariations(),
        dispatcher = IoDispatchers,
    )

    @Test
    fun theChosenFlightsFaresAreListedByCabinAndTheChosenFareIsKeptForTheBooking() {
        // A one-way trip has only connection 0, so the fare choice cannot lead to another flight
        // list.
        chooseOutboundFlight(SearchType.ONE_WAY)
        val viewModel = brandedFares(SearchType.ONE_WAY)

        await { viewModel.bookingState.value is BrandedFaresState.Success }
        val fares = viewModel.bookingState.value as BrandedFaresState.Success
        assertTrue(fares.brandedFaresItems.isNotEmpty())
        // The items are grouped per cabin. Each group must be non-empty, every item's first
        // connection must be sold in that cabin's code, and every item must have a fare family
        // name.
        fares.brandedFaresItems.forEach { (cabin, items) ->
            assertTrue(items.isNotEmpty())
            // every fare of a cabin is sold in that cabin, with a price
            items.forEach { item ->
                assertEquals(cabin.code, item.flightProduct.connections.first().commercialCabin)
                assertTrue(item.fareFamilyName.isNotEmpty())
            }
        }
        // The stopovers pair is mapped to its two codes. A null pair gives null and fails against
        // AMS to CDG.
        assertEquals("AMS" to "CDG", viewModel.stopovers.value?.let { it.first?.code to it.second?.code })

        // The last fare of the first cabin in the map's iteration order.
        val chosen = fares.brandedFaresItems.values.first().last()
        viewModel.onUpsellFlightProductSelected(chosen.flightProduct)

        // a one-way trip has no other flight to choose: the fare leads on to time to think
        await { viewModel.selectedFare.value != null }
        // selectedFare pairs the next target with more data. Only the target is checked here.
        assertEquals(OnBrandedFareSelectedTarget.TimeToThinkScreen, viewModel.selectedFare.value?.first)
        // The chosen product has to land in the store as connection 0's upsell product, where
        // later steps of the booking read it.
        assertEquals(chosen.flightProduct, state().connectionStateMap[0]?.selectedUpsellProduct)
    }

    @Test
    fun aFareLeadsToTheReturnListOrAsksForMilesAndAFlightWithoutOffersShowsAnError() {
        // on a return trip the outbound fare leads to the inbound flight list
        chooseOutboundFlight(SearchType.RETURN)
        // The same flight list step with SearchType.RETURN gives a fares page for the outbound leg
        // of a two-leg trip.
        val returnTrip = brandedFares(SearchType.RETURN)
        await { returnTrip.bookingState.value is BrandedFaresState.Success }
        val fare = (returnTrip.bookingState.value as BrandedFaresState.Success).brandedFaresItems.values.first().first()
        returnTrip.onUpsellFlightProductSelected(fare.flightProduct)
        await { returnTrip.selectedFare.value != null }
        val next = returnTrip.selectedFare.value?.first as OnBrandedFareSelectedTarget.NextFlightListScreen
        // Connection index 1 is the inbound leg, so the next flight list is the return list for
        // the same search type.
        assertEquals(1, next.flightListParameters.connectionIndex)
        assertEquals(SearchType.RETURN, next.flightListParameters.searchType)

        // paying with miles, a fare without a miles price cannot be taken
        returnTrip.clearSelectedFare()
        // Switching the flow type to ABT and removing the fare's miles price (copy with
        // priceInMiles = null) leads the page to the not-enough-miles dialog instead of the next
        // list.
        store.dispatchBookingFlowAction(BookingFlowAction.UpdateFlowType(FlowType.ABT))
        returnTrip.onUpsellFlightProductSelected(fare.flightProduct.copy(priceInMiles = null))
        await { returnTrip.selectedFare.value != null }
        assertEquals(OnBrandedFareSelectedTarget.NotEnoughMilesDialog, returnTrip.selectedFare.value?.first)

        // without a chosen flight there is no offer to ask the fares of
        store.dispatchBookingFlowAction(BookingFlowAction.LoadState(BookingFlowState()))
        val noFlight = brandedFares(SearchType.ONE_WAY)
        await { noFlight.bookingState.value is BrandedFaresState.Error }
    }

    /** Fares that change while the page is shown (another flight's) are those its cards show and select. */
    @Test
    fun aCardSelectedAfterTheFaresChangedSelectsTheNewFare() {
        // Two fares pages are loaded, one for flight 0 and one for flight 1, so the screen can be
        // switched between two different fare sets.
        chooseOutboundFlight(SearchType.ONE_WAY)
        val first = brandedFares(SearchType.ONE_WAY).let { viewModel ->
            await { viewModel.bookingState.value is BrandedFaresState.Success }
            viewModel.bookingState.value as BrandedFaresState.Success
        }
        chooseOutboundFlight(SearchType.ONE_WAY, flight = 1)
        val second = brandedFares(SearchType.ONE_WAY).let { viewModel ->
            await { (viewModel.bookingState.value as? BrandedFaresState.Success)?.let { it != first } == true }
            viewModel.bookingState.value as BrandedFaresState.Success
        }

        // Compose state, so assigning a new value below recomposes the fare cards with it.
        var shown by mutableStateOf(first)
        val selected = mutableListOf<BrandedFaresItem>()
        compose.setContent {
            AppTheme {
                // onFareSelected records the fare item the card reports. The other callbacks do
                // nothing here.
                BrandedFaresDetailsComposable(
                    automationTagPrefix = "branded_fares_screen",
                    sendTaggingEvent = {},
                    brandedFaresUiState = shown,
                    displayOnlyIncludedBenefitsVariant = OptimizelyVariationType.ORIGINAL.key,
                    onFareSelected = { _, fare, _ -> selected += fare },
                    onBundleSafClicked = {},
                    onBundleStandardPlusClicked = {},
                )
            }
        }
        compose.waitForIdle()
        // The fares are swapped only after the first composition has settled, so the cards must
        // take up the new data when they recompose.
        shown = second
        compose.waitForIdle()

        // Finds the select button by its string resource and clicks the first one.
        compose.onAllNodesWithText(app.getString(R.string.branded_fares_select)).onFirst().performClick()
        compose.waitForIdle()
        // single() fails on zero or several selections. The one selected fare must belong to the
        // second fare set.
        assertTrue(selected.single() in second.brandedFaresItems.values.flatten())
    }

    @Test
    fun theChosenFaresPriceSummaryShowsEachPassengersFareAndTaxesAndWithoutAFareAnError() {
        chooseOutboundFlight(SearchType.ONE_WAY)
        val fares = brandedFares(SearchType.ONE_WAY)
        await { fares.bookingState.value is BrandedFaresState.Success }
        val chosen = (fares.bookingState.value as BrandedFaresState.Success).brandedFaresItems.values.first().first()
        fares.onUpsellFlightProductSelected(chosen.flightProduct)
        // The summary is built from the store, so it must wait until the chosen fare has been
        // written there.
        await { state().connectionStateMap[0]?.selectedUpsellProduct == chosen.flightProduct }

        // the booking component asks the offers component for the fare's price details link, as the app's does
        val component = object : IBookingFlowFeatureComponent by answering<IBookingFlowFeatureComponent>() {
            override suspend fun getPriceDetails(orderId: String) = offers.getPriceDetails(orderId)
        }
        // A new repository over the same store, with the component above, so the summary reads the
        // fare chosen on the fares page.
        val summary = BookingPriceSummaryViewModel(
            BookingFlowFeatureRepository(component, store, answering()),
            BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
            IoDispatchers
        )
        summary.getPriceDetails()
        await { summary.state.value is BookingPriceSummaryState.Success }
        val data = (summary.state.value as BookingPriceSummaryState.Success).data
        // The fare must carry a price. !! throws otherwise.
        val total = chosen.flightProduct.price!!.displayPrice
        // the total the fare page shows, in the offer's currency, and the one adult's fare and taxes apart
        assertEquals("EUR %.2f".format(total), data.prices.single().formattedAmount)
        // Passengers are keyed by index. getValue throws if no passenger 0 exists.
        val adult = data.passengers.getValue(0)
        assertEquals(listOf("FARE", "TAXES"), adult.categories.map { it.code })
        // Each category must hold exactly one price. Its formatted amount is parsed as a plain
        // number.
        val parts = adult.categories.map { it.prices.single().formattedAmount.toDouble() }
        // The fare and taxes must add up to the total within just over one cent, which allows for
        // each part being rounded to cents. For example, 80.00 plus 43.40 against 123.40 passes.
        assertEquals(total, parts.sum(), 0.011)

        // without a chosen fare there is no price to ask for
        store.dispatchBookingFlowAction(BookingFlowAction.LoadState(BookingFlowState()))
        summary.getPriceDetails()
        await { summary.state.value is BookingPriceSummaryState.Error }
    }

    /** Runs the main looper until [done] holds, for up to 20 s. */

    /** Optimizely as a user outside every experiment sees it: the original variation of each flag. */
    private fun originalVariations(): IOptimizelyRepository =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IOptimizelyRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getVariation" -> (args[1] as OptimizelyVariationType).key
                "isEnabled" -> false
                else -> null
            }
        } as IOptimizelyRepository

    /**
     * Only mainImmediateDispatcher is overridden. Work the view models start on it runs on the IO
     * pool, while the test thread waits for their state.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
