package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeGTMEventTracking
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.LoungeFacility
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Lounge access: the lounge offers of the shop become one tab per flight that has one, with a
 * card per passenger; the passengers picked go into the cart for that flight, then the screen
 * chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class LoungeViewModelTest {

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val shopId = "LNG123"
    private fun passenger(id: String, first: String) = AncillariesPassenger(
        id, first, "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        AncillariesPassenger.Products(), null, null
    )

    private fun lounge(productId: String, passengerId: String) = ProductOffer.LoungeOffer(
        productClass = ProductClass.LOUNGE.className, productId = productId, name = "Crown Lounge",
        passengerId = passengerId, segmentId = "1", priceList = listOf(Price(amount = 45.0, currencyCode = "EUR")),
        description = null, imageLinkList = emptyList(), loungeLocation = "Schengen area, after security",
        loungeFacilityList = listOf(LoungeFacility(name = "Showers", imageHref = "https://img/shower.png"), LoungeFacility(name = "Bar"))
    )

    private val added = mutableListOf<List<ProductToAdd>>()

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) =
            OfferResponse(productList = listOf(lounge("LOU-1", "1"), lounge("LOU-2", "2")))
        override fun getReservation(pnr: String) = AncillariesReservation(
            bookingCode = shopId, connections = emptyList(),
            segments = listOf(
                AncillariesReservation.Segment("1", "1", "AMS", "Amsterdam", "CDG", "Paris", "KL1227", 75),
                AncillariesReservation.Segment("2", "2", "CDG", "Paris", "AMS", "Amsterdam", "KL1228", 75)
            ),
            btus = emptyList(), relatedContent = emptyList()
        )
        override fun getPassengers(pnr: String) = listOf(passenger("1", "JOHN"), passenger("2", "JANE"))
        override fun getCachedCart(pnr: String): CartResponse? = null
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            added += productToAdd
        }
    }

    private val callback = object : IAncillariesActionCallback {
        override fun getDefaultIntent(context: Context) = Intent()
        override fun buildCheckoutIntent(
            context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
            response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
            searchId: String?, orderLinks: String?
        ) = Intent("checkout").putExtra("bookingCode", bookingCode).putExtra("lastName", lastName)
    }

    @Before
    fun setUp() {
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun viewModel(): LoungeViewModel {
        val firebase = answering<IFirebaseRepository>()
        return LoungeViewModel(
            AncillariesInput(
                shopId = shopId, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false),
                nextAction = AncillariesInput.NextAction.Checkout
            ),
            callback,
            repository,
            answering(),
            answering(),
            answering(),
            answering(),
            AncillariesCommonEventParamUseCase(),
            LoungeEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            LoungeGTMEventTracking(firebase),
            firebase,
            object : DispatcherProvider {}
        ).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun pickedPassengerGetsLoungeAccessInTheCartAndTheScreenGoesToCheckout() = runBlocking {
        val vm = viewModel()
        assertEquals(listOf("Amsterdam - Paris"), vm.tabs.first().map { it.title })
        assertEquals(0, vm.tabCount.first())

        val product = vm.getPaxOffersForCurrentIndex(0).first()
        assertEquals("Crown Lounge", product.loungeName)
        assertEquals("Schengen area, after security", product.loungeLocation)
        // A facility without a picture is left out
        assertEquals(listOf("Showers"), product.facilities.map { it.name })
        assertEquals(listOf("1", "2"), product.paxList.map { it.paxId })
        assertTrue(product.paxList.none { it.offer!!.selected })
        assertEquals(null, vm.totalPrice.first())

        vm.selectProduct("1", "1", true)
        ShadowLooper.idleMainLooper()
        val total = vm.totalPrice.first()!!
        assertEquals(45.0, total.monetaryAmount!!, 0.001)
        assertEquals("EUR", total.currencyCode)

        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }
        vm.validateCart(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        assertEquals(
            listOf(ProductToAdd(productClass = ProductClass.LOUNGE.className, productId = "LOU-1", passengerId = "1", segmentId = "1")),
            added.single()
        )
        val checkout = outputs.single().activityToOpen!!
        assertEquals("checkout", checkout.action)
        assertEquals(shopId, checkout.getStringExtra("bookingCode"))
        assertEquals("DOE", checkout.getStringExtra("lastName"))
    }
}
