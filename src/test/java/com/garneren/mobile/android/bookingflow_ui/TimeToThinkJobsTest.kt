/*
 * Walks a one-way search through FlightListViewModel and BrandedFaresViewModel against a
 * StubTravelApi serving offersModule. It then checks the time-to-think, recommended-fare and
 * booking-details view models built from the fare that was chosen. chooseFare() seeds the shared
 * store with the search, waits for each screen's success state, and returns the chosen fare's
 * related-products link, which timeToThink() takes as its product id. Every view model shares one
 * BookingFlowFeatureRepository over that store, and its component sends four calls to the
 * OffersComponent. state() reads the store's BookingFlowState for the assertions, and tearDown
 * closes the server after each test.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.TimeToThinkEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSummaryGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BrandedFaresGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TimeToThinkEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui.BookingDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingRecommendedFareDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareCardState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareTicketConditionsState
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkViewModel
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkResultState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Time to think: holding the chosen fare's price before booking, from the stand-in offers server. */
@RunWith(RobolectricTestRunner::class)
class TimeToThinkJobsTest {

    /**
     * Serves the offers routes for the test that owns this instance; tearDown closes it after the
     * test.
     */
    private val api = StubTravelApi(offersModule)
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * Built on first use. The repository's component, FlightListViewModel and
     * BrandedFaresViewModel all share this one instance, so they all talk to the same server.
     */
    private val offers by lazy { OffersComponent("KL", api.dynatrace) }

    /** The booking component as the app's answers the time-to-think, fare and flight details calls: through the offers component. */
    private val repository by lazy {
        // Every member of IBookingFlowFeatureComponent is delegated to answering() except the four
        // overridden below. Those four go through the offers component to the server. A call to
        // any other member gets whatever answering() supplies.
        val component = object : IBookingFlowFeatureComponent by answering<IBookingFlowFeatureComponent>() {
            override suspend fun getTimeToThinkProduct(orderId: String, marketCode: String?) =
                offers.getTimeToThinkProduct(orderId, marketCode)
            override suspend fun getUpsellResponse(orderId: String) = offers.getUpsellOffers(orderId)
            override suspend fun getTicketConditions(orderId: String) = offers.getTicketConditions(orderId)
            override suspend fun getFlightDetails(orderId: String) = offers.getFlightDetails(orderId)
        }
        // The store is the field above, so anything the view models write through this repository
        // is what state() reads back.
        BookingFlowFeatureRepository(component, store, answering())
    }
    /**
     * Thirty days after the day the test runs, so the searched date always lies in the future.
     */
    private val travelDate = LocalDate.now().plusDays(30)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One formatter for the GTM event-parameter use cases and for the view models that take a date
     * formatter.
     */
    private val dates by lazy { AppDateFormatter(StringProvider(app)) }

    @After
    fun tearDown() = api.close()

