package com.tornetec.android.totoro.checkout.viewmodel

import android.app.Application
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
import com.garneren.mobile.android.travelapi.flightOrder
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
import com.tornetec.android.totoro.checkout.enums.CheckoutVoucherOrDiscountType
import com.tornetec.android.totoro.checkout.extension.getAddUrl
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.checkout.composable.CheckoutNavHost
import com.garneren.mobile.android.cul.config.IContextRepository
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.rules.RuleChain
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum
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
import com.tornetec.android.totoro.test.hostingComposeIn
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.banner.task.ApolloPartnerPromotionalBannerRefreshTask
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import java.util.Locale
import org.koin.androidx.viewmodel.dsl.viewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import android.app.Activity
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import org.robolectric.Robolectric
import com.tornetec.android.totoro.checkout.helper.JalvenexPaymentHelper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import java.time.Duration
import android.content.Intent
import android.net.Uri
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import com.garneren.mobile.android.travelapi.order.model.request.RequestPaymentMethod
import com.tornetec.android.totoro.checkout.composable.jsinteraction.DCPWebAppInterface
import com.tornetec.android.totoro.test.awaitValue
import java.io.File
import org.robolectric.annotation.GraphicsMode
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import com.tornetec.android.totoro.checkout.extension.isRequired

@RunWith(RobolectricTestRunner::class)
class CheckoutViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StubTravelApi(offersModule)

    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // the application starts Firebase; the confirmation records a failed refresh in Crashlytics
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
    }

    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @After
    fun tearDown() = api.close()

    // The view model's start-up work is posted to the main looper, so it runs (as in the app,
    // on another dispatcher) only once the view model is built; the looper is run by await.
    private val dispatchers = object : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    }

    private val preferences by lazy { PreferenceRepository(app) }
    private val initialization by lazy { CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), preferences) }
    private val details = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository())
    private val context by lazy { ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)) }
    private val orderRepository by lazy { OrderRepository(context, OrderComponentAPI(OrderComponent)) }

    /** An order the booking flow made on the stand-in server: Amsterdam to Barcelona, one adult. */
    private fun bookedOrder() = api.flightOrder(date = "2027-03-12")

    /** The checkout of an order, as the booking flow hands it over, once its payment options are in. */
    private fun checkout(order: com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response, orders: IOrderRepository = orderRepository): CheckoutViewModel {
        details.updateOrderResponse(order)
        val referenceData = object : IReferenceDataRepository by answering() {
            override fun observePassengerTypes() = MutableStateFlow(emptyMap<String, List<com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType>>())
        }
        val viewModel = CheckoutViewModel(
            checkoutInitializationRepository = initialization,
            checkoutDetailsFeatureRepository = details,
            referenceDataRepository = referenceData,
            manageMyBookingRepository = answering<IManageMyBookingRepository>(),
            sessionRepository = answering<ISessionRepository>(),
            orderRepository = orders,
            cancelOrderUseCase = CancelOrderUseCase(orderRepository),
            featureRepository = answering<IFeatureRepository>(),
            ancillariesPurchaseRepository = answering<IAncillariesPurchaseRepository>(),
            gtmEventTracking = CheckoutPaymentScreenGTMEventTracking(
                answering<IFirebaseRepository>(),
                CheckoutGTMEventParamUseCase(GetCabinClassNameUseCase(), AppDateFormatter(StringProvider(app)))
            ),
            adyenDefaultSecretKey = "",
            resumePaymentUrl = "klm://checkout/resume",
            dispatcherProvider = dispatchers,
            cartIdentifier = "cart",
        )
        await { viewModel.paymentDetailsUiState.value !is CheckoutPaymentDetailsUiState.Loading }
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
        await { viewModel.detailsDataState.value.selectedPaymentMethod != null }
        assertEquals("CA", viewModel.detailsDataState.value.selectedPaymentMethod?.code)
        assertTrue(viewModel.detailsDataState.value.selectedPaymentGroup?.code == "CC")
        // The card group carries the card form's session, which the DCP page is started with.
        assertEquals("checkout-${order.order!!.orderId}", viewModel.detailsDataState.value.selectedPaymentGroup?.amadeusCheckoutId)
    }

    /** The confirmation checkout moves on to, reading the order and its payment status from [orders]. */
    private fun confirmation(orders: IOrderRepository = orderRepository) = CheckoutConfirmationViewModel(
        checkoutDetailsRepository = details,
        checkoutInitializationRepository = initialization,
        manageMyBookingRepository = answering<IManageMyBookingRepository>(),
        orderRepository = orders,
        sessionRepository = answering<ISessionRepository>(),
        nbaRepository = answering<INextBestActionRepository>(),
        reservationRepository = answering<IReservationRepository>(),
        ancillariesPurchaseRepository = answering<IAncillariesPurchaseRepository>(),
        gtmEventTracking = CheckoutConfirmationGTMEventTracking(
            answering<IFirebaseRepository>(),
            CheckoutGTMEventParamUseCase(GetCabinClassNameUseCase(), AppDateFormatter(StringProvider(app))),
            AncillariesCommonEventParamUseCase()
        ),
        dispatcherProvider = dispatchers,
        stringProvider = StringProvider(app),
    )

    /** The confirmation's Koin wiring: its view model reading [orders] (handed to [shown]), and the partners of the market's commercial banners, loaded as at the app's start. */
    private fun wireConfirmation(orders: IOrderRepository, shown: (CheckoutConfirmationViewModel) -> Unit) {
        val partners = ApolloFeatureRepository(ApolloMobileComponent(app, preferences, object : ITravelApiConfigProvider by TripTestConfig(api.server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false))
        runBlocking { ApolloPartnerPromotionalBannerRefreshTask(context, partners).applyLocale(Locale.UK, "NL") }
        loadKoinModules(module {
            single<IContextRepository> { context }
            single { AppDateFormatter(StringProvider(app)) }
            viewModel { confirmation(orders).also(shown) }
            viewModel { parameters -> PartnersViewModel(StringProvider(app), parameters.getOrNull(), partners, PartnerEventTracking(answering(), PartnerEventParamUseCase()), dispatchers) }
        })
    }

    /** Paying by card: the server takes the payment, checkout moves on to the confirmation, and the confirmation reads the order unpaid (the stand-in declines). */
    @Test
    fun aCardPaymentEndsOnTheConfirmationUnpaid() {
        val viewModel = checkout(bookedOrder())
        val options = (viewModel.paymentDetailsUiState.value as CheckoutPaymentDetailsUiState.Success).checkoutPaymentOptionsDetails
        val cards = options.paymentGroups.single { it.code == "CC" }
        viewModel.updateSelectedPaymentOption(cards, cards.paymentMethods.first())
        await { viewModel.detailsDataState.value.selectedPaymentMethod != null }

        viewModel.performPostPayment(paymentMethodData = viewModel.detailsDataState.value.selectedPaymentMethod)
        await { viewModel.paymentActionEvents.value != null }
        assertEquals(CheckoutPaymentActionEvent.ConfirmPayment, viewModel.paymentActionEvents.value)

        val confirmation = confirmation()
        await { confirmation.uiState.value is CheckoutConfirmationUiState.Success }
        val status = (confirmation.uiState.value as CheckoutConfirmationUiState.Success).paymentStatus!!
        assertFalse(status.isPaymentSettled())
        assertTrue(status.isPaymentRetryable())
    }

    private fun CheckoutViewModel.options() = (paymentDetailsUiState.value as CheckoutPaymentDetailsUiState.Success).checkoutPaymentOptionsDetails

    private fun CheckoutViewModel.leftToPay() = detailsDataState.value.paymentOptionsResponse?.remainingAmount?.amount

    /** Paying with the method of a group chosen on the landing screen, as its pay button does. */
    private fun CheckoutViewModel.payWith(groupCode: String) {
        val group = options().paymentGroups.single { it.code == groupCode }
        updateSelectedPaymentOption(group, group.paymentMethods.first())
        await({ "method of $groupCode chosen" }) { detailsDataState.value.selectedPaymentGroup?.code == groupCode }
        performPostPayment(paymentMethodData = detailsDataState.value.selectedPaymentMethod)
        await({ "payment answered" }) { paymentActionEvents.value != null }
    }

    /** Miles and cash: the slider starts at cash only; half the price in miles leaves half to pay in cash. */
    @Test
    fun partOfThePriceIsPaidWithMiles() {
        val viewModel = checkout(bookedOrder())
        val total = viewModel.leftToPay()!!
        val slider = viewModel.detailsDataState.value.milesPaymentOptionData!!.mainSliderOption
        assertEquals(listOf(0, 25, 50, 100), slider.sliderOptions.map { it.loyaltyPercentage })
        assertEquals(0, slider.selectedOption?.loyaltyPercentage)

        val half = slider.sliderOptions.single { it.loyaltyPercentage == 50 }
        viewModel.selectMilesSliderOption(half)
        await({ "left to pay ${viewModel.leftToPay()}" }) { viewModel.leftToPay() == half.currencyAmount }
        assertEquals(total / 2, half.currencyAmount!!, 0.01)
        assertEquals(50, viewModel.detailsDataState.value.milesPaymentOptionData?.mainSliderOption?.selectedOption?.loyaltyPercentage)
    }

    /** A discount code the server refuses shows its reason; a valid one takes its share off, and a voucher number (told from a code by its prefix) pays its value. */
    @Test
    fun aDiscountCodeAndAVoucherLowerWhatIsLeftToPay() {
        val viewModel = checkout(bookedOrder())
        val total = viewModel.leftToPay()!!
        val addDiscount = viewModel.options().discountCodeDetails!!.links.getAddUrl()

        viewModel.addDiscountCode("WINTER99", addDiscount)
        await({ "refused" }) { viewModel.vouchersAndDiscountState.value is CheckoutVouchersAndDiscountUiState.Error }
        assertEquals("This discount code is not valid", (viewModel.vouchersAndDiscountState.value as CheckoutVouchersAndDiscountUiState.Error).reasonLabel)

        viewModel.addDiscountCode("SPRING10", addDiscount)
        await({ "discount applied" }) { viewModel.vouchersAndDiscountState.value == CheckoutVouchersAndDiscountUiState.Success }
        assertEquals("SPRING10", viewModel.detailsDataState.value.discountCodeDetails?.code)
        val discounted = viewModel.leftToPay()!!
        assertEquals(total * 0.9, discounted, 0.01)

        val vouchers = viewModel.options().vouchersList
        assertEquals(CheckoutVoucherOrDiscountType.VOUCHER, CheckoutVoucherOrDiscountType.resolveFromInput("0742000000017", vouchers))
        viewModel.addVoucherNumber("0742000000017", vouchers.first { it.links.getAddUrl() != null }.links.getAddUrl())
        await({ "left to pay ${viewModel.leftToPay()}" }) { viewModel.leftToPay() != discounted }
        assertEquals(discounted - 50, viewModel.leftToPay()!!, 0.01)
        assertEquals(listOf("0742000000017"), viewModel.detailsDataState.value.vouchersList.mapNotNull { it.identity })
    }

    /** A bank payment sends the buyer to the bank's page; back in the app, checkout resumes the payment and moves on to the confirmation. */
    @Test
    fun aRedirectPaymentResumesWhenTheBuyerComesBack() {
        val viewModel = checkout(bookedOrder())
        viewModel.payWith("IDEAL")
        val redirect = viewModel.paymentActionEvents.value as CheckoutPaymentActionEvent.RedirectLink
        assertTrue(redirect.redirectLink!!.startsWith(api.server.baseUrl))

        viewModel.performResumePayment("redirectResult=declined")
        await({ "resumed" }) { viewModel.paymentActionEvents.value == CheckoutPaymentActionEvent.ConfirmPayment }
    }

    /** WeChat Pay: without the WeChat app (label key M097) only its QR code is offered, and paying with it asks the provider's QR code step. */
    @Test
    fun weChatPayOffersItsQrCodeWithoutTheApp() {
        val viewModel = checkout(bookedOrder())
        assertEquals(listOf("WQ"), viewModel.options().paymentGroups.single { it.code == "WECHATPAY" }.paymentMethods.map { it.code })

        viewModel.payWith("WECHATPAY")
        val action = (viewModel.paymentActionEvents.value as CheckoutPaymentActionEvent.AdyenAction).adyenAction!!
        assertEquals(AdyenActionTypeEnum.QRCODE, action.type)
        assertEquals("wechatpayQR", action.paymentMethodType)
    }

    /** The landing screen's pay button pays with the method chosen on it: iDEAL leads to the bank's page. */
    @Test
    fun theLandingScreenPaysWithTheChosenMethod() {
        val viewModel = checkout(bookedOrder())
        loadKoinModules(module { single<IContextRepository> { context } })
        compose.setContent { AppTheme { CheckoutNavHost(viewModel, startAdyenAction = {}, startJalvenexAction = {}, onScreenEvent = {}) } }
        val ideal = viewModel.options().paymentGroups.single { it.code == "IDEAL" }
        viewModel.updateSelectedPaymentOption(ideal, ideal.paymentMethods.single())
        viewModel.updateTermsAndConditionsChecked(true)

        compose.onNodeWithText("Continue to payment").performClick()
        await({ "${viewModel.paymentActionEvents.value}" }) { viewModel.paymentActionEvents.value is CheckoutPaymentActionEvent.RedirectLink }
        assertTrue((viewModel.paymentActionEvents.value as CheckoutPaymentActionEvent.RedirectLink).redirectLink!!.endsWith("/bank"))
    }

    /**
     * Checkout's screens on the confirmation of a card payment, for a booking the test sets paid and
     * ticketed (the stand-in never takes a payment); gives the payment and the confirmation shown.
     */
    private fun showPaidConfirmation(onScreenEvent: (CheckoutScreenEvents) -> Unit = {}): Pair<CheckoutViewModel, () -> CheckoutConfirmationViewModel> {
        val payment = checkout(bookedOrder())
        payment.payWith("CC")
        val paidOrders = object : IOrderRepository by orderRepository {
            override suspend fun getPaymentStatus(orderId: String?, identificationValues: OrderIdentificationValues) =
                orderRepository.getPaymentStatus(orderId, identificationValues)?.copy(confirmed = true)

            override suspend fun getOrder(orderId: String, conversationStateId: String) =
                orderRepository.getOrder(orderId, conversationStateId)?.let { response ->
                    val products = response.order!!.productList!!
                    response.copy(order = response.order!!.copy(productList = products.copy(flightProduct = products.flightProduct!!.copy(status = "Reservation_Ticketed"))))
                }
        }
        lateinit var shown: CheckoutConfirmationViewModel
        wireConfirmation(paidOrders) { shown = it }
        compose.setContent { AppTheme { CheckoutNavHost(payment, startAdyenAction = {}, startJalvenexAction = {}, onScreenEvent = onScreenEvent) } }
        await({ "confirmation of the paid booking" }) { compose.onAllNodesWithText("Conf share label").fetchSemanticsNodes().isNotEmpty() }
        return payment to { shown }
    }

    /**
     * The confirmation's actions, for a paid booking: a partner opens its page, the button ends
     * checkout for the booking code, and sharing opens the trip's share card.
     */
    @Test
    fun theConfirmationOpensAPartnerEndsCheckoutAndOpensTheTripShareCard() {
        val screenEvents = mutableListOf<CheckoutScreenEvents>()
        val (payment, shown) = showPaidConfirmation { screenEvents += it }
        val page = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

        page.performScrollToNode(hasText("Hotels"))
        // The partner tiles ignore taps in the first 800 ms of uptime (their debounce); the host's clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Under Robolectric the tile's touch lands outside its (zero) bounds; its click action is the one the tap runs.
        compose.onNodeWithText("Hotels").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("https://partners.example/hotels", shadowOf(app).nextStartedActivity?.data?.toString())

        page.performScrollToNode(hasText("Confirmation footer cta"))
        compose.onNodeWithText("Confirmation footer cta").performClick()
        val bookingCode = (shown().uiState.value as CheckoutConfirmationUiState.Success).bookingCode!!
        assertEquals(payment.detailsDataState.value.orderResponse?.order?.productList?.flightProduct?.reservation?.bookingCode, bookingCode)
        assertEquals(CheckoutScreenEvents.FinishCheckout(bookingCode), screenEvents.last())

        // The header has collapsed over the scrolled page; its share card is clicked through its action.
        compose.onNodeWithText("Conf share label").performSemanticsAction(SemanticsActions.OnClick)
        await({ "share card" }) { compose.onAllNodesWithContentDescription("Share trip share button description").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The confirmation's share: the trip's share card's share button draws the card into a picture
     * and sends it through the share chooser. (Native graphics: the picture draws the screen's
     * vector icons into bitmaps, which the host's legacy graphics cannot make.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theConfirmationSharesTheTripAsAPicture() {
        showPaidConfirmation()
        // The header's share ignores taps in the first 800 ms of uptime (its debounce); the host's clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText("Conf share label").performSemanticsAction(SemanticsActions.OnClick)
        await({ "share card" }) { compose.onAllNodesWithContentDescription("Share trip share button description").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("Share trip share button description").performClick()
        await({ "share chooser" }) { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val picture = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(File(app.filesDir, picture.path!!).length() > 0)
        // The card's rounded corners stay transparent in the picture.
        val bytes = File(app.filesDir, picture.path!!).readBytes()
        assertEquals(0, Color.alpha(BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(0, 0)))
    }

    /**
     * Paying by card: the landing screen's pay button opens the card form (the DCP page; the test
     * plays the page's part through the interface the screen gives it). The page's card, a Visa issued
     * in the US by its bin, picks its method, whose billing address must then be filled before the
     * form's pay button is on;
     * the page then pays, and checkout asks the order server to pay with that card and address.
     */
    @Test
    fun theCardFormPaysWithTheCardAndItsBillingAddress() {
        val order = bookedOrder()
        val asked = mutableListOf<RequestPaymentMethod?>()
        val orders = object : IOrderRepository by orderRepository {
            override suspend fun getPaymentLinks(orderId: String?, identificationValues: OrderIdentificationValues, paymentMethod: RequestPaymentMethod?, iban: String?, mandateId: String?, redirectUrl: String) =
                orderRepository.getPaymentLinks(orderId, identificationValues, paymentMethod, iban, mandateId, redirectUrl).also { asked += paymentMethod }
        }
        val viewModel = checkout(order, orders)
        var shown: CheckoutConfirmationViewModel? = null
        wireConfirmation(orderRepository) { shown = it }
        lateinit var host: View
        compose.setContent { host = LocalView.current; AppTheme { CheckoutNavHost(viewModel, startAdyenAction = {}, startJalvenexAction = {}, onScreenEvent = {}) } }
        val cards = viewModel.options().paymentGroups.single { it.code == "CC" }
        viewModel.updateSelectedPaymentOption(cards, cards.paymentMethods.first())
        viewModel.updateTermsAndConditionsChecked(true)
        compose.onNodeWithText("Continue to payment").performClick()

        val webView = awaitValue({ "the card form's page" }, { compose.waitForIdle(); host.findWebView() }) { it != null }!!
        val page = shadowOf(webView)
        assertEquals("file:///android_asset/dcp/dcp.html", page.lastLoadedUrl)
        page.webViewClient.onPageFinished(webView, page.lastLoadedUrl)
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("javascript:init('checkout-${order.order!!.orderId}','stub'"))
        val form = page.getJavascriptInterface("DCPWebAppInterface") as DCPWebAppInterface
        form.isLoading(false)
        form.postOnChange("""{"isValid":true,"isLoading":false,"paymentMethods":[{"isValid":true,"isLoading":false,"mopId":"mop-1","cardBin":{"vendor":"Visa",
            "bin":"411111","vendorCode":"VI","details":{"issuingCountry":"US","cardType":"CREDIT","currency":"","isCorporate":false,"coBadges":[],"coBadgesCodes":[]}}}]}""")
        await({ "the Visa picked" }) { viewModel.detailsDataState.value.dcpPaymentMethodState?.selectedPaymentMethod?.code == "VI" }
        val chosen = viewModel.detailsDataState.value.dcpPaymentMethodState!!
        val state = chosen.selectedPaymentMethod!!.billingFields.map { "${it.id}=${it.value} required=${it.isRequired()}" }
        assertEquals("$state", listOf("address", "zipCode", "city"), chosen.selectedPaymentMethod!!.billingFields.filter { it.isRequired() }.map { it.id })
        compose.onNodeWithText("Pay now").assertIsNotEnabled()
        // The billing form's fields, in the order the payment options give them: street, postcode, city.
        val billing = compose.onAllNodes(hasSetTextAction()).assertCountEquals(3)
        listOf("Damrak 1", "1012 LG", "Amsterdam").forEachIndexed { field, text -> billing[field].performTextInput(text) }
        compose.onNodeWithText("Pay now").assertIsEnabled().performClick()
        await({ "the page asked to pay: ${page.lastEvaluatedJavascript}" }) { compose.waitForIdle(); page.lastEvaluatedJavascript == "javascript:onPay()" }

        form.postOnSuccess("mop-1", """{"paymentMethods":[{"methodId":"mop-1","redirectUrl":""}]}""")
        await({ "the confirmation" }) { compose.waitForIdle(); shown?.uiState?.value is CheckoutConfirmationUiState.Success }
        val card = asked.single()!!
        assertEquals("VI", card.vendorCode)
        assertEquals(mapOf("address" to "Damrak 1", "zipCode" to "1012 LG", "city" to "Amsterdam"), card.billingDetails)
    }

    private fun View.findWebView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findWebView() }

    /**
     * A card the stand-in has the issuer check (its Mastercard) asks for the card processor's 3-D
     * Secure step; the processor runs the challenge, which ends declined, and reports back to checkout,
     * which reloads the order as CheckoutActivity does.
     */
    @Test
    fun aCardPaymentWithThreeDSecureRunsTheChallengeAndEndsDeclined() {
        // The card processor's SDK reaches the stand-in through the app's base URL setting.
        val baseUrl = System.setProperty("totoro.baseUrl", api.server.baseUrl)
        try {
            payWithThreeDSecure()
        } finally {
            if (baseUrl == null) System.clearProperty("totoro.baseUrl") else System.setProperty("totoro.baseUrl", baseUrl)
        }
    }

    private fun payWithThreeDSecure() {
        val order = bookedOrder()
        val viewModel = checkout(order)
        val cards = viewModel.options().paymentGroups.single { it.code == "CC" }
        viewModel.updateSelectedPaymentOption(cards, cards.paymentMethods.single { it.code == "CA" })
        await({ "Mastercard chosen" }) { viewModel.detailsDataState.value.selectedPaymentMethod?.code == "CA" }
        viewModel.performPostPayment(paymentMethodData = viewModel.detailsDataState.value.selectedPaymentMethod)
        await({ "payment answered" }) { viewModel.paymentActionEvents.value != null }
        val step = (viewModel.paymentActionEvents.value as CheckoutPaymentActionEvent.JalvenexAction).jalvenexPaymentData
        val session = "checkout-${order.order!!.orderId}"
        assertEquals(session, step.sessionToken)

        // The card processor's helper, as the app's Koin module gives it to the view model.
        loadKoinModules(module { factory { JalvenexPaymentHelper() } })
        var reported = false
        viewModel.performJalvenexPayment(Robolectric.buildActivity(Activity::class.java).setup().get(), step) {
            reported = true
            viewModel.refreshOrderAndPaymentOptions()
        }
        await({ "3-D Secure step reported" }) { reported }
        var status: NVCreatePaymentOutput? = null
        Jalvenex.getPaymentStatus(session) { status = it }
        await({ "payment status" }) { status != null }
        assertEquals("DECLINED", status!!.transactionStatus)
    }
}
