package com.tornetec.android.totoro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.agent.Dynatrace
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.navigation.CheckinToOtherModuleNavigator
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.gomobile.klm.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db.FNBAndHotelVoucherDatabase
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.google.firebase.messaging.RemoteMessage
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.firebaseservice.FirebaseListenerService
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.inbox.InboxNotificationActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.tornetec.android.totoro.onboarding.OnboardingActivity
import com.tornetec.android.totoro.test.awaitValue
import com.urbanairship.Airship
import com.urbanairship.automation.InAppAutomation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program's start: TotoroApplication starts Koin with every module, counts the launch, and
 * wires the push SDK: a link from a push or in-app message opens DeepLinkActivity, and a push that
 * Firebase delivers reaches the inbox (a silent one does not). A first launch shows the GDPR
 * consent, then onboarding; a link opens its screen (a tab, a screen over the home screen, a web
 * page), the login redirect the screen that asked for the login; the check-in hands over to the
 * trip; back from the background, old vouchers are cleared. The monitoring agent gets the user's
 * privacy options at start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class TotoroApplicationStartTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startWiresKoinLaunchCountDeepLinksAndPushesToTheInbox() = runBlocking {
        val koin = GlobalContext.get()
        assertEquals(1, koin.get<IPreferenceRepository>().getInt("APP_OPENING_COUNT", 0))

        assertTrue(Airship.deepLinkListener!!.onDeepLink("klm://trips"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, opened.component?.className)

        val service = Robolectric.setupService(FirebaseListenerService::class.java)
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("com.urbanairship.title", "Check-in is open")
                .addData("com.urbanairship.push.ALERT", "Check in now for your flight to Oslo").build()
        )
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("com.urbanairship.push.ALERT", "refresh")
                .addData("silent_push", "true").build()
        )
        val inbox = koin.get<IInboxRepository>()
        val saved = awaitValue({ "the pushed message in the inbox" }, { runBlocking { inbox.getNotifications().first() } }) { it.isNotEmpty() }
        assertEquals(1, saved.size)
    }

    @Test
    fun startAppliesTheMonitoringPrivacyOptionsSoErrorsAreReported() {
        // before any privacy options, the agent's data collection is off and drops every event
        val events = mutableListOf<JSONObject>()
        Dynatrace.eventSink = { events += it }
        DynatraceRepository().reportErrorCode("PaymentFailed", 400)
        assertEquals(listOf("PaymentFailed"), events.map { it.getString("error.name") })
    }

    @Test
    fun inAppMessagesMayShowOnlyWhileTheConsentScreenIsUp() {
        // in-app messages may show while the consent screen is up, and stop when it goes
        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java).setup()
        assertTrue(InAppAutomation.shared().isEnabled)
        gdpr.pause()
        assertFalse(InAppAutomation.shared().isEnabled)
    }

    @Test
    fun theCheckinHandsOverToTheTripOverTheTripList() {
        val checkin = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<CheckinToOtherModuleNavigator>().navigateToModule(checkin, "RT7K2M")
        val stack = started()
        assertEquals(listOf(MainActivity::class.java.name, TripDetailActivity::class.java.name), stack.map { it.component?.className })
        assertEquals(BottomNavigationItemsList.TripList().screenRoute, stack.first().getStringExtra("EXTRA_TAB_DESTINATION"))
    }

    @Test
    fun comingBackFromTheBackgroundClearsTheVouchersOlderThanThreeDays() = runBlocking {
        val day = 24 * 60 * 60 * 1000L
        fun voucher(id: Long, age: Long) = FNBVoucherEntity(
            id = id, reference = "FNB7QX-M$id", pnr = "FNB7QX", fileBase64 = null, scanDescription = null, shopDescription = null,
            detailDescription = null, validityDescription = null, flight = "KL1234", priceLabel = "15 EUR",
            firstName = "ANNA", lastName = "JANSEN", url = null, createdAt = System.currentTimeMillis() - age
        )
        // the vouchers kept on the device from earlier runs
        Room.databaseBuilder(app, FNBAndHotelVoucherDatabase::class.java, "database-fnb-hotel-voucher").build().apply {
            voucherDao().insertFnbVouchers(listOf(voucher(1, 4 * day), voucher(2, day)))
            close()
        }
        val vouchers = GlobalContext.get().get<IVoucherRepository>()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // the launch keeps them; back in the foreground, the one older than three days goes
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(2, vouchers.getFnbVoucherCount("FNB7QX"))
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        await({ "the old voucher cleared" }) { runBlocking { vouchers.getFnbVouchers("FNB7QX")?.map { it.id } == listOf(2L) } }
    }

    /** The activities started meanwhile, in the order they started, once the first has come (a link is resolved in the background). */
    private fun started(): List<Intent> {
        await({ "an activity started" }) { shadowOf(app).peekNextStartedActivity() != null }
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
    }

    @Test
    fun firstLaunchShowsGdprConsentThenOnboarding() {
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // onboarding starts first, and the consent over it, so the consent shows first
        val started = started()
        assertEquals(listOf(OnboardingActivity::class.java.name, GDPRActivity::class.java.name), started.map { it.component?.className })

        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java, started.last()).setup().get()
        assertTrue(gdpr.findViewById<View>(R.id.gdpr_action_accept_button)!!.isShown)
        // accepting closes the consent, leaving the onboarding under it
        gdpr.findViewById<View>(R.id.gdpr_action_accept_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(gdpr.isFinishing)
    }

    @Test
    fun aLinkOpensItsScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.totoro.example/profile"))
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        val opened = started().last()
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(BottomNavigationItemsList.Profile().screenRoute, opened.getStringExtra("EXTRA_TAB_DESTINATION"))
        assertTrue(deepLink.isFinishing)
    }

    @Test
    fun aLinkToAScreenOpensItOverTheHomeScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.totoro.example/notifications"))
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertEquals(listOf(MainActivity::class.java.name, InboxNotificationActivity::class.java.name), started().map { it.component?.className })
        assertTrue(deepLink.isFinishing)
    }

    @Test
    fun theNextTripLinkIsNotTakenForATripDetailsLink() {
        // with no trip to come, the trip list (a trip details link without its trip opens the home page)
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://link.totoro.example/trip-details-next"))).setup()
        assertEquals(BottomNavigationItemsList.TripList().screenRoute, started().last().getStringExtra("EXTRA_TAB_DESTINATION"))
    }

    @Test
    fun aLinkOnAnUnknownPathOpensTheHomePageAndAPushCheckInLinkIsTakenForTheCheckIn() {
        val unknown = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://link.totoro.example/no-such-page"))).setup().get()
        assertEquals(BottomNavigationItemsList.Home().screenRoute, started().single().getStringExtra("EXTRA_TAB_DESTINATION"))
        assertTrue(unknown.isFinishing)
        // a booking the check-in does not find: its link falls back to the next trip, on the trip list
        val checkIn = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("totoro://check-in?bookingCode=ZZ9ZZZ&lastName=NOBODY"))).setup().get()
        assertEquals(BottomNavigationItemsList.TripList().screenRoute, started().last().getStringExtra("EXTRA_TAB_DESTINATION"))
        assertTrue(checkIn.isFinishing)
    }

    @Test
    fun aPushLinkToAWebPageOpensThePageOverTheInbox() {
        val page = Uri.parse("https://www.totoro.example/summer-offers")
        Robolectric.buildActivity(DeepLinkActivity::class.java, DeepLinkActivity.createIntent(app, page)).setup()
        val stack = started()
        assertEquals(listOf(MainActivity::class.java.name, InboxNotificationActivity::class.java.name, null), stack.map { it.component?.className })
        assertEquals(Intent.ACTION_VIEW, stack.last().action)
        assertEquals(page, stack.last().data)
    }

    @Test
    fun theLoginRedirectHandsTheCodeToTheScreenThatAskedForTheLogin() {
        GlobalContext.get().get<ISessionRepository>().setEntryPoint(LoginEntryPoint.TRIP_DETAIL)
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("totoro-login://oauth/callback?code=42&state=s"))
        Robolectric.buildActivity(DeepLinkActivity::class.java, redirect).setup()
        val opened = started().last()
        assertEquals(TripDetailActivity::class.java.name, opened.component?.className)
        assertEquals("42", opened.getStringExtra("EXTRA_LOGIN_CODE"))
    }

    @Test
    fun theLoginRedirectLeavesNoEmptyScreenBehindTheScreenThatAskedForTheLogin() {
        GlobalContext.get().get<ISessionRepository>().setEntryPoint(LoginEntryPoint.CONTACT_US)
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("totoro-login://oauth/callback?code=42&state=s"))
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, redirect).setup().get()
        assertTrue(link.isFinishing)
    }
}
