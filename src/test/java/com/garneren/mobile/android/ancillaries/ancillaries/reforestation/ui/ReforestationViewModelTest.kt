package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ProductCharacteristic
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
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
 * Reforestation: each passenger with an offer can add a tree-planting contribution; the selected
 * passengers' contributions go into the cart as reforestation bundles, then the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ReforestationViewModelTest {

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val shopId = "ABC123"
    private fun passenger(id: String, first: String) = AncillariesPassenger(
        id, first, "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        AncillariesPassenger.Products(), null, null
    )

    private val added = mutableListOf<List<ProductToAdd>>()

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
            productList = listOf(
                ProductOffer.ReforestationOffer(
                    productClass = ProductClass.REFORESTATION.className, productId = "TREE-1", passengerId = "1",
                    priceList = listOf(Price(amount = 4.5, currencyCode = "EUR")),
                    productCharacteristicsList = listOf(ProductCharacteristic(type = "FB_XP", value = "250", unit = "XP"))
                ),
                ProductOffer.ReforestationOffer(
                    productClass = ProductClass.REFORESTATION.className, productId = "TREE-2", passengerId = "2",
                    priceList = listOf(Price(amount = 4.5, currencyCode = "EUR"))
                )
            )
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

    private fun viewModel(): ReforestationViewModel {
        val firebase = answering<IFirebaseRepository>()
        return ReforestationViewModel(
            AncillariesInput(shopId = shopId, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            callback,
            repository,
            answering(),
            AncillariesCommonEventParamUseCase(),
            ReforestationEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            ReforestationGTMEventTracking(firebase),
            firebase,
            object : DispatcherProvider {}
        ).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun selectedPassengerContributionGoesToTheCartAndTheScreenCloses() {
        val vm = viewModel()
        val rows = vm.items.value.filterIsInstance<ReforestationItem.ReforestationPax>()
        assertEquals(listOf("John Doe", "Jane Doe"), rows.map { it.name })
        assertEquals("+250 XP", rows.first().xp)
        assertTrue(rows.none { it.selected })

        vm.selectPax("1")
        ShadowLooper.idleMainLooper()
        assertEquals(4.5, runBlocking { vm.totalPrice.first() }!!.monetaryAmount!!, 0.001)

        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }
        vm.validateCart(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        assertEquals(
            listOf(ProductToAdd(productClass = ProductClass.BUNDLE.className, productId = "TREE-1", passengerId = "1", isReforestation = true)),
            added.single()
        )
        assertTrue(outputs.single().finishActivity)
    }
}
