package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassGTMEventTracking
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Link
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ShopLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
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
 * Change pass ("change and fly"): the offer is shown for the booking; choosing it puts it in the
 * cart, and un-choosing a pass already in the cart takes it out again, then the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePassViewModelTest {

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val shopId = "ABC123"
    private val passInCart = ProductOffer.ChangePassOffer(
        productClass = ProductClass.CHANGE_PASS.className, productId = "FLX-1",
        priceList = listOf(Price(amount = 30.0, currencyCode = "EUR"))
    )
    private val cart = MutableStateFlow<CartResponse?>(null)
    private val added = mutableListOf<List<ProductToAdd>>()
    private val removed = mutableListOf<List<String>>()

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) =
            OfferResponse(productList = listOf(passInCart))
        override fun getPassengers(pnr: String) = listOf(
            AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null)
        )
        override fun getCachedCart(pnr: String) = cart.value
        override fun getCartFlow(pnr: String) = cart
        override fun getCachedAvailableAncillaries(pnr: String) = AvailableAncillariesResponse(
            links = ShopLinks(cartProductList = listOf(Link(productClass = ProductClass.CHANGE_PASS.className, href = "https://shop/cart/flx")))
        )
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            added += productToAdd
        }
        override suspend fun removeProductFromCart(ids: List<String>, shouldRefresh: Boolean) {
            removed += ids
        }
        override suspend fun getCart(pnr: String, segmentId: String?): CartResponse? = null.also { cart.value = null }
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

    private fun viewModel(): ChangePassViewModel {
        val firebase = answering<IFirebaseRepository>()
        return ChangePassViewModel(
            AncillariesInput(shopId = shopId, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            callback,
            repository,
            answering(),
            AncillariesCommonEventParamUseCase(),
            ChangePassEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            ChangePassGTMEventTracking(firebase),
            firebase,
            object : DispatcherProvider {}
        ).also { ShadowLooper.idleMainLooper() }
    }

    private fun ChangePassViewModel.continueAndCollect(): List<AncillariesOutput> {
        val outputs = mutableListOf<AncillariesOutput>()
        output.observeForever { outputs += it }
        onContinueClicked(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        return outputs
    }

    @Test
    fun choosingTheChangePassPutsItInTheCart() {
        val vm = viewModel()
        assertEquals("FLX-1", vm.viewData.value!!.productId)

        vm.setOfferSelected(true)
        ShadowLooper.idleMainLooper()
        val outputs = vm.continueAndCollect()

        assertEquals(listOf(ProductToAdd(ProductClass.CHANGE_PASS.className, "FLX-1")), added.single())
        assertTrue(removed.isEmpty())
        assertTrue(outputs.single().finishActivity)
    }

    @Test
    fun unchoosingAPassAlreadyInTheCartRemovesItThroughTheShopLink() {
        cart.value = CartResponse(productList = listOf(passInCart))
        val vm = viewModel()
        assertTrue(vm.viewData.value!!.isSelected)

        vm.setOfferSelected(false)
        ShadowLooper.idleMainLooper()
        vm.continueAndCollect()

        assertEquals(listOf("https://shop/cart/flx"), removed.single())
        assertTrue(added.isEmpty())
    }
}
