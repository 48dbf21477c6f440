package com.tornetec.android.totoro.upgrade

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.checkout.store.ICheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.ui.base.R as UiBaseR
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The cabin upgrade screen from the program's start: UpgradeActivity as the trip detail starts it
 * (booking, connection id, upsell only) for the round trip RT7K2M (Amsterdam-London and back, an
 * adult and a child, economy), on the stand-in backend's upgrade offer paid in cash; also as the
 * trip detail's upgrade card opens it, and the checkout it leads to as the app's checkout link
 * brings it back from the bank. On a tall screen, so each screen's cabins and buttons are laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "w411dp-h1200dp")
class UpgradeJobsTest {

    companion object {
        private lateinit var server: StubServer

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            server = StubServer().start()
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    private fun open(connectionId: Int): ActivityController<UpgradeActivity> {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        return show(UpgradeActivity.createIntent(app, "RT7K2M", connectionId, true))
    }

    /**
     * The upgrade screen [intent] starts, drawn once its offer has loaded. The host's compose rule
     * resumes the screen's flow collectors on the thread that emits, so an offer arriving on the IO
     * thread while the first frames are measured could change the cabin list in mid-measure, which
     * a device's main thread never sees.
     */
    private fun show(intent: Intent): ActivityController<UpgradeActivity> {
        val screen = Robolectric.buildActivity(UpgradeActivity::class.java, intent).create()
        val model = (UpgradeActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(screen.get()) as Lazy<*>).value as UpgradeViewModel
        await({ "no upgrade offer loaded" }) {
            !model.waitingState.value && (model.outboundConnectionState.value != null || model.inboundConnectionState.value != null || model.errorState.value)
        }
        return screen.start().postCreate(null).resume().visible()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    /** Taps [text] once it stands alone on the screen (a screen sliding out is gone). */
    private fun tap(text: String) {
        await({ "$text shown ${count(text)} times" }) { count(text) == 1 }
        compose.onNodeWithText(text).performClick()
    }

    /** Business picked for the outbound, then for the return flight: the summary page. */
    private fun upgradeBothFlights(): ActivityController<UpgradeActivity> {
        val activity = open(connectionId = 1)
        val business = app.getString(R.string.bf_ppcu_upgrade_select_cabin_label, "Business")
        tap(business)
        await({ "no return flight step" }) { count(app.getString(R.string.bf_booking_details_return_flight)) == 1 }
        tap(business)
        await({ "no summary page" }) { count(app.getString(R.string.bf_ppcu_ticket_condtions_cta)) == 1 }
        return activity
    }

    /**
     * The trip detail's upgrade-in-advance card opens the upgrade of the booking's first flight, for
     * a signed-in member (no login first), paid with miles. Another booking was stored before it, so
     * the rows its flights are stored in are not numbered as its connections are.
     */
    @Test
    @Config(application = StartApplication::class, shadows = [HostAccountManager::class])
    fun theTripDetailsUpgradeCardOpensTheUpgradeOfTheFirstFlight() {
        val reservations = GlobalContext.get().get<IReservationRepository>()
        runBlocking {
            reservations.findReservation(null, ReservationIdentifier("OW5PQX", "MARTIN", "LUC"), true)
            reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true)
        }
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "anna.jansen@example.com")) }
        val detail = Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.createIntent(app, "RT7K2M")).setup().get()
        val card = app.getString(R.string.mytrip_detail_lmpu_card_title)
        await({ "no upgrade card: ${shown()}" }) { count(card) == 1 }
        tap(card)
        show(shadowOf(detail).nextStartedActivity)
        await({ "no cabins offered: ${shown()}" }) { count(app.getString(R.string.bf_ppcu_upgrade_select_cabin_label, "Business")) == 1 }
    }

    /** Each flight upgraded stands on the summary page with its change link; continuing opens checkout and closes the upgrade. */
    @Test
    fun bothFlightsUpgradedAreSummedUpAndContinueOpensCheckout() {
        val activity = upgradeBothFlights().get()
        assertEquals(2, count(app.getString(R.string.bf_ppcu_change_label)))

        tap(app.getString(R.string.bf_ppcu_continue_payment_button))
        assertEquals(CheckoutActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** The checkout the upgrade's continue opens, once the upgrade screen is gone, up to iDEAL's redirect to the bank's page. */
    private fun checkoutAtTheBank(): Pair<ActivityController<CheckoutActivity>, CheckoutViewModel> {
        val upgrade = upgradeBothFlights()
        tap(app.getString(R.string.bf_ppcu_continue_payment_button))
        upgrade.pause()
        val screen = Robolectric.buildActivity(CheckoutActivity::class.java, shadowOf(upgrade.get()).nextStartedActivity).setup()
        val checkout = screen.get().viewModel
        val options = awaitValue({ "payment options" }, { checkout.paymentDetailsUiState.value }) { it is CheckoutPaymentDetailsUiState.Success }
        upgrade.stop().destroy()

        val ideal = (options as CheckoutPaymentDetailsUiState.Success).checkoutPaymentOptionsDetails.paymentGroups.single { it.code == "IDEAL" }
        checkout.updateSelectedPaymentOption(ideal, ideal.paymentMethods.single())
        checkout.updateTermsAndConditionsChecked(true)
        tap(app.getString(R.string.bf_ppcu_continue_payment_button))
        await({ "${checkout.paymentActionEvents.value}" }) { checkout.paymentActionEvents.value is CheckoutPaymentActionEvent.RedirectLink }
        return screen to checkout
    }

    /**
     * The checkout the upgrade's continue opens pays the upgrade's order, also once the upgrade
     * screen is gone (closed as a device closes it, after the checkout has started): iDEAL leads to
     * the bank's page, and the redirect back into checkout resumes the payment.
     */
    @Test
    fun theCheckoutOpenedByTheUpgradePaysItsOrderAfterTheUpgradeCloses() {
        val (screen, checkout) = checkoutAtTheBank()
        // Back from the bank's page: the redirect (the manifest's link into checkout) resumes the payment.
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("totoro-pay://${app.packageName}?redirectResult=declined")))
        await({ "${checkout.paymentActionEvents.value}" }) { checkout.paymentActionEvents.value == CheckoutPaymentActionEvent.ConfirmPayment }
    }

    /**
     * Back from the bank's page by the app's checkout link (DeepLinkActivity, as the manifest routes
     * it) after the app was ended meanwhile: the checkout kept on the device is restored in a new
     * checkout screen, which resumes the payment of the upgrade's order.
     */
    @Test
    fun theCheckoutLinkResumesThePaymentKeptWhenTheAppEndedAtTheBank() {
        checkoutAtTheBank().first.pause().stop().destroy()
        // The app's process ends: the checkout it held in memory goes, what it kept on the device stays.
        loadKoinModules(module {
            single<ICheckoutInitializationStoreRepository> { CheckoutInitializationStoreRepository() }
            single<ICheckoutInitializationRepository> { CheckoutInitializationRepository(get(), get()) }
        })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.totoro.example/checkout?redirectResult=declined"))
        Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup()
        await({ "no screen opened" }) { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, opened.component?.className)
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, opened).setup().get().viewModel
        await({ "${checkout.paymentActionEvents.value}" }) { checkout.paymentActionEvents.value == CheckoutPaymentActionEvent.ConfirmPayment }
    }

    /** The summary's fare conditions link opens the conditions of the fare the upgrade order is made in. */
    @Test
    fun theFareConditionsOfTheUpgradedFareAreShown() {
        upgradeBothFlights()
        // The card's action ignores taps in the first 800 ms of uptime (its debounce); the host's clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        tap(app.getString(R.string.bf_ppcu_ticket_condtions_cta))
        await({ "no fare conditions sheet: ${shown()}" }) { count(app.getString(R.string.checkout_ticket_condition_title)) == 1 }
        // The server's conditions of the fare, with their texts
        await({ "no conditions in the sheet: ${shown()}" }) { count("Fully refundable") == 1 }
    }

    /** The summary's show details opens the price breakdown of the order: a row for each of its two passengers. */
    @Test
    fun thePriceDetailsShowARowPerPassenger() {
        upgradeBothFlights()
        tap(app.getString(R.string.checkout_footer_expand_state_label))
        await({ "no price breakdown" }) { count(app.getString(R.string.bf_tax_breakdown_title_new)) == 1 }
        await({ "passenger rows: ${shown()}" }) { count(app.getString(UiBaseR.string.y0, 2)) == 1 }
        assertEquals(0, count(app.getString(UiBaseR.string.y0, 3)))
    }

    /** A connection the booking does not hold shows the error screen, whose button closes it. */
    @Test
    fun anUnknownConnectionShowsTheErrorScreenWhoseButtonClosesIt() {
        val activity = open(connectionId = 9).get()
        await({ "no error screen" }) { count(app.getString(R.string.bf_ppcu_error_title)) == 1 }
        tap(app.getString(R.string.bf_generic_error_button))
        assertTrue(activity.isFinishing)
    }
}
