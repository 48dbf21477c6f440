/*
 * Drives UpgradeViewModel through real repositories and API components that talk to the HTTP
 * server of StubTravelApi, with a signed-out session. The init block sets up OrderComponent and
 * loads the booking into one shared ReservationRepository before any test body runs. Each test
 * then builds a view model for one connection with viewModel(). It uses settle() to run
 * main-looper work and wait for a state flow to change, and then reads the published states. The
 * upgrade test follows the order the screen needs: outbound cabin, then the inbound offer, then
 * the inbound cabin, then postOrder, then the checkout intent.
 */
package com.tornetec.android.totoro.upgrade

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.order.OrderRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tornetec.android.totoro.checkout.CheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.upgrade.analytics.UpgradeGTMEventTracking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Upgrading a booked round trip (RT7K2M: Amsterdam-London and back, an adult and a child, economy)
 * against the stand-in servers: its cabins, the upgrade of both flights and the order for checkout.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeViewModelTest {

    /**
     * Robolectric's application, used as context by every repository built here.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Supplies the config, authorization, tracing repository and server base URL that all
     * components below are pointed at; it is closed after each test.
     */
    private val api = StubTravelApi(offersModule)

    /**
     * Session with an empty User and no session. Members the tested flows do not reach fail with
     * error(...), so an unexpected login attempt breaks the test. The token refresh hands back the
     * token it was given.
     */
    private object SignedOut : ISessionRepository {
        override val user = User()
        override val userState: StateFlow<User> = MutableStateFlow(User())
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    /**
     * One preference store shared by the reservation, context, checkout-initialization and Apollo
     * repositories of a test instance.
     */
    private val preferences = PreferenceRepository(app)
    /**
     * The same instance is filled by init and handed to every view model, so the view model finds
     * the booking loaded there.
     */
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(api.server.baseUrl), ReservationSharedPreferences(preferences))
    /**
     * Kept as a field so the upgrade test can read what the view model wrote into the checkout
     * details store.
     */
    private val details = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository())

    init {
        // OrderComponent is an object. It must be initialized here, before viewModel() passes it
        // to BookingFlowFeatureComponent and OrderComponentAPI.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // runBlocking makes the booking lookup finish before the constructor returns, so every
        // test starts with the booking already in the repository.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
    }

    /**
     * Shuts the API server down after each test so the next instance starts its own.
     */
    @After
    fun tearDown() = api.close()

    /**
     * Runs everything queued on the main looper, then hands the condition to await. Work posted to
     * the main thread and work finishing in the background are both given the chance to publish
     * state.
     */
    private fun settle(done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        await(done = done)
    }

    /**
     * Builds a fresh view model for the booking loaded in init. The Apollo repository can be
     * swapped, as the cabin-content test does to observe the real GraphQL request.
     */
    private fun viewModel(connectionId: Int, apollo: IApolloFeatureRepository = answering()): UpgradeViewModel {
        // A context repository over the same preferences, used only by the order repository.
        val context = ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))
        // A new booking-flow component per view model, wired to the same API config, authorization
        // and OrderComponent as the rest.
        val component = BookingFlowFeatureComponent(
            travelApiConfig = api.config,
            travelApiAuthProvider = api.authorization,
            offersComponent = OffersComponent("KL", api.dynatrace),
            ancillaryOfferRepository = answering(),
            flyingBlueComponent = FlyingBlueComponent(app, api.config, api.authorization, null, api.dynatrace, "KL"),
            inspireComponent = InspireComponent(app, api.config, api.authorization, false, api.dynatrace),
            getStopoverUseCase = answering(),
            getLocationsUseCase = answering(),
            getPassengerTypesUseCase = answering(),
            getCommercialCabinUseCase = answering(),
            orderComponent = OrderComponent,
            sessionRepository = SignedOut,
            dynatraceRepository = api.dynatrace,
            apolloFeatureRepository = answering(),
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            dispatcher = object : DispatcherProvider {},
        )
        // bookingCode must match the code loaded in init. connectionId selects the flight within
        // it: 1 is held by the booking, 9 is not.
        return UpgradeViewModel(
            bookingCode = "RT7K2M",
            connectionId = connectionId,
            isLeisure = true,
            reservationRepository = reservations,
            bookingFlowFeatureRepository = BookingFlowFeatureRepository(component, BookingFlowFeatureStoreRepository(), answering()),
            orderRepository = OrderRepository(context, OrderComponentAPI(OrderComponent)),
            referenceDataRepository = object : IReferenceDataRepository by answering() {
                // An empty map of passenger types, emitted as a state flow.
                override fun observePassengerTypes() = MutableStateFlow(emptyMap<String, List<PassengerType>>())
            },
            apolloFeatureRepository = apollo,
            checkoutInitializationRepository = CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), preferences),
            checkoutDetailsFeatureRepository = details,
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            upgradeGTMEventTracking = UpgradeGTMEventTracking(answering<IFirebaseRepository>()),
            stringProvider = StringProvider(app),
            dispatcher = object : DispatcherProvider {},
        )
    }

    /** Upgrading the outbound and the return flight: each offers its booked cabin first, then business; the order holds both upgrades and goes on to checkout. */
    @Test
    fun bothFlightsOfARoundTripAreUpgradedToBusiness() {
        // Connection 1 is the outbound flight of the loaded booking.
        val viewModel = viewModel(connectionId = 1)
        // Stops on success or on error, so a failed load ends the wait at once and is reported by
        // the assertion that follows.
        settle { viewModel.outboundConnectionState.value != null || viewModel.errorState.value }
        assertFalse(viewModel.errorState.value)
        val outbound = viewModel.outboundConnectionState.value!!
        // One passenger count for the whole booking, compared with the two travellers loaded.
        assertEquals(2, outbound.paxCount)
        assertEquals(listOf("Economy", "Business"), outbound.cabinItems.map { it.cabinName })
        // The booked cabin is listed first and carries the highest-priority flag.
        assertTrue(outbound.cabinItems.first().highestPriority)
        // With no upgrade chosen yet on the outbound, the button offers skipping it.
        assertEquals(UpgradeViewModel.UpgradeButtonType.SKIP_OUTBOUND, viewModel.getUpgradeButtonType())

        // Acts on the outbound until isOutboundSelected is set to false further down.
        viewModel.selectCabin("Business")
        // single() also checks that exactly one cabin is selected after the choice.
        val outboundPrice = viewModel.outboundConnectionState.value!!.cabinItems.single { it.isSelected }.price!!.amount!!
        assertTrue(outboundPrice > 0.0)
        // The inbound offer is fetched only now, after the outbound choice.
        viewModel.getInboundConnectionFromGetUpgradeOffer()
        settle { viewModel.inboundConnectionState.value != null || viewModel.errorState.value }
        assertEquals(listOf("Economy", "Business"), viewModel.inboundConnectionState.value!!.cabinItems.map { it.cabinName })

        // Points the next selectCabin at the inbound flight.
        viewModel.isOutboundSelected = false
        viewModel.selectCabin("Business")
        // With a business cabin chosen on both flights, the button moves on to payment.
        assertEquals(UpgradeViewModel.UpgradeButtonType.CONTINUE_PAYMENT, viewModel.getUpgradeButtonType())
        viewModel.postOrder()
        // Waits for the posted order or for an error.
        settle { viewModel.orderDetailsState.value != null || viewModel.errorState.value }
        assertFalse(viewModel.errorState.value)
        // The order is the two upgrades together: more than the outbound's alone.
        val total = viewModel.orderDetailsState.value!!.totalPaymentPrice!!.amount!!
        // Strictly greater: the inbound upgrade must add a positive amount to the outbound price.
        assertTrue(total > outboundPrice)

        // Continuing to payment (UpgradeActivity's goToCheckout) opens the checkout on this order.
        assertEquals(CheckoutActivity::class.java.name, viewModel.getCheckoutIntent(app).component?.className)
        // After the intent is built, the checkout details store holds the same order and payment
        // amount that the view model showed.
        assertEquals(total, details.observeState().value.orderResponse?.order?.paymentPrice?.amount)
    }

    /** The cabins' flight content is asked for the booked flight itself: its airline, number and day (KL1001 on 1 June 2030). */
    @Test
    fun theCabinContentIsAskedForTheBookedFlight() {
        // Variables of each flight-content query sent. The list is guarded because the interceptor
        // runs on OkHttp's threads while the test thread reads it.
        val asked = mutableListOf<JsonObject>()
        // Delegates to the API config but sends GraphQL to the local server. The trailing slash is
        // trimmed from its base URL.
        val graphql = object : ITravelApiConfigProvider by api.config {
            override fun getBaseUrl() = api.server.baseUrl.trimEnd('/')
            override fun getInterceptors() = listOf(Interceptor { chain ->
                val body = JsonParser.parseString(okio.Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()).asJsonObject
                // Only flight-content queries are recorded. Every request, recorded or not, is
                // passed on unchanged.
                if (body["operationName"]?.asString == "FlightContentQuery") synchronized(asked) { asked += body["variables"].asJsonObject }
                chain.proceed(chain.request())
            })
        }
        // A real Apollo repository replaces the default, so the query actually goes out over HTTP
        // through the interceptor.
        val viewModel = viewModel(connectionId = 1, ApolloFeatureRepository(ApolloMobileComponent(app, preferences, graphql, api.authorization, false)))
        settle { viewModel.outboundConnectionState.value != null || viewModel.errorState.value }
        // single() fails if the query was sent zero times or more than once.
        val variables = synchronized(asked) { asked.single() }
        // Reads the three variables as strings, in the order of the expected list.
        assertEquals(listOf("KL", "1001", "2030-06-01"), listOf("airlineCode", "flightNumber", "departureDate").map { variables[it].asString })
    }

    /** A connection the booking does not hold shows the error screen. */
    @Test
    fun anUnknownConnectionShowsTheError() {
        // Connection 9 is not part of the loaded booking.
        val viewModel = viewModel(connectionId = 9)
        // Waits only for the error flag.
        settle { viewModel.errorState.value }
        assertTrue(viewModel.errorState.value)
        // No outbound state was published for the missing connection.
        assertEquals(null, viewModel.outboundConnectionState.value)
    }
}
