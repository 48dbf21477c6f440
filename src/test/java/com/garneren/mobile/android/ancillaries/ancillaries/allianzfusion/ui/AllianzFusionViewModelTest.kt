package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui

import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics.AllianzFusionEventTracking
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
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
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Travel insurance: the insurance offers of the shop become option cards titled and described by
 * the shop's contents, with their policy and terms documents; the option chosen goes into the cart,
 * then the screen chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class AllianzFusionViewModelTest : AncillaryViewModelTestBase() {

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

    private val repository = object : Shop() {
        override suspend fun getOffer(pnr: String) = offer
        override fun getCartFlow(pnr: String) = flowOf<CartResponse?>(null)
        override fun getPassengers(pnr: String) = emptyList<AncillariesPassenger>()
    }

    private fun viewModel() = AllianzFusionViewModel(
        input(nextAction = AncillariesInput.NextAction.Checkout), callback, repository, dispatchers, answering(),
        CustomerComponent, answering(), AncillariesCommonEventParamUseCase(), "KL",
        AllianzFusionEventTracking(firebase, AncillariesCommonEventParamUseCase()), firebase
    ).also { ShadowLooper.idleMainLooper() }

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

        val outputs = vm.outputsOf { vm.selectOption(it, option) }

        assertEquals(listOf(ProductToAdd(productClass = ProductClass.INSURANCE.className, productId = "INS-1")), added.single())
        assertEquals(shopId, outputs.single().activityToOpen!!.getStringExtra("shopId"))
    }
}
