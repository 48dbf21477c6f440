/*
 * Checks shared services under Robolectric: the push inbox stored in a database from Koin, the
 * link and image taken from push messages, the user parameters on a page view, market and language
 * choice, the retry timing of a scheduled task, the remote ancillary flag, and which order
 * products count as seats. Koin is started only by the inbox test and is stopped after every test.
 * The other tests build their collaborators directly from the application context.
 */
package com.garneren.mobile.android.cul

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.appsflyer.AppsFlyerLib
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.provider.BundleProvider
import com.garneren.mobile.android.cul.analytics.AirshipAttributeService
import com.garneren.mobile.android.cul.analytics.AppsFlyerService
import com.garneren.mobile.android.cul.analytics.FirebaseRepository
import com.garneren.mobile.android.cul.analytics.FirebaseService
import com.garneren.mobile.android.cul.analytics.loggingapp.IAnalyticsLogRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.usecase.matchesProductClass
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.extension.isAncillaryAllowed
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.garneren.mobile.android.cul.feature.model.FeatureData.Ancillaries.AncillaryValue
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.inbox.InboxRepository
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.cul.inbox.source.PushNotificationDatabase
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.urbanairship.actions.ActionValue
import com.urbanairship.actions.DeepLinkAction
import com.urbanairship.actions.OpenExternalUrlAction
import com.urbanairship.push.PushMessage
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CulJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // Stops Koin after every test, so the next test can start it again.
        stopKoin()
    }

    /** The push inbox: a received push is kept, read, marked as read and removed. */
    @Test
    fun inboxKeepsReceivedPushesUntilDeleted() = runBlocking {
        // Koin builds the database from databaseModule, with the app as its Android context.
        val koin = startKoin { androidContext(app); modules(databaseModule) }.koin
        val inbox = InboxRepository(pushNotificationDatabase = koin.get<PushNotificationDatabase>())

        // The push has a deep-link action and a big-picture style payload, from which
        // fromPushMessage takes the link and the image URL.
        val message = PushMessage(
            title = "Your flight",
            alert = "Check-in is open",
            actions = mapOf(DeepLinkAction.names.first() to ActionValue("app://checkin/ABC123")),
            stylePayload = """{"type":"big_picture","big_picture":"https://img.example/p.png"}""",
        )
        inbox.saveNotification(PushNotification.fromPushMessage(message))

        // first() takes the current list from the flow, which must hold just this notification.
        val saved = inbox.getNotifications().first().single()
        assertEquals("Check-in is open", saved.content)
        assertEquals("app://checkin/ABC123", saved.richPushUrl)
        assertEquals("https://img.example/p.png", saved.imageUrl)
        // A new notification is unread, so the count is one; marking it read brings the count to
        // zero.
        assertEquals(1, inbox.getUnreadCount().first())

        inbox.updateNotification(saved.copy(isRead = true))
        assertEquals(0, inbox.getUnreadCount().first())

        inbox.deleteNotification(saved)
        assertTrue(inbox.getNotifications().first().isEmpty())
    }

    /** A push opens its deep link before an external URL; a broken style payload only loses the image. */
    @Test
    fun pushLinkPrefersDeepLinkAndIgnoresBadStyle() {
        // Both action kinds are present and the style payload is not valid JSON.
        val both = PushNotification.fromPushMessage(
            PushMessage(
                actions = mapOf(
                    OpenExternalUrlAction.names.first() to ActionValue("https://www.example.com"),
                    DeepLinkAction.names.first() to ActionValue("app://trips"),
                ),
                stylePayload = "{not json",
            )
        )
        // The deep link is taken over the external URL, the image is null, and the missing title
        // becomes an empty string.
        assertEquals("app://trips", both.richPushUrl)
        assertNull(both.imageUrl)
        assertEquals("", both.title)

        // With only the external URL action, that URL becomes the link.
        val external = PushNotification.fromPushMessage(
            PushMessage(actions = mapOf(OpenExternalUrlAction.names.first() to ActionValue("https://www.example.com")))
        )
        assertEquals("https://www.example.com", external.richPushUrl)
    }

    /** A page view goes out with the app's own parameters, the user's among them: signed out is not logged in. */
    @Test
    fun aPageViewCarriesTheUsersLoginState() {
        // FirebaseApp is set up only if no app exists yet in this process, with just enough
        // options for FirebaseAnalytics.getInstance to run.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val logged = mutableListOf<Pair<String, Map<String, String>>>()
        // Records each event with its parameters, so the test can read what would be logged.
        val log = object : IAnalyticsLogRepository {
            override fun logEvent(eventKey: String, eventParameters: Map<String, String>) { logged += eventKey to eventParameters }
            override fun setUserProperty(userPropertyKey: String, userPropertyValue: String?) {}
        }
        // SignedOut gives the login state under test; the recording log is the only collaborator
        // checked.
        val analytics = FirebaseRepository(app, FeatureRepository("NL"), FirebaseService(FirebaseAnalytics.getInstance(app), BundleProvider()), log, null,
            AppsFlyerService(AppsFlyerLib.getInstance()), SignedOut, PreferenceRepository(app), AirshipAttributeService())

        analytics.sendPageViewEvent(PageViewProductParams(pageTitleCustom = "transfer"))

        // Exactly one event must be logged; single() throws otherwise.
        val (name, parameters) = logged.single()
        assertEquals("page_view", name)
        // The user parameter must contain logged_in=false; its value also serves as the assertion
        // message.
        assertTrue(parameters["user"], parameters["user"].orEmpty().contains("logged_in=false"))
    }

    /**
     * Each call builds a new repository on the same preferences, so a second call shows what a
     * later start reads back.
     */
    private fun contextRepository(): ContextRepository {
        val preferences = PreferenceRepository(app)
        return ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))
    }

    /** Choosing a country in the market picker sets the market and is remembered for the next start. */
    @Test
    fun choosingACountrySetsAndKeepsTheMarket() {
        val repository = contextRepository()
        // Market selection is enabled before the country is applied.
        repository.setMarketSelectionEnabled(true)
        repository.applyCountry(app, "fr")

        // The lower-case fr gives the FR market, and a new repository reads FR back from the
        // preferences.
        assertEquals("FR", repository.market)
        assertEquals("FR", contextRepository().market)
    }

    /** An unknown country falls back to the default market; an unsupported language to the first supported one. */
    @Test
    fun unknownCountryAndLanguageFallBack() {
        // Swedish in Sweden is set both as the default locale and in the resource configuration.
        Locale.setDefault(Locale("sv", "SE"))
        app.resources.configuration.setLocale(Locale("sv", "SE"))
        val repository = contextRepository()
        repository.applyCountry(app, "ZZ")

        // ZZ matches no country, so the market falls back to NL; Swedish is not offered, so the
        // application language becomes en.
        assertEquals("NL", repository.market)
        assertEquals("en", repository.localeConfigFlow.value.applicationLocale.language)
    }

    /**
     * A task with a 30,000 ms delay and at most two runs; runTask does nothing, so the test sees
     * only the scheduling that tick does.
     */
    private class CountingTask(time: SchedulerExecutionTimeSharedPreferences) :
        ScheduledTask(tag = "TEST", resetDelay = 30_000L, maxRunCount = 2, schedulerExecutionTime = time) {
        override suspend fun runTask() {}
    }

    /** A failing task retries after a third of its delay, twice, then waits the whole delay. */
    @Test
    fun scheduledTaskRetriesThenWaitsTheFullDelay() {
        val time = SchedulerExecutionTimeSharedPreferences(PreferenceRepository(app), "TEST")
        val task = CountingTask(time)

        // Milliseconds left until the next run, counted from now.
        fun nextRunIn(): Long = task.executionTime - System.currentTimeMillis()
        task.tick()
        // A third of 30,000 ms is 10,000 ms; the range leaves a second for the time the tick
        // itself takes.
        assertTrue(nextRunIn() in 9_000L..10_000L)
        task.tick()
        assertTrue(nextRunIn() in 9_000L..10_000L)
        // The third tick comes after the two runs maxRunCount allows, so the next run is the full
        // 30,000 ms away.
        task.tick()
        assertTrue(nextRunIn() in 29_000L..30_000L)
        // A new task with the same tag reads the same execution time, so that time is kept in the
        // preferences.
        assertEquals(task.executionTime, CountingTask(SchedulerExecutionTimeSharedPreferences(PreferenceRepository(app), "TEST")).executionTime)
    }

    /** The remote ancillary flag lists exceptions when enabled and the only allowed ancillaries when disabled. */
    @Test
    fun ancillaryFlagListsExceptionsOrTheOnlyAllowedOnes() {
        // When enabled, the listed values are exceptions: SEA is refused and BAG allowed.
        val enabled = FeatureData.Ancillaries(true, listOf(AncillaryValue.SEA))
        assertFalse(enabled.isAncillaryAllowed(AncillaryValue.SEA))
        assertTrue(enabled.isAncillaryAllowed(AncillaryValue.BAG))

        // When disabled, the list holds the only allowed values: SEA is allowed and BAG refused.
        val disabled = FeatureData.Ancillaries(false, listOf(AncillaryValue.SEA))
        assertTrue(disabled.isAncillaryAllowed(AncillaryValue.SEA))
        assertFalse(disabled.isAncillaryAllowed(AncillaryValue.BAG))
    }

    /** Seat, extra-seat and paid upgrade products are all counted as seats in the checkout analytics. */
    @Test
    fun seatLikeProductsAllCountAsSeats() {
        // Each of the three seat-like types matches the SEAT class.
        listOf(OrderProductType.SEAT_PRODUCT, OrderProductType.PESA_PRODUCT, OrderProductType.PAID_UPGRADE_PRODUCT)
            .forEach { assertTrue(it.matchesProductClass(ProductClass.SEAT)) }
        // A meal does not match SEAT, and OTHER does not match the class found for an unknown
        // name.
        assertFalse(OrderProductType.MEAL_PRODUCT.matchesProductClass(ProductClass.SEAT))
        assertFalse(OrderProductType.OTHER.matchesProductClass(ProductClass.findByClassName("unknown")))
    }
}
