/*
 * Tests, under Robolectric, how the merged manifest routes the launcher and VIEW links, and how
 * the deep-link and branded-link helpers classify link parts. It also tests the share, account,
 * browser, header, notification and cabin helpers. A StubServer held by the companion is started
 * once, and its base URL is set as totoro.baseUrl before any test runs. Each test instance also
 * starts its own StubServer, used for the header check and closed after each test. Two tests run
 * the whole app: one signs in through Koin's session repository under StartApplication, and one
 * runs StartProgram in a child JVM and reads what it prints.
 */
package com.tornetec.android.totoro

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentActivity
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.tornetec.android.totoro.test.await
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.deeplink.enum_.DeeplinkType
import com.tornetec.android.totoro.deeplink.helper.DeepLinkHelper
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.util.login.AccountAuthenticatorService
import com.tornetec.android.totoro.util.helpers.CommonHeaderInterceptor
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import com.tornetec.android.totoro.util.helpers.TotoroNotificationHelper
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.tornetec.android.totoro.util.helpers.mapCabinClass
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.tornetec.android.totoro.util.helpers.DeepLinkHelper as BrandedLinkHelper

/**
 * The program's start as the manifest declares it (launcher, the links DeepLinkActivity takes,
 * the login and payment redirects, the shared-file provider), the deep-link type rules, and the
 * start part's util jobs (request headers, notifications, the system account, the browser).
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    companion object {
        /**
         * Started when the companion is first used and shared by every test; it serves both the
         * base URL property and the sign-in code in the travel-document test.
         */
        private val standIn = StubServer().start()

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // StartApplication.onCreate reads this property to set the indoor-maps SDK's servers,
            // so it has to be set before any test builds that application.
            System.setProperty("totoro.baseUrl", standIn.baseUrl)
        }
    }

    /**
     * The empty rule launches no activity; tests build their activities with Robolectric, and the
     * rule then finds the Compose content those activities show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A new server for each test instance; the header test sends its request here.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /**
     * Resolves a VIEW intent restricted to this package and returns the matching activity's class
     * name, or null when no intent filter of the manifest takes the link.
     */
    private fun opens(link: String): String? =
        app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName), 0)
            ?.activityInfo?.name

    @Test
    fun launcherIsTheMainActivity() {
        assertEquals(
            "com.tornetec.android.totoro.homepage.activity.MainActivity",
            app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
        )
    }

    @Test
    fun linksOpenTheDeepLinkActivityAndRedirectsTheirScreens() {
        val deepLink = "com.tornetec.android.totoro.deeplink.DeepLinkActivity"
        // push scheme, dynamic-link hosts, branded domain, login redirect
        assertEquals(deepLink, opens("totoro://check-in?bookingCode=ABC123&lastName=DOE"))
        // Link hosts and the branded short-link domain are expected to reach DeepLinkActivity as
        // well as the custom schemes.
        assertEquals(deepLink, opens("https://link.totoro.example/trip-details?pnr=ABC123"))
        assertEquals(deepLink, opens("https://nl.link.totoro.example/deals"))
        assertEquals(deepLink, opens("https://go.totoro.example/x1y2"))
        assertEquals(deepLink, opens("totoro-login://oauth/callback?code=42&state=s"))
        // the payment page sends the customer back to the checkout
        assertEquals(
            "com.tornetec.android.totoro.checkout.activity.CheckoutActivity",
            opens("totoro-pay://${app.packageName}/result?redirectResult=abc")
        )
        // other hosts and paths stay with the browser
        assertNull(opens("https://elsewhere.example/check-in"))
        // The login scheme with a different path finds no activity, so the login filter matches on
        // its path and not just its scheme.
        assertNull(opens("totoro-login://oauth/other"))
    }

    @Test
    fun sharedImagesGetAContentUriFromTheAppsFileProvider() {
        val file = File(File(app.filesDir, "shared_image").apply { mkdirs() }, "example_share.jpeg")
        // The authority must equal the one the manifest's provider declares; the expected URI
        // shows files under filesDir/shared_image are published under the path name shared_image.
        val uri = FileProvider.getUriForFile(app, "com.garneren.mobile.android.gomobile.klm", file)
        assertEquals("content://com.garneren.mobile.android.gomobile.klm/shared_image/example_share.jpeg", uri.toString())
        assertEquals(File(app.filesDir, "shared_image"), ShareActionHelper.getSharedImageDir(app))
    }

    @Test
    fun sharedTextGoesThroughTheChooser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareActionHelper.shareText(activity, "Flight KL1234 lands at 10:05")
        // nextStartedActivity takes the first intent the activity started, which here is the
        // chooser wrapping the send intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals("Flight KL1234 lands at 10:05", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun addingAnAccountInTheSystemSettingsOpensTheProfileTab() {
        // The permission is granted before the service is bound, so the authenticator's calls are
        // allowed.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER")
        // setupService creates the service; binding with the authenticator action returns the
        // binder the system account settings would talk to.
        val binder = Robolectric.setupService(AccountAuthenticatorService::class.java)
            .onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        var result: Bundle? = null
        // result is read right after this call, so the test expects addAccount to answer through
        // onResult before it returns.
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle?) { result = value }
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        }, "com.garneren.mobile.android.gomobile.klm", null, null, Bundle())
        // KEY_INTENT carries the intent to launch, here MainActivity with the tab to show.
        val opens = result!!.getParcelable(AccountManager.KEY_INTENT, Intent::class.java)!!
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        // The tab is chosen by the Profile item's route string, passed as the
        // EXTRA_TAB_DESTINATION extra.
        assertEquals(BottomNavigationItemsList.Profile().screenRoute, opens.getStringExtra("EXTRA_TAB_DESTINATION"))
    }

    @Test
    fun aWebPageOpensInTheBrowserWhereNoneOffersCustomTabs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric offers no app with custom tabs, so openCustomTab is expected to fall back to
        // a plain browsable VIEW intent for the same URI.
        activity.openCustomTab(Uri.parse("https://www.example.org/terms"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://www.example.org/terms"), opened.data)
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun eachLinkTypeResolvesFromItsPrefix() {
        // Local shorthand with defaults, so most cases pass only the type prefix and a booking
        // code.
        fun type(t: String?, id: String? = null, first: String? = null, second: String? = null) =
            DeepLinkHelper.resolveDeeplinkType(t, id, first, second)
        assertEquals(DeeplinkType.SEATMAP, type("seatmap", "ABC123"))
        assertEquals(DeeplinkType.BAGGAGE, type("baggage"))
        assertEquals(DeeplinkType.PAID_MEAL, type("meals", "ABC123"))
        assertEquals(DeeplinkType.LOUNGE, type("lounge", "ABC123"))
        assertEquals(DeeplinkType.WIFI, type("wifi", "ABC123"))
        assertEquals(DeeplinkType.INSURANCE, type("insurance", "ABC123"))
        assertEquals(DeeplinkType.ENVIRONMENTAL, type("environmental", "ABC123"))
        assertEquals(DeeplinkType.MYTRIP, type("trip-details", "ABC123"))
        // The "totoro" prefix is expected to resolve to the trip as well.
        assertEquals(DeeplinkType.MYTRIP, type("totoro", "ABC123"))
        // Upper-case "CHECK-IN" resolves to check-in, so letter case does not matter for this
        // prefix.
        assertEquals(DeeplinkType.CHECKIN, type("CHECK-IN"))
        assertEquals(DeeplinkType.PROFILE, type("profile"))
        assertEquals(DeeplinkType.BOOKING_FLOW, type("booking"))
        assertEquals(DeeplinkType.NOTIFICATION, type("notifications"))
        assertEquals(DeeplinkType.NOTIFICATION_SETTINGS, type("notification-settings"))
        assertEquals(DeeplinkType.TOP_DEALS, type("deals"))
        assertEquals(DeeplinkType.AIRPORT_MAPS, type("airport-maps"))
        assertEquals(DeeplinkType.ADD_TRIP, type("trip-details", null, "0571234567890", "DOE"))
        assertEquals(DeeplinkType.NEXT_TRIP, type("trip-details-next"))
        assertEquals(DeeplinkType.CHECKOUT, type("checkout"))
        assertEquals(DeeplinkType.DESTINATIONS_LIST, type("destinations-list"))
        assertEquals(DeeplinkType.DESTINATION_DETAILS, type("destination"))
        assertEquals(DeeplinkType.MARKETING_LANDING_PAGE, type("landing-page"))
        // No type at all resolves to the home page.
        assertEquals(DeeplinkType.HOMEPAGE, type(null))
    }

    @Test
    fun linkTypesThatNeedABookingFallBackWithoutOne() {
        val helper = DeepLinkHelper
        // an ancillary without a booking code has no cart to open: home page
        assertEquals(DeeplinkType.HOMEPAGE, helper.resolveDeeplinkType("seatmap", null, null, null))
        // a trip link missing its code or a name opens the next trip instead of adding one
        assertEquals(DeeplinkType.NEXT_TRIP, helper.resolveDeeplinkType("trip-details", null, "0571234567890", null))
        // only ancillary cart types map to a product class
        assertEquals(ProductClass.LUGGAGE, helper.toProductClass(DeeplinkType.BAGGAGE))
        assertEquals(ProductClass.MEAL, helper.toProductClass(DeeplinkType.PAID_MEAL))
        // CHECKOUT is not an ancillary cart type, so it has no product class.
        assertNull(helper.toProductClass(DeeplinkType.CHECKOUT))
    }

    @Test
    fun brandedLinksAreTheOneLinkHostsAndTheBrandedDomain() {
        // Upper-case GO still counts, and any onelink.me subdomain counts.
        assertTrue(BrandedLinkHelper.isBrandedLink(Uri.parse("https://GO.totoro.example/a"), app))
        assertTrue(BrandedLinkHelper.isBrandedLink(Uri.parse("https://x.onelink.me/a"), app))
        assertEquals(false, BrandedLinkHelper.isBrandedLink(Uri.parse("https://link.totoro.example/a"), app))
        assertEquals(false, BrandedLinkHelper.isBrandedLink(Uri.parse("totoro:"), app))
    }

    @Test
    fun everyRequestCarriesTheUserAgentAndCorrelationId() {
        // The network interceptor runs after the application interceptors, so seen holds the
        // request as it is sent.
        var seen: okhttp3.Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(CommonHeaderInterceptor("Totoro/1", "corr-1"))
            .addNetworkInterceptor { chain -> seen = chain.request(); chain.proceed(chain.request()) }
            .build()
        // The request sets its own User-Agent "other"; the check below shows the interceptor
        // replaces it. The response status is not checked, and the call is closed only to release
        // it.
        client.newCall(Request.Builder().url(server.baseUrl + "nothing-here").header("User-Agent", "other").build())
            .execute().close()
        assertEquals("Totoro/1", seen!!.header("User-Agent"))
        // Exactly one correlation-id header is expected, so the interceptor sets it rather than
        // adding a second copy.
        assertEquals(listOf("corr-1"), seen!!.headers("Opex-Correlation-Id"))
    }

    @Test
    fun notificationsGoToTheGeneralChannelWithTheirTexts() {
        TotoroNotificationHelper.createNotificationChannels(app)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Exactly these two channels are expected, and the operational one has high importance.
        assertEquals(setOf("app_channel_general", "app_channel_operational"), manager.notificationChannels.map { it.id }.toSet())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("app_channel_operational").importance)

        // The arguments are id, title, sub text, text, big text and a final null. The assertions
        // map "KL1234" to the sub text, "Amsterdam - Paris" to the text, and "Check in now" to the
        // big text.
        TotoroNotificationHelper.showNotification(app, 7, "Check-in open", "KL1234", "Amsterdam - Paris", "Check in now", null)
        TotoroNotificationHelper.showNotification(app, 8, "Reminder", "", "Your flight", "", null)
        val shown = shadowOf(manager).getNotification(7)
        assertEquals("app_channel_general", shown.channelId)
        assertEquals("Check-in open", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Amsterdam - Paris", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("KL1234", shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals("Check in now", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // FLAG_AUTO_CANCEL means the notification goes away when tapped.
        assertTrue(shown.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // empty sub and big texts are left out
        val plain = shadowOf(manager).getNotification(8)
        // Notification 8 passed empty sub and big texts, and neither is set on it.
        assertNull(plain.extras.getCharSequence(Notification.EXTRA_SUB_TEXT))
        assertNull(plain.extras.getCharSequence(Notification.EXTRA_BIG_TEXT))
        // Ids 7 and 8 differ, so both notifications are kept.
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun cabinClassIdsMapToTheirCabin() {
        // Ids are passed as strings. "10" is expected to map to FIRST only when firstClassFallback
        // is set, and "01" is expected to map to nothing.
        assertEquals("ECONOMY", mapCabinClass("228"))
        assertEquals("BUSINESS", mapCabinClass("3"))
        assertEquals("PREMIUM", mapCabinClass("670"))
        assertEquals("FIRST", mapCabinClass("10", firstClassFallback = true))
        assertNull(mapCabinClass("01"))
    }

    /**
     * Signed in as Anna Jansen, on the network a device has: her travel documents (as the profile's
     * options open them) list her passport of the stand-in; adding a passport opens the scan screen
     * (the scanner SDK set up by the start).
     */
    @Test
    @Config(application = StartApplication::class, shadows = [HostAccountManager::class])
    fun theSignedInProfilesTravelDocumentsListItsDocumentAndAddingOneOpensTheScanScreen() {
        // performLogon is a suspend function, so it runs in runBlocking. It must finish before the
        // activity is built so the activity loads the signed-in profile from the StubServer.
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(standIn, "anna.jansen@example.com")) }
        val documents = Robolectric.buildActivity(TravelDocumentActivity::class.java, TravelDocumentActivity.createIntent(app)).setup().get()
        // The documents come from the StubServer in the background, so the test polls until the
        // document number is shown.
        await({ "no document listed" }) { compose.onAllNodesWithText("NX1234567").fetchSemanticsNodes().isNotEmpty() }

        // After each click, frames() advances the clock so the next options are composed before
        // they are looked up.
        compose.onNodeWithText(app.getString(R.string.travel_document_add)).performClick()
        frames()
        compose.onNodeWithText("Passport").performClick()
        frames()
        // The scan screen is started for a result; the safe call lets a missing start fail in the
        // assertion below.
        val scan = shadowOf(documents).nextStartedActivityForResult?.intent
        assertEquals(ScanActivity::class.java.name, scan?.component?.className)
        // Building ScanActivity and finding it not finishing shows it can start with the scanner
        // SDK that StartApplication set up.
        assertTrue(!Robolectric.buildActivity(ScanActivity::class.java, scan).setup().get().isFinishing)
    }

    /**
     * The README's start command with no link, its program in a JVM of its own as the command starts
     * it (the start's own [StartProgram.Run] handed to JUnit): it ends within minutes, the home's
     * animated content never keeping it waiting, having printed the home with its tabs, its deals (a
     * price) and destinations, then the consent over it, and saved the picture.
     */
    @Test
    fun theStartCommandPrintsTheHomeThenTheConsentAndSavesThePicture() {
        // The directory is emptied first, so old output or an old picture cannot pass the checks.
        val dir = File("target/start-test").absoluteFile.apply { deleteRecursively(); mkdirs() }
        val printed = File(dir, "printed.txt")
        val png = File(dir, "screen.png")
        // A child JVM on the same classpath runs StartProgram.main. The empty first argument means
        // no link, so the launcher activity starts, and the second argument is the picture's path.
        // All output goes to printed.txt.
        val start = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path, "-Xmx3g", "-Drobolectric.usePreinstrumentedJars=false",
            "-cp", System.getProperty("java.class.path"), StartProgram::class.java.name, "", png.path
        ).redirectErrorStream(true).redirectOutput(printed).start()
        // waitFor returns false on timeout; destroyForcibly in finally ends the child in every
        // case.
        val ended = try { start.waitFor(10, TimeUnit.MINUTES) } finally { start.destroyForcibly() }
        assertTrue("the start did not end within 10 minutes: ${printed.readText()}", ended)
        val lines = printed.readLines()
        // StartProgram exits with 0 only when its JUnit run succeeded; on failure the whole output
        // becomes the message.
        assertEquals(lines.joinToString("\n"), 0, start.exitValue())
        // The home section starts at the MainActivity header, and the consent section at the first
        // other screen header.
        val home = lines.indexOf("screen of MainActivity:")
        val consent = lines.indexOfFirst { it.startsWith("screen of ") && it != "screen of MainActivity:" }
        // The range check fails if the home header is missing (-1), if no other screen follows
        // (consent -1), or if it follows the home.
        assertTrue(lines.joinToString("\n"), home in 0 until consent)
        // StartProgram indents each text by two spaces, so lines are trimmed before comparing.
        val homeTexts = lines.subList(home, consent).map { it.trim() }
        assertTrue(homeTexts.toString(), homeTexts.containsAll(listOf("Welcome", "Flight status")))
        // the deals and the destinations, which come in last, above where the list opened
        assertTrue(homeTexts.toString(), homeTexts.containsAll(listOf(
            app.getString(R.string.homepage_top_deals_specific_origin), app.getString(R.string.homepage_destinations_lead)
        )))
        // A price line starts with the from-price text followed by " EUR ".
        assertTrue(homeTexts.toString(), homeTexts.any { it.startsWith(app.getString(R.string.bestdeals_from_price_text) + " EUR ") })
        assertEquals("screen of GDPRActivity:", lines[consent])
        // The consent texts run from its header to the end of the output.
        val consentTexts = lines.drop(consent).map { it.trim() }
        assertTrue(consentTexts.toString(), consentTexts.containsAll(listOf("Cookies and your privacy", "Accept")))
        // A non-empty file shows the picture was saved.
        assertTrue(png.length() > 0)
    }

    /** Runs the host's frames for a second of its clock. */
    private fun frames() = repeat(20) {
        // Twenty steps of 50 ms advance the main looper by one second of its clock, and Compose
        // settles after each step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.waitForIdle()
    }
}
