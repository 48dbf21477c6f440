/*
 * Base class for ancillaries view-model tests; Koin is started before each subclass test and
 * stopped after it, so a view model that resolves IOptimizelyRepository can find one. Tests build
 * inputs and passengers with the helpers, pass in the shared callback and dispatchers, and collect
 * what a view model emits during an action with outputsOf. The added list grows with every
 * addProductsToCart call made on a Shop.
 */
package com.garneren.mobile.android.ancillaries.ancillaries

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.tornetec.android.totoro.test.answering
import org.junit.After
import org.junit.Before
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * What the ancillaries view-model tests share: Koin holding the Optimizely flags (all off), a shop
 * repository that keeps what goes into the cart, the callback that builds the checkout intent, and
 * the passengers and input of the booking [shopId].
 */
abstract class AncillaryViewModelTestBase {

    /**
     * Also the shop id that input() puts into every input.
     */
    protected val shopId = "ABC123"
    protected val firebase = answering<IFirebaseRepository>()
    /**
     * Keeps every default of DispatcherProvider and overrides nothing.
     */
    protected val dispatchers = object : DispatcherProvider {}
    /**
     * Each entry is the product list of one addProductsToCart call, in call order.
     */
    protected val added = mutableListOf<List<ProductToAdd>>()

    /** The shop: answers nothing but what a test overrides, and keeps the products added to the cart. */
    protected open inner class Shop : IAncillariesPurchaseRepository by answering() {
        // Being an inner class lets this record into the test instance's added list instead of
        // calling a server.
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            added += productToAdd
        }
    }

    /**
     * Copies shopId, bookingCode and lastName into extras so a test can check what the view model
     * passed at checkout.
     */
    protected val callback = object : IAncillariesActionCallback {
        override fun getDefaultIntent(context: Context) = Intent()
        override fun buildCheckoutIntent(
            context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
            response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
            searchId: String?, orderLinks: String?
        ) = Intent("checkout").putExtra("shopId", shopId).putExtra("bookingCode", bookingCode).putExtra("lastName", lastName)
    }

    /**
     * A trip entry point outside the check-in window, with no segment and no next action unless a
     * test gives them.
     */
    protected fun input(segmentId: String? = null, nextAction: AncillariesInput.NextAction = AncillariesInput.NextAction.None) =
        AncillariesInput(shopId = shopId, segmentId = segmentId, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false), nextAction = nextAction)

    /**
     * A passenger with the given id and first name, the surname DOE, every list empty and no
     * products.
     */
    protected fun passenger(id: String, first: String) = AncillariesPassenger(
        id, first, "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null
    )

    /** Runs [action] (given the app as context) and returns the outputs the view model sent meanwhile. */
    protected fun AncillaryViewModel.outputsOf(action: (Context) -> Unit): List<AncillariesOutput> {
        val outputs = mutableListOf<AncillariesOutput>()
        // observeForever needs no lifecycle owner, so outputs are collected even though no screen
        // is shown.
        output.observeForever { outputs += it }
        action(RuntimeEnvironment.getApplication())
        // Runs the work the action posted to the main looper before the list is returned; outputs
        // sent later from other threads still land in the list afterwards, which is why callers
        // await.
        ShadowLooper.idleMainLooper()
        return outputs
    }

    @Before
    fun startKoinWithFlagsOff() {
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun stopKoinAfter() {
        stopKoin()
    }
}
