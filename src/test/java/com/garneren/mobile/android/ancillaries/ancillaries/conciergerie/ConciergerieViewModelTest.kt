package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.analytics.ConciergerieEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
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
import org.junit.Assert.assertFalse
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
 * Conciergerie: airport services per flight; a service that needs another one can only be chosen
 * while that one is chosen; the chosen services go into the cart for their passenger and flight.
 */
@RunWith(RobolectricTestRunner::class)
class ConciergerieViewModelTest {

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val shopId = "ABC123"
    private val added = mutableListOf<List<ProductToAdd>>()

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
            productList = listOf(
                ProductOffer.ConciergerieOffer(productClass = ProductClass.CONCIERGERIE.className, productId = "P1", code = "MeetAndGreet",
                    segmentId = "11", passengerId = "1", passengersId = listOf("1"), priceList = listOf(Price(amount = 90.0, currencyCode = "EUR"))),
                ProductOffer.ConciergerieOffer(productClass = ProductClass.CONCIERGERIE.className, productId = "P2", code = "FastTrack",
                    segmentId = "11", passengerId = "1", passengersId = listOf("1"), priceList = listOf(Price(amount = 20.0, currencyCode = "EUR")),
                    productSelectionRequired = "MeetAndGreet")
            )
        )
        override fun getReservation(pnr: String) = AncillariesReservation(
            "ABC123", emptyList(),
            listOf(AncillariesReservation.Segment("1", "11", "AMS", "Amsterdam", "BCN", "Barcelona", "KL1673", 150)),
            emptyList(), emptyList()
        )
        override fun getPassengers(pnr: String) = listOf(
            AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null)
        )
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
        ) = Intent("checkout")
    }

    @Before
    fun setUp() {
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun viewModel(): ConciergerieViewModel {
        val firebase = answering<IFirebaseRepository>()
        return ConciergerieViewModel(
            AncillariesInput(shopId = shopId, segmentId = "11", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            callback, repository, answering(), AncillariesCommonEventParamUseCase(), firebase,
            ConciergerieEventTracking(firebase), object : DispatcherProvider {}
        ).also { ShadowLooper.idleMainLooper() }
    }

    private fun ConciergerieViewModel.products() =
        runBlocking { getConciergerieData(0).first() }.filterIsInstance<ConciergerieData.Product>().associateBy { it.productId }

    @Test
    fun chosenServiceGoesToTheCartForItsPassengerAndFlight() {
        val vm = viewModel()
        assertEquals(listOf("Amsterdam - Barcelona"), runBlocking { vm.tabs.first() }.map { it.title })
        assertEquals(listOf("John Doe"), vm.products().getValue("P1").paxList)

        vm.selectProduct("P1")
        ShadowLooper.idleMainLooper()
        vm.validateSelection(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        assertEquals(
            listOf(ProductToAdd(productClass = ProductClass.CONCIERGERIE.className, productId = "P1", passengerId = "1", segmentId = "11")),
            added.single()
        )
    }

    @Test
    fun aServiceNeedingAnotherIsOnlyAvailableWhileThatOneIsChosen() {
        val vm = viewModel()
        assertFalse(vm.products().getValue("P2").enabled)

        vm.selectProduct("P1")
        ShadowLooper.idleMainLooper()
        assertTrue(vm.products().getValue("P2").enabled)
        vm.selectProduct("P2")
        ShadowLooper.idleMainLooper()
        assertTrue(vm.products().getValue("P2").checked)

        // Un-choosing the required service takes the dependent one away with it.
        vm.selectProduct("P1")
        ShadowLooper.idleMainLooper()
        val dependent = vm.products().getValue("P2")
        assertFalse(dependent.enabled)
        assertFalse(dependent.checked)
    }
}
