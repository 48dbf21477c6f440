package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics.AllianzFusionEventTracking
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.VersionedDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Travel insurance: the insurance offers of the shop become option cards titled and described by
 * the shop's contents, with their policy and terms documents; the option chosen goes into the cart,
 * then the screen chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class AllianzFusionViewModelTest {

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val shopId = "INS123"

    private fun content(tag: String, text: String, productId: String? = null) =
        ProductVersionedContent(tag = tag, productId = productId, details = listOf(VersionedDetail(text = text)))

    private val offer = OfferResponse(
        productList = listOf(
            ProductOffer.AllianzFusionOffers(
                productClass = ProductClass.INSURANCE.className, productId = "INS-1",
                insuranceOffer = InsuranceOffer(
                    name = "Trip cancellation", productCode = "TRAVEL_INS",
                    priceList = listOf(Price(amount = 12.0, currencyCode = "EUR")),
                    termsAndConditionsUrlList = listOf("https://docs/terms.pdf"),
                    insuranceProductInfoDocumentUrlList = listOf("https://docs/ipid.pdf")
                )
            ),
            // No price: never offered
            ProductOffer.AllianzFusionOffers(productClass = ProductClass.INSURANCE.className, productId = "INS-2",
                insuranceOffer = InsuranceOffer(name = "Unpriced"))
        ),
        relatedContent = listOf(
            RelatedContent(
                relatedVersionedContentList = listOf(
                    RelatedVersionedContent(
                        1,
                        listOf(
                            content("HEADER", "Protect your trip"),
                            content("INTRO", "Choose the cover that suits you"),
                            content("OPTION", "Cancellation cover", "INS-1"),
                            content("OPTION_DESC", "Refund up to 5000 EUR", "INS-1"),
                            content("OPTION_DESC", "Refund of the unpriced offer", "INS-2")
                        ),
                        "TRAVEL_INS", null
                    )
                )
            )
        )
    )

    private val added = mutableListOf<List<ProductToAdd>>()

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override suspend fun getOffer(pnr: String) = offer
        override fun getCartFlow(pnr: String) = flowOf<CartResponse?>(null)
        override fun getPassengers(pnr: String) = emptyList<com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger>()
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
        ) = Intent("checkout").putExtra("shopId", shopId)
    }

    @Before
    fun setUp() {
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun viewModel(): AllianzFusionViewModel {
        val firebase = answering<IFirebaseRepository>()
        return AllianzFusionViewModel(
            AncillariesInput(
                shopId = shopId, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false),
                nextAction = AncillariesInput.NextAction.Checkout
            ),
            callback,
            repository,
            object : DispatcherProvider {},
            answering(),
            CustomerComponent,
            answering(),
            AncillariesCommonEventParamUseCase(),
            "KL",
            AllianzFusionEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            firebase
        ).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun chosenInsuranceGoesToTheCartAndTheScreenGoesToCheckout() = runBlocking {
        val vm = viewModel()
        val data = vm.viewData.first { it.options.isNotEmpty() }
        assertEquals("Protect your trip", data.title)
        assertEquals("Choose the cover that suits you", data.desc)
        val option = data.options.single()
        assertEquals("INS-1", option.productId)
        assertEquals("Cancellation cover", option.title)
        assertEquals("Trip cancellation", option.description)
        assertEquals("Refund up to 5000 EUR", option.completeDescription)
        assertEquals("https://docs/ipid.pdf", option.insuranceDetailUrl)
        assertEquals("https://docs/terms.pdf", option.termsAndConditionsUrl)
        assertEquals(12.0, option.monetaryPrice.amount!!, 0.001)
        assertEquals(false, option.isInCart)

        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }
        vm.selectOption(RuntimeEnvironment.getApplication(), option)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(ProductToAdd(productClass = ProductClass.INSURANCE.className, productId = "INS-1")), added.single())
        assertEquals(shopId, outputs.single().activityToOpen!!.getStringExtra("shopId"))
    }
}
