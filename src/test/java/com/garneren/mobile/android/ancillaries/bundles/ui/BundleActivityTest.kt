/*
 * Registers with Koin every dependency of BundleActivity's view model, including a callback whose
 * checkout intent carries an action and the booking code. It then launches the activity from its
 * own createIntent through Robolectric. The test drives the Compose UI: it waits for both bundle
 * titles, clicks one, and waits until the shop's server cart holds the bundle's products and the
 * detail shows. It then clicks continue and checks the intent the activity started. Every wait
 * first idles the main looper, so work queued there runs before the condition is checked.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleEventTracking
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleGTMEventTracking
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The bundle screen as the purchase repository opens it (its intent; its view model built as the
 * ancillaries module builds it): the flight's bundles from the stand-in shop are listed, the one
 * chosen goes into the booking's cart and its detail shows, and continuing opens the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class BundleActivityTest {

    /**
     * An empty compose rule attaches to the compose content the launched activity sets instead of
     * hosting content of its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val shop = StandInShop(adults = 2)

    @After
    fun tearDown() = shop.close()

    /**
     * Idles the main looper once, then waits on done and reports what if done never holds. Without
     * the idle, tasks the activity queued on the main looper would not run under Robolectric.
     */
    private fun until(what: String, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        await({ what }, done)
    }

    /**
     * onAllNodesWithText with a non-empty check answers true or false whether the text is on no
     * node, one node or several, where a single-node lookup could throw.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theChosenBundleGoesIntoTheCartAndOnToTheCheckout() {
        // Must run before the activity is built, since the activity's view model is resolved from
        // these definitions.
        loadKoinModules(module {
            single<IAncillariesActionCallback> {
                object : IAncillariesActionCallback {
                    override fun getDefaultIntent(context: Context) = Intent()
                    override fun buildCheckoutIntent(
                        context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
                        response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
                        searchId: String?, orderLinks: String?
                    ) = Intent("checkout").putExtra("bookingCode", bookingCode)
                }
            }
            single { shop.repository }
            single<IContextRepository> { answering() }
            single<IFirebaseRepository> { answering() }
            single { AncillariesCommonEventParamUseCase() }
            single { BundleEventTracking(get()) }
            single { BundleGTMEventTracking(get()) }
            // A factory, so each request gets a new WaitingLiveData instead of one shared across
            // the test.
            factory { WaitingLiveData() }
            single<DispatcherProvider> { object : DispatcherProvider {} }
            // The input arrives as a Koin parameter, and the nine get() calls resolve the other
            // constructor arguments by type from the definitions above.
            factory { (input: AncillariesInput) -> BundleViewModel(input, get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        })
        val input = AncillariesInput(shopId = shop.bookingCode, segmentId = "1", connectionId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        val activity = Robolectric.buildActivity(BundleActivity::class.java, BundleActivity.createIntent(RuntimeEnvironment.getApplication(), input))
            .setup().get()

        until("the flight's bundles did not show") { shows("Comfort bundle") && shows("Taste bundle") }
        compose.onAllNodesWithText("Comfort bundle")[0].performClick()
        // Four products: the chosen bundle holds two, each added for both adults.
        until("the chosen bundle's products are not in the cart") { shop.serverCart().size == 4 }
        // The detail shows "2 x" once it lists a product at quantity two, one per passenger.
        until("the bundle's detail did not show") { shows("Lounge access") && shows("2 x") }

        // Clicks the first node showing that string resource's text. The checks that follow expect
        // the started intent to be the callback's checkout intent, carrying the shop's booking
        // code.
        compose.onAllNodesWithText(activity.getString(R.string.v))[0].performClick()
        until("the checkout did not open") { shadowOf(activity).peekNextStartedActivity() != null }
        // peekNextStartedActivity only looks at the recorded intent, while nextStartedActivity
        // takes it.
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals("checkout", checkout.action)
        assertEquals(shop.bookingCode, checkout.getStringExtra("bookingCode"))
    }
}
