package com.tornetec.android.totoro.homepage

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import org.robolectric.shadows.ShadowSystemClock
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.test.await
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * Logging out from the program's start: with trips kept on the device, MainActivity first asks
 * (the trips are hidden), and confirming logs out; logged out from the profile's options, the
 * dashboard gives way to the account hub. The home's contact button opens the support
 * sheet, whose contact us opens the contact screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class LogoutJobsTest {

    companion object {
        private val server = StubServer().start()

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val koin = GlobalContext.get()

    private fun texts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun loggingOutWithTripsOnTheDeviceAsksFirstAndConfirmingLogsOut() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        runBlocking { koin.get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        @Suppress("UNCHECKED_CAST")
        val viewModel = (MainActivity::class.java.getDeclaredField("mainActivityViewModel\$delegate")
            .apply { isAccessible = true }.get(activity) as Lazy<MainActivityViewModel>).value

        shadowOf(Looper.getMainLooper()).idle()
        // the profile's log out button
        viewModel.requestLogout()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.map { it.text.toString() }.toString(), shown.any { it.text.toString() == app.getString(R.string.login_hidepnr_withmanual_message) })

        shown.single { it.text.toString() == app.getString(R.string.generic_ok) }.performClick()
        val preferences = koin.get<HomepagePreferencesHelper>()
        await({ "logged out" }) { preferences.isOnboardingLoginSheetShown }
        // confirming logs out; it does not ask again
        assertFalse(dialog.isShowing)
        assertEquals(listOf(dialog), ShadowDialog.getShownDialogs().filterIsInstance<ConfirmDialog>())
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp", shadows = [HostAccountManager::class]) // the whole options list on screen
    fun loggingOutFromTheProfileOptionsLeavesTheDashboardForTheAccountHub() {
        val session = koin.get<ISessionRepository>()
        // Anna Jansen signed in with her trip on the device, the app started from the launcher
        runBlocking {
            session.performLogon(stubAuthorizationCode(server, "anna.jansen@example.com"))
            koin.get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // the bottom bar's profile tab: her dashboard
        val profileTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and
            (hasText(app.getString(R.string.tabbar_dashboard)) or hasText(app.getString(R.string.tabbar_dashboard_flyingblue)))
        await({ "no profile tab" }) { compose.onAllNodes(profileTab).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(profileTab).performClick()
        // her membership card, whose description names its holder: her
        val holder = app.getString(R.string.a11y_fbdashboard_card_holder_identity_and_fb_number).substringBefore(" %")
        val customer = hasContentDescription(holder, substring = true) and hasContentDescription("Anna Jansen", substring = true)
        await({ "no dashboard of hers" }) { compose.onAllNodes(customer).fetchSemanticsNodes().isNotEmpty() }
        val connect = app.getString(R.string.login_connect)
        assertTrue(compose.onAllNodesWithText(connect).fetchSemanticsNodes().isEmpty())

        // the dashboard's options, their log out, and OK in the dialog that asks first
        compose.onNodeWithContentDescription(app.getString(R.string.a11y_top_bar_settings)).performClick()
        val asked = shadowOf(main).nextStartedActivityForResult
        val options = Robolectric.buildActivity(OptionsActivity::class.java, asked.intent).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(app.getString(R.string.menu_logout)).performClick()
        assertTrue(options.isFinishing)
        shadowOf(main).receiveResult(asked.intent, shadowOf(options).resultCode, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<ConfirmDialog>().single { it.isShowing }
        texts(dialog.window!!.decorView).single { it.text.toString() == app.getString(R.string.generic_ok) }.performClick()

        await({ "still signed in: ${session.user}" }) { session.user.isGinEmpty() }
        // the profile tab shows the account hub, and her card no more
        await({ "the dashboard still shows her" }) { compose.onAllNodesWithText(connect).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodes(customer).fetchSemanticsNodes().isEmpty())
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp") // the whole support sheet on screen
    fun theHomesContactButtonOpensTheSupportSheetWhoseContactUsOpensContactUs() {
        // The remote config the project serves offers the feedback form: contact us opens the support sheet (an update clears the cached flags).
        val served = Firebase.remoteConfig.setDefaultsAsync(mapOf("FEATURE_OBLANOR" to """{"enabled":true,"exceptionMarkets":[]}"""))
        await { served.isComplete }
        koin.get<IFeatureRepository>().invalidate()
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val contactUs = app.getString(R.string.a11y_top_bar_contact_us)
        await({ "no contact button" }) { compose.onAllNodesWithContentDescription(contactUs).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription(contactUs).performClick()
        frames()
        val contact = app.getString(R.string.contact_bottom_sheet_contact_cta)
        await({ "no support sheet" }) { compose.onAllNodesWithText(contact).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.contact_bottom_sheet_feedback_cta)).assertExists()
        compose.onNodeWithText(contact).performClick()
        frames()

        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(ContactUsBottomSheetEntryPointScreenType.HOME_PAGE), started.filter { it.component?.className == ContactUsActivity::class.java.name }
            .map { it.getSerializableExtra("EXTRA_CONTACT_SUPPORT_SCREEN_TYPE") })
        // the sheet closes
        await({ "the sheet stays" }) { compose.onAllNodesWithText(contact).fetchSemanticsNodes().isEmpty() }
    }

    /** Runs the host's frames for a second of its clock: it lays the screen out again only as its clock goes on. */
    private fun frames() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.waitForIdle()
    }
}
