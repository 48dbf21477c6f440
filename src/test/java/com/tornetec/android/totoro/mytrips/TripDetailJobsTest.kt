/*
 * Drives TripDetailViewModel, the trip detail's click actions and its navigation against a
 * StubServer. Each test that needs a booking first loads RT7K2M through the shared
 * ReservationRepository, then builds a view model over that same repository and polls with await
 * until the connections, header or reservation appear. Koin is started when the test instance is
 * built and stopped, with the server, after each test, so every test gets its own server,
 * repository and Koin context. The navigation tests give TripDetailNavigationImpl a bare
 * NavHostController and read its current route. RecordedActions turns each activity callback into
 * a string, so a test can compare the whole call sequence at once.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.theme.createAeroPalette
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.LmpuTrackedClickAction
import com.tornetec.android.totoro.mytrips.tripdetail.TripShareItemClickAction
import com.tornetec.android.totoro.mytrips.tripdetail.composables.AncillaryClickHandler
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ExtraOptionsHandler
import com.tornetec.android.totoro.mytrips.tripdetail.composables.SectionClickHandler
import com.tornetec.android.totoro.mytrips.tripdetail.composables.SelectedAncillaryHandler
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailNavigationImpl
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.data.SelectedAncillaryItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.analytics.usecase.TripDetailEventParamUseCase
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The trip detail of a booking through TripDetailViewModel, with the reservation repository as the
 * app joins it against the stand-in reservation server (booking RT7K2M, Amsterdam - London and
 * back). The repositories of the parts these jobs don't run (check-in, bags, offers, NBA ...) answer
 * nothing: no check-in groups, no boarding passes, no banners.
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailJobsTest {

    /**
     * Robolectric's application, used for strings, preferences, the NavHostController and the view
     * models' context.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the instance is built; JUnit builds one instance per test method, so each test
     * has its own server, closed in stop().
     */
    private val server = StubServer().start()
    /**
     * The one repository handed to the view models, the passengers view model and
     * UmnrFormDownloadService, so a booking found in a test is the one they all read.
     */
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    /**
     * Runs once per test instance; Koin refuses a second startKoin while a context is running, so
     * stop() must call stopKoin after every test.
     */
    init {
        // What the timeline's builder takes from Koin: the app's strings and dates, no feature on,
        // and for the flight status cache its flights' statuses: none.
        startKoin {
            modules(module {
                // Binding Context to the same application lets Koin-built pieces read the same
                // resources as the test.
                single<Context> { app }
                single { AppDateFormatter(StringProvider(app)) }
                single<IFeatureRepository> { quiet() }
                single<ICheckinFeatureRepository> { quiet() }
                single<IFlightStatusRepository> { quiet() }
                single<IAirportMapsRepository> { quiet() }
            })
        }
    }

    @After
    fun stop() {
        // The server is closed first; stopKoin then frees the global context for the next
        // instance's init.
        server.close()
        stopKoin()
    }

    @Test
    fun theTripDetailShowsEachConnectionOfTheBookingWithItsHeader() {
        // The booking is fetched before the view model exists, so the view model finds it under
        // the same code in the shared repository.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel("RT7K2M")

        // The connections and the header state fill in separately; waiting on both keeps the
        // assertions below from reading a header that is still null.
        await { viewModel.connections.value.size == 2 && viewModel.getHeaderState().value != null }
        val connections = viewModel.connections.value
        // Compared in order: the outbound AMS to LHR connection first, then the inbound one.
        assertEquals(listOf("AMS" to "LHR", "LHR" to "AMS"), connections.map { it.originIata to it.destinationIata })
        // The outbound flight is ahead, so it is the active connection.
        assertTrue(connections[0].firstActiveConnection)
        // the booking's card, then (after the upgrade card, when offered) the timeline's title
        assertTrue(connections[0].dataList.first() is ConnectionItem.ConnectionRecap)
        // drop(1) skips the recap card, and first skips an UpgradeInAdvance card; if nothing else
        // follows, first throws and the test fails.
        assertTrue(connections[0].dataList.drop(1).first { it != ConnectionItem.UpgradeInAdvance } is ConnectionItem.TimelineTitle)
        assertEquals("RT7K2M", viewModel.getReservation()?.reservationId)
        // The header carries the city code LON, while the connections above carry the airport code
        // LHR.
        assertEquals("LON", viewModel.getHeaderState().value?.destinationCityIataCode)
        assertEquals("London", viewModel.getHeaderState().value?.destinationCity)
    }

    @Test
    fun theTripDetailShowsTheFlightsOfEachConnectionInItsTimeline() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel("RT7K2M")

        // Only the connections are needed here, so the header state is not awaited.
        await { viewModel.connections.value.size == 2 }
        // Destructuring takes the first two mapped lists; the await above guarantees there are
        // exactly two.
        val (outbound, inbound) = viewModel.connections.value.map { connection ->
            val items = connection.dataList
            // The flights come between the connection's title and its actions.
            val firstTimeline = items.indexOfFirst { it is ConnectionItem.Timeline }
            // The range is 1 until the actions' index, so the timeline may not be the first item
            // and must come before the actions; a missing item gives -1 and an empty or failing
            // range.
            assertTrue(firstTimeline in 1 until items.indexOfFirst { it is ConnectionItem.ReservationActions })
            items.filterIsInstance<ConnectionItem.Timeline>().flatMap { it.timeline.timelineItems }
        }
        // Amsterdam Schiphol to London Heathrow on KL1001 at 07:10, on time: no second time.
        val (departure, arrival) = outbound.filterIsInstance<TimelineItem.OriginDestination>().partition { it.isOrigin }
        // A null updatedTime prints as the text null in the template, which is how "no second
        // time" is checked.
        assertEquals(listOf("Amsterdam Schiphol 07:10 null"), departure.map { "${it.cityName} ${it.airportName} ${it.initialTime} ${it.updatedTime}" })
        assertEquals(listOf("Heathrow"), arrival.map { it.airportName })
        // The number carries a space between carrier and digits.
        assertEquals(listOf("KL 1001"), outbound.filterIsInstance<TimelineItem.Detail>().map { it.marketingFlightNumber })
        assertEquals(listOf("KL 1002"), inbound.filterIsInstance<TimelineItem.Detail>().map { it.marketingFlightNumber })
    }

    @Test
    fun theTripSummaryIsMailedToAValidAddressOnly() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel("RT7K2M")
        await { viewModel.getReservation() != null }
        // The store is taken before sending so the same map can be read after each send.
        val summaries = server.data.store("trip-summaries")

        // An address without a domain, which must not reach the server.
        viewModel.sendTripSummaryEmail("anna.jansen")
        // The refused request ends with the loading released; nothing is stored for the booking.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        await { !viewModel.getLoadingState().flow.value }
        // Nothing stored under the booking code shows the request never reached the store.
        assertTrue(summaries["RT7K2M"] == null)

        viewModel.sendTripSummaryEmail("anna.jansen@example.com")
        await { summaries["RT7K2M"] != null }
        // The store keeps the address the summary was sent to, under the booking code.
        assertEquals("anna.jansen@example.com", summaries["RT7K2M"])
    }

    @Test
    fun anUpgradeCardOfSeveralFlightsOpensTheirSelectionAndOfOneFlightStartsItsUpgrade() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel("RT7K2M")
        await { viewModel.getReservation() != null }
        // Segment numbers of every segment in the booking, as the upgrade card refers to them.
        val segments = viewModel.getReservation()!!.getAllSegments().map { it.segmentNumber }
        val actions = RecordedActions()
        val navController = tripDetailRoutes()
        // The navigation joins the view model, the routes, the recorded activity actions and a
        // passengers view model of the same booking.
        val navigation = TripDetailNavigationImpl(viewModel, navController, actions, passengers(), app)

        // A card of several segments, given in reverse, must open flight selection and call no
        // activity action.
        LmpuTrackedClickAction(viewModel, ConnectionItem.LastMinutePaidUpgrade(segments.reversed(), "120", null, null), navigation, actions)()
        assertEquals("TAG_FLIGHT_SELECTION", navController.currentDestination?.route)
        // The selectors come out sorted ascending even though the card listed the segments
        // reversed.
        assertEquals(segments.sorted(), viewModel.getSegmentSelectors().map { it.segmentId })
        assertTrue(viewModel.getSegmentSelectors().all { it.type == SegmentSelector.Type.LMPU })
        assertEquals(emptyList<String>(), actions.calls)

        // A card of one segment skips the selection and calls the activity's upgrade with that
        // segment number.
        LmpuTrackedClickAction(viewModel, ConnectionItem.LastMinutePaidUpgrade(listOf(segments.last()), "120", null, null), navigation, actions)()
        assertEquals(listOf("upgrade ${segments.last()}"), actions.calls)
    }

    @Test
    fun aTripIsSharedFromItsCardWithTheFlightItGoesOn() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        // Only tripSharing() answers true for trip sharing, which the share card needs.
        val viewModel = viewModel("RT7K2M", features = tripSharing())
        await { viewModel.connections.value.size == 2 }
        // single() fails unless the outbound connection holds exactly one share card.
        val card = viewModel.connections.value[0].dataList.filterIsInstance<ConnectionItem.ShareToSocialMedia>().single()
        assertEquals("LHR", card.destinationIataCode)

        val navController = tripDetailRoutes()
        // Invoking the click action must move the routes to the share screen.
        TripShareItemClickAction(TripDetailNavigationImpl(viewModel, navController, RecordedActions(), passengers(), app))()
        assertEquals("TAG_TRIP_SHARE", navController.currentDestination?.route)
        // The share screen's cards: the outbound flight, in each of the frame's versions.
        val shared = viewModel.buildShareTripData(createAeroPalette())
        assertTrue(shared.isNotEmpty())
        // Every card is the outbound flight; no card of the inbound flight is built.
        assertTrue(shared.all { it.originIataCode == "AMS" && it.destinationIataCode == "LHR" })
    }

    @Test
    fun baggageIssuesAreReportedFromTheTripsActions() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel("RT7K2M")
        await { viewModel.connections.value.size == 2 }
        val card = viewModel.connections.value[0].dataList.filterIsInstance<ConnectionItem.ReservationActions>().single()
        // The actions card must offer baggage issues before its navigation is exercised.
        assertTrue(ConnectionItem.ReservationActions.Action.BAGGAGE_ISSUES in card.actions)

        // The card's baggage support row calls this navigation; it opens the baggage issues screen.
        val navController = tripDetailRoutes()
        // Called directly on the navigation, as the card's row would call it.
        TripDetailNavigationImpl(viewModel, navController, RecordedActions(), passengers(), app).onBaggageIssuesClicked()
        assertEquals("TAG_BAGGAGE_ISSUES", navController.currentDestination?.route)
    }

    @Test
    fun anAncillaryOrSectionTappedOnATripGoesOutWithItsSegmentFlightAndSection() {
        val actions = RecordedActions()

        // Traced in the first expected line: 7 arrives as position, 2 as quantity, and the code is
        // extra_options, which this handler supplies itself.
        AncillaryClickHandler(actions)(2, 7, TimelineAncillary.MEAL)
        // The item's 8 becomes the position, the handler's 3 the quantity, and the item's text the
        // code.
        SelectedAncillaryHandler(actions)(3, SelectedAncillaryItem(8, TimelineAncillary.LUGGAGE, "enhance_trip"))
        // The section string is passed on unchanged as the bundle's section.
        SectionClickHandler(actions)(9, "enhance_trip")
        // Only a position is given; the section comes out as extra_options.
        ExtraOptionsHandler(actions)(4)

        // The list order proves each handler made exactly one call, in the order invoked.
        assertEquals(
            listOf(
                "ancillary MEAL segment 7 flight 2 extra_options",
                "ancillary LUGGAGE segment 8 flight 3 enhance_trip",
                "bundle segment 9 enhance_trip",
                "bundle segment 4 extra_options",
            ),
            actions.calls
        )
    }

    /** The trip detail activity's side of the actions, recorded. */
    private class RecordedActions : TripDetailActions {
        /**
         * Kept in call order, so a test compares sequences and not just sets.
         */
        val calls = mutableListOf<String>()
        override fun onLastMinuteUpgradeClicked(position: Int) { calls += "upgrade $position" }
        override fun onTimelineAncillaryClicked(position: Int, type: TimelineAncillary, quantity: Int?, code: String?) {
            // The labels segment and flight name position and quantity as the tests read them.
            calls += "ancillary $type segment $position flight $quantity $code"
        }
        override fun onBundleClicked(position: Int, section: String) { calls += "bundle segment $position $section" }
    }

    /** The trip detail's start route and the routes it opens. */
    private fun tripDetailRoutes(): NavHostController = NavHostController(app).apply {
        // The navigator must be registered before the graph is set, or its composable destinations
        // have no navigator and setting the graph fails.
        navigatorProvider.addNavigator(ComposeNavigator())
        // Starting on TAG_TRIP_DETAIL gives every test the same origin; the screens are empty
        // because only the route names are checked.
        graph = createGraph(startDestination = "TAG_TRIP_DETAIL") {
            composable("TAG_TRIP_DETAIL") { }
            composable("TAG_FLIGHT_SELECTION") { }
            composable("TAG_TRIP_SHARE") { }
            composable("TAG_BAGGAGE_ISSUES") { }
        }
    }

    /**
     * Built on the same booking code and repository as the trip detail view model.
     */
    private fun passengers() = PassengersViewModel(
        "RT7K2M", TripDetailDataHelper(), reservations, quiet(), SignedOut, quiet(),
        PassengerDetailsEventTracking(quiet()), PassengerDetailsGTMEventTracking(quiet()), IoDispatchers,
    )

    /**
     * Features default to quiet(); a test passes tripSharing() to turn trip sharing on.
     */
    private fun viewModel(bookingCode: String, features: IFeatureRepository = quiet()): TripDetailViewModel {
        // One Firebase repository is shared by every tracking object below.
        val firebase = quiet<IFirebaseRepository>()
        return TripDetailViewModel(
            bookingCode,
            AppDateFormatter(StringProvider(app)),
            TripDetailDataHelper(),
            quiet<IManageMyBookingRepository>(),
            reservations,
            features,
            quiet<ICheckinFeatureRepository>(),
            quiet<IBagTrackingRepository>(),
            SignedOut,
            quiet<INextBestActionRepository>(),
            quiet<IBrokerRepository>(),
            quiet<IAncillariesPurchaseRepository>(),
            quiet<IInspireRepository>(),
            quiet<IOptimizelyRepository>(),
            quiet<IConnectivityRepository>(),
            quiet<IApolloFeatureRepository>(),
            quiet<IDataStoreRepository>(),
            quiet<IContextRepository>(),
            quiet<IVoucherRepository>(),
            TripDetailEventTracking(firebase, TripDetailEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase()),
            TripDetailGTMEventTracking(firebase),
            ContactUsSupportEventTracking(firebase, ContactUsSupportEventParamUseCase()),
            PartnerEventTracking(firebase, PartnerEventParamUseCase()),
            VoucherEventTracking(firebase),
            AfPressHelper(quiet<IApplicationConfigRepository>()),
            quiet<IAncillariesActionCallback>(),
            quiet<ICheckoutInitializationRepository>(),
            quiet<IFlightStatusRepository>(),
            UmnrFormDownloadService(reservations, IoDispatchers),
            IoDispatchers,
        )
    }

    /** The feature switches with sharing a trip on (remote config TRIP_SHARE_TO_SM), the others off. */
    private fun tripSharing(): IFeatureRepository {
        // The instance every call other than trip sharing is forwarded to.
        val off = quiet<IFeatureRepository>()
        // A dynamic proxy answers true for any method named isTripShareToSMEnabled and forwards
        // the rest to off; no-argument calls get null args, replaced by an empty array for invoke.
        return Proxy.newProxyInstance(IFeatureRepository::class.java.classLoader, arrayOf(IFeatureRepository::class.java)) { _, method, args ->
            if (method.name == "isTripShareToSMEnabled") true else method.invoke(off, *(args ?: emptyArray()))
        } as IFeatureRepository
    }
}