    /**
     * Blocks until the store's flow gives its first value, and returns it as a snapshot of
     * everything dispatched so far.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    /** Searches a one-way Amsterdam to Paris for one adult, takes the first flight and its first fare; gives that fare's related-products link. */
    private fun chooseFare(): String {
        // Dispatches the whole search as one MultipleActions. Leg 0 goes from AMS to CDG, with
        // city code PAR, on travelDate with a null second date. The party is a single anonymous
        // adult with SelectedPassengerContract.None.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, null),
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
        // Firebase's initializeApp throws when the default app already exists in the process, so
        // it runs only when no app has been set up yet, for example by an earlier test.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // The same parameters object goes to BrandedFaresViewModel below, so both screens get one
        // search description.
        val parameters = FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", "")
        val flightList = FlightListViewModel(
            flightListParameters = parameters,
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
            stringProvider = StringProvider(app),
        )
        // Waits for the flight list to load from the server. selectFlight then takes the first
        // flight of that list.
        await { flightList.flightListState.value is FlightListState.Success }
        flightList.selectFlight((flightList.flightListState.value as FlightListState.Success).flightInformationList.first().flightInformation)

        // Created only after selectFlight has been called, following the order in which the
        // screens follow each other.
        val fares = BrandedFaresViewModel(
            flightListParameters = parameters,
            bookingFlowFeatureRepository = repository,
            offersComponent = offers,
            bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
            brandedFaresGTMEventTracking = BrandedFaresGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(dates)),
            optimizelyRepository = originalVariations(),
            dispatcher = IoDispatchers,
        )
        // brandedFaresItems is a map of lists. values.first().first() takes the first fare of the
        // first entry, which the later tests expect to be the Light fare.
        await { fares.bookingState.value is BrandedFaresState.Success }
        val chosen = (fares.bookingState.value as BrandedFaresState.Success).brandedFaresItems.values.first().first().flightProduct
        fares.onUpsellFlightProductSelected(chosen)
        // The selection reaches the store on the IO dispatcher. Waiting until connection 0's
        // selectedUpsellProduct equals the chosen product makes every later state() call see it.
        await { state().connectionStateMap[0]?.selectedUpsellProduct == chosen }
        // The !! makes a fare without a related-products link fail right here, inside chooseFare,
        // rather than later in the time-to-think view model.
        return chosen.links?.relatedProducts?.toUrl()!!
    }

    /** The time-to-think screen's view model, as TimeToThinkActivity builds it from the fare's related-products and recommended-offers links. */
    private fun timeToThink(relatedProductsUrl: String, recommendedOffersUrl: String? = null, optimizely: IOptimizelyRepository = originalVariations()) = TimeToThinkViewModel(
        defaultProductId = relatedProductsUrl,
        specificRemarksUrl = null,
        recommendedFareId = recommendedOffersUrl,
        bookingFlowRepository = repository,
        optimizelyRepository = optimizely,
        bookingFlowTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
        timeToThinkTracking = TimeToThinkEventTracking(answering(), BookingFlowEventParamUseCase(), TimeToThinkEventParamUseCase()),
        bookingSummaryGtmTracking = BookingSummaryGTMEventTracking(answering()),
        dateFormatter = dates,
        dispatcherProvider = IoDispatchers,
    )

    @Test
    fun theChosenFaresPriceCanBeHeldForAFeeUntilTheLimitAndTheHoldGoesWithTheBooking() {
        // The view model loads the time-to-think product from the related-products link of the
        // fare chosen above, through getTimeToThinkProduct on the offers component.
        val viewModel = timeToThink(chooseFare())

        await { viewModel.resultState.value is TimeToThinkResultState.Success }
        // A Success without data fails the test here through !!.
        val offer = (viewModel.resultState.value as TimeToThinkResultState.Success).data!!
        // one adult pays one fee, shown in the offer's currency; the flight is a month away, so the hold runs its full 72 hours
        assertEquals(RoundedPriceFormatter().formatPrice(12.0, "EUR"), offer.formattedPrice)
        assertEquals(72, offer.timeToThinkHours)
        // Kept so the store can be compared with this exact limit after the switch below.
        val limit = offer.timeToThinkLimit!!
        assertEquals("Europe/Amsterdam", limit.timeZone)
        assertTrue(limit.formattedDate.isNotEmpty() && limit.formattedTime.isNotEmpty())
        // Only the path prefix is checked, because the rest of the link comes from the server.
        assertTrue(limit.shoppingCartLink!!.contains("/travel/offers/v3/shopping-carts/"))

        // switching time to think on puts the limit in the booking; switching it off takes it out again
        viewModel.setWithTimeToThink(timeToThinkSelected = true)
        // The test waits for the selected flow to turn true, then expects the store to hold a
        // limit equal to the offer's.
        await { viewModel.timeToThinkSelectedFlow.value }
        assertEquals(limit, state().timeToThinkProduct)
        viewModel.setWithTimeToThink(timeToThinkSelected = false)
        await { !viewModel.timeToThinkSelectedFlow.value }
        // Switching off leaves the store's product null again, so turning the option off removes
        // what turning it on added.
        assertNull(state().timeToThinkProduct)
    }

    @Test
    fun withoutAnOfferToHoldTheScreenShowsAnErrorAndNothingIsHeld() {
        // A related-products link for an id the server does not know. It is built on the server's
        // own base URL, so the request still reaches the server.
        val viewModel = timeToThink("${api.server.baseUrl}travel/offers/v3/related-products/no-such-offer")

        // Only the Error state is awaited; there is no offer whose price could be held.
        await { viewModel.resultState.value is TimeToThinkResultState.Error }
        // choosing time to think while the product failed holds nothing
        viewModel.setWithTimeToThink(timeToThinkSelected = true)
        await { viewModel.timeToThinkSelectedFlow.value }
        // The selected flow still turns true, but the store gets no time-to-think product.
        // Selecting alone, with no loaded offer, writes nothing.
        assertNull(state().timeToThinkProduct)
    }

    @Test
    fun theRecommendedFareIsTheNextFareUpAndItsDetailsShowItsTicketConditions() {
        // chooseFare also leaves the chosen fare in the store, and the next line reads it back for
        // its recommended-offers link.
        val relatedProducts = chooseFare()
        val chosen = state().connectionStateMap[0]?.selectedUpsellProduct!!
        // a user in the upsell experiment sees the recommended fare of the chosen one
        val upsell = originalVariations(OptimizelyFlag.INSPIRATIONAL_UPSELL_ON_SUMMARY_SCREEN to OptimizelyVariationType.VARIATION_A)
        // The recommended-offers link goes in as recommendedFareId, and the repository with the
        // upsell variation replaces the default one.
        val viewModel = timeToThink(relatedProducts, chosen.links?.recommendedOffers?.toUrl(), upsell)

        // recommendedFare holds a pair, and only its second part, the card state, is awaited.
        await { viewModel.recommendedFare.value.second is RecommendedFareCardState.Success }
        val card = (viewModel.recommendedFare.value.second as RecommendedFareCardState.Success).data
        // The card names the chosen fare first and the next fare up second; here that is Light,
        // then Standard.
        assertEquals("Light" to "Standard", card.currentFareLabel to card.upsellFareLabel)

        // the card's details: the recommended fare's ticket conditions, changed and refunded for a fee
        val details = BookingRecommendedFareDetailsViewModel(card.ticketConditionsLink!!, repository, IoDispatchers)
        await { details.ticketConditionsState.value is RecommendedFareTicketConditionsState.Success }
        // single() also asserts that the one-way trip has exactly one connection's conditions.
        val conditions = (details.ticketConditionsState.value as RecommendedFareTicketConditionsState.Success).ticketConditionsPerConnection.single()
        assertEquals(listOf("Change", "Cancel"), conditions.map { it.conditionTitle })
        // The expected texts use the same %.2f format as each description. For example, 50.0 gives
        // "EUR 50.00 per passenger", and both sides use the same default locale for the decimal
        // mark.
        assertEquals(listOf(50.0, 100.0).map { "EUR %.2f per passenger".format(it) }, conditions.map { it.conditionDescriptions.first().text })
    }

    @Test
    fun theBookingDetailsShowTheChosenFlightAndTheTicketConditionsOfItsFare() {
        // Only the store state that chooseFare leaves behind is needed here; the link it returns
        // is not used.
        chooseFare()
        // the summary's booking details sheet
        val details = BookingDetailsViewModel(
            EntryPoint.TIME_TO_THINK, StringProvider(app), dates, repository,
            BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()), originalVariations(), IoDispatchers
        )
        // Waits for the tab list, then asks for the flight details of the first tab.
        await { details.tabInformation.value.isNotEmpty() }
        details.getFlightDetails(details.tabInformation.value.first())

        // Waits until the state is Success and its ticket-condition part has loaded too. The as?
        // keeps the check false, instead of throwing, while the state is still something else.
        await { (details.bookingDetailsState.value as? BookingDetailsState.Success)?.ticketConditionState is TicketConditionState.Success }
        val shown = details.bookingDetailsState.value as BookingDetailsState.Success
        // The expected duration comes from the flight stored in the store, so the sheet must show
        // the selected flight's own duration.
        val flight = state().connectionStateMap[0]?.flightInformation!!.connection
        assertEquals(flight.duration, shown.flightDetailsState.duration.durationFromOffers)
        assertTrue(shown.flightDetailsState.timelineSectionItems.isNotEmpty())
        // the light fare: a change costs a fee, no refund, hand baggage only
        val conditions = shown.ticketConditionState as TicketConditionState.Success
        assertEquals("Light", conditions.fareType)
        // A single entry, so the one adult's baggage line is the only line shown.
        assertEquals(listOf("Hand baggage only"), conditions.baggageAndPassengerData.map { it.baggageInfoText })
        assertEquals(listOf("Change", "Cancel"), conditions.conditions.map { it.conditionTitle })
    }

    /** Optimizely as a user outside every experiment sees it: the original variation of each flag, but the [variations] given. */
    private fun originalVariations(vararg variations: Pair<OptimizelyFlag, OptimizelyVariationType>): IOptimizelyRepository =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IOptimizelyRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getVariation" -> (variations.toMap()[args[0]] ?: args[1] as OptimizelyVariationType).key
                "isEnabled" -> false
                else -> null
            }
        } as IOptimizelyRepository

    /**
     * Work sent to the main-immediate dispatcher runs on Dispatchers.IO, so the view models finish
     * their loads while the test thread waits in await.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
