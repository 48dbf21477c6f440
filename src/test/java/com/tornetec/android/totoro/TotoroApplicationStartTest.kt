package com.tornetec.android.totoro

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.agent.Dynatrace
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.google.firebase.messaging.RemoteMessage
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.firebaseservice.FirebaseListenerService
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.onboarding.OnboardingActivity
import com.urbanairship.Airship
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
 * consent, then onboarding; a link opens its screen. The monitoring agent gets the user's privacy
 * options at start.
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
        val saved = withTimeout(5_000) {
            var list = inbox.getNotifications().first()
            while (list.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                list = inbox.getNotifications().first()
            }
            list
        }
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

    /** The activities started meanwhile, in the order they started, once the first has come (a link is resolved in the background). */
    private fun started(): List<Intent> {
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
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
}
