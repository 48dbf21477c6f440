package com.tornetec.android.totoro.checkout.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.OrderRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.checkout.CheckoutDetailsFeatureRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutConfirmationGTMEventTracking
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutGTMEventParamUseCase
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.isPaymentRetryable
import com.tornetec.android.totoro.checkout.extension.isPaymentSettled
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CheckoutViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StubTravelApi(offersModule)

    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /** A collaborator the checkout steps below never reach; its flags read false. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    // The view model's start-up work is posted to the main looper, so it runs (as in the app,
    // on another dispatcher) only once the view model is built; the looper is run by waitUntil.
    private val dispatchers = object : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val preferences by lazy { PreferenceRepository(app) }
    private val initialization by lazy { CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), preferences) }
    private val details = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository())
    private val orderRepository by lazy {
        val context = ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))
        OrderRepository(context, OrderComponentAPI(OrderComponent))
    }

    /** An order the booking flow made on the stand-in server: Amsterdam to Barcelona, one adult. */
    private fun bookedOrder() = runBlocking {
        val offers = OffersComponent("KL", api.dynatrace).getAvailableOffers(
            AvailableOffersRequest(
                commercialCabins = listOf("ECONOMY"),
                bookingFlow = "LEISURE",
                requestedConnections = listOf(ConnectionRequest(origin = Station(code = "AMS"), destination = Station(code = "BCN"), departureDate = "2027-03-12")),
                passengers = listOf(PassengerRequest(id = 0, type = "ADT", count = 1))
            )
        )
        val cart = OffersComponent("KL", api.dynatrace)
            .postOfferToShoppingCart(offers.recommendations.first().flightProducts.first().links!!.shoppingCart!!.toUrl())
        OrderComponent.postOrderFlightOffer(cart.links.getValue("order").toUrl(), "NL")
    }

    /** The checkout of an order, as the booking flow hands it over, once its payment options are in. */
    private fun checkout(order: com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response): CheckoutViewModel {
        details.updateOrderResponse(order)
        val referenceData = object : IReferenceDataRepository by unused() {
            override fun observePassengerTypes() = MutableStateFlow(emptyMap<String, List<com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType>>())
        }
        val viewModel = CheckoutViewModel(
            checkoutInitializationRepository = initialization,
            checkoutDetailsFeatureRepository = details,
            referenceDataRepository = referenceData,
            manageMyBookingRepository = unused<IManageMyBookingRepository>(),
            sessionRepository = unused<ISessionRepository>(),
            orderRepository = orderRepository,
            cancelOrderUseCase = CancelOrderUseCase(orderRepository),
            featureRepository = unused<IFeatureRepository>(),
            ancillariesPurchaseRepository = unused<IAncillariesPurchaseRepository>(),
            gtmEventTracking = CheckoutPaymentScreenGTMEventTracking(
                unused<IFirebaseRepository>(),
                CheckoutGTMEventParamUseCase(GetCabinClassNameUseCase(), AppDateFormatter(StringProvider(app)))
            ),
            adyenDefaultSecretKey = "",
            resumePaymentUrl = "klm://checkout/resume",
            dispatcherProvider = dispatchers,
            cartIdentifier = "cart",
        )
        waitUntil { viewModel.paymentDetailsUiState.value !is CheckoutPaymentDetailsUiState.Loading }
        return viewModel
    }

    /** Checkout of a booked flight: the order and its payment options load from the server, and the chosen card (of the card form's group) is kept. */
    @Test
    fun checkoutLoadsTheOrderAndKeepsTheChosenPaymentMethod() {
        val order = bookedOrder()
        val viewModel = checkout(order)

        val orderDetails = viewModel.orderDetails.value as CheckoutOrderDetailsUiState.Success
        assertEquals(order.order!!.totalPrice!!.amount, orderDetails.orderDetails.totalPaymentPrice?.amount)
        val options = (viewModel.paymentDetailsUiState.value as CheckoutPaymentDetailsUiState.Success).checkoutPaymentOptionsDetails
        val cards = options.paymentGroups.single { it.code == "CC" }
        assertEquals(listOf("VI", "CA"), cards.paymentMethods.map { it.code })

        viewModel.updateSelectedPaymentOption(cards, cards.paymentMethods.last())
        waitUntil { viewModel.detailsDataState.value.selectedPaymentMethod != null }
        assertEquals("CA", viewModel.detailsDataState.value.selectedPaymentMethod?.code)
        assertTrue(viewModel.detailsDataState.value.selectedPaymentGroup?.code == "CC")
        // The card group carries the card form's session, which the DCP page is started with.
        assertEquals("checkout-${order.order!!.orderId}", viewModel.detailsDataState.value.selectedPaymentGroup?.amadeusCheckoutId)
    }

    /** Paying by card: the server takes the payment, checkout moves on to the confirmation, and the confirmation reads the order unpaid (the stand-in declines). */
    @Test
    fun aCardPaymentEndsOnTheConfirmationUnpaid() {
        val viewModel = checkout(bookedOrder())
        val options = (viewModel.paymentDetailsUiState.value as CheckoutPaymentDetailsUiState.Success).checkoutPaymentOptionsDetails
        val cards = options.paymentGroups.single { it.code == "CC" }
        viewModel.updateSelectedPaymentOption(cards, cards.paymentMethods.first())
        waitUntil { viewModel.detailsDataState.value.selectedPaymentMethod != null }

        viewModel.performPostPayment(paymentMethodData = viewModel.detailsDataState.value.selectedPaymentMethod)
        waitUntil { viewModel.paymentActionEvents.value != null }
        assertEquals(CheckoutPaymentActionEvent.ConfirmPayment, viewModel.paymentActionEvents.value)

        val confirmation = CheckoutConfirmationViewModel(
            checkoutDetailsRepository = details,
            checkoutInitializationRepository = initialization,
            manageMyBookingRepository = unused<IManageMyBookingRepository>(),
            orderRepository = orderRepository,
            sessionRepository = unused<ISessionRepository>(),
            nbaRepository = unused<INextBestActionRepository>(),
            reservationRepository = unused<IReservationRepository>(),
            ancillariesPurchaseRepository = unused<IAncillariesPurchaseRepository>(),
            gtmEventTracking = CheckoutConfirmationGTMEventTracking(
                unused<IFirebaseRepository>(),
                CheckoutGTMEventParamUseCase(GetCabinClassNameUseCase(), AppDateFormatter(StringProvider(app))),
                AncillariesCommonEventParamUseCase()
            ),
            dispatcherProvider = dispatchers,
            stringProvider = StringProvider(app),
        )
        waitUntil { confirmation.uiState.value is CheckoutConfirmationUiState.Success }
        val status = (confirmation.uiState.value as CheckoutConfirmationUiState.Success).paymentStatus!!
        assertFalse(status.isPaymentSettled())
        assertTrue(status.isPaymentRetryable())
    }
}
