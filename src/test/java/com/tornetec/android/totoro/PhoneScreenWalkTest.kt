package com.tornetec.android.totoro

import android.Manifest
import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.onboarding.OnboardingActivity
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsFragment
import com.tornetec.android.totoro.test.await
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * A first launch on a phone of 360 x 740 dp, walked by touch from the launcher: on each screen of
 * views every control and text the code uses is larger than 0 px and on the screen (or in the part
 * its list scrolls), and a touch at a control's centre, as a finger gives it, moves the walk on:
 * the consent's cookie settings and a category's details and back, accept; the onboarding's pages;
 * the home's five tabs; the profile tab's log in, whose sign-in closes by its toolbar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class, qualifiers = "w360dp-h740dp")
class PhoneScreenWalkTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun aFirstLaunchIsWalkedByTouchFromTheConsentThroughTheOnboardingToTheTabsAndTheSignIn() {
        // the home's shimmers animate for good: the Compose clock goes a frame at a time
        compose.mainClock.autoAdvance = false
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "the first launch's screens" }) { shadowOf(app).peekNextStartedActivity() != null }
        val (onboardingIntent, consent) = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        main.pause().stop()

        // the consent, its cookie settings, a category's details, back twice by the toolbars, accept
        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java, consent).setup().get()
        fun page() = gdpr.supportFragmentManager.fragments.last().requireView()
        tap(gdpr, page(), page().findViewById(R.id.gdpr_action_change_cookie_settings_link))
        val settings = page()
        assertEquals(app.getString(R.string.gdpr_privacy_settings_title), settings.findViewById<TextView>(R.id.gdpr_privacy_settings_title)?.text?.toString())
        tap(gdpr, settings, settings.findViewById<RecyclerView>(R.id.gdpr_privacy_settings_recycler).getChildAt(1).findViewById(R.id.more_info_button))
        val details = page()
        assertTrue("no details page", details.findViewById<View>(R.id.gdpr_privacy_settings_item_details_recyclerview) != null)
        tap(gdpr, details, navigationButton(details))
        assertEquals(settings, page())
        tap(gdpr, settings, navigationButton(settings))
        tap(gdpr, page(), page().findViewById(R.id.gdpr_action_accept_button))
        assertTrue("the consent was not accepted", gdpr.isFinishing)

        // the onboarding: the features and the notifications pages, the login prompt, which back leaves
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        fun slide() = onboarding.supportFragmentManager.findFragmentById(R.id.on_boarding_fragment_container)!!
        tap(onboarding, slide().requireView(), slide().requireView().findViewById(R.id.on_boarding_next_button))
        assertTrue("${slide()}", slide() is OnboardingContentNotificationsFragment)
        tap(onboarding, slide().requireView(), slide().requireView().findViewById(R.id.on_boarding_next_button))
        assertTrue("${slide()}", slide() is OnboardingLoginFragment)
        val logIn = app.getString(R.string.proactive_login_loginbutton)
        await({ "no login prompt" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText(logIn).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(logIn).assertIsDisplayed()
        onboarding.onBackPressedDispatcher.onBackPressed()
        assertTrue(onboarding.isFinishing)

        // the home: each tab by a tap, the profile tab's log in opens the sign-in
        shadowOf(main.get()).receiveResult(consent, Activity.RESULT_OK, null)
        main.restart().start().resume()
        val tabs = listOf(BottomNavigationItemsList.TripList(), BottomNavigationItemsList.FlightStatus(), BottomNavigationItemsList.EBT(),
            BottomNavigationItemsList.Home(), BottomNavigationItemsList.Profile())
        for (tab in tabs) {
            val title = app.getString(tab.title)
            await({ "no $title tab" }) { frame(); compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
            val item = compose.onNode(hasText(title) and isSelectable())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            item.assertIsDisplayed().performClick()
            repeat(20) { frame() }
            item.assertIsSelected()
        }
        val connect = app.getString(R.string.login_connect)
        await({ "no log in on the profile tab" }) { frame(); compose.onAllNodesWithText(connect).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(connect).assertIsDisplayed().performClick()
        repeat(5) { frame() }
        val signIn = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == LogonActivity::class.java.name }
        assertTrue("the log in opened no sign-in", signIn != null)
        val logon = Robolectric.buildActivity(LogonActivity::class.java, signIn).setup().get()
        val content = logon.findViewById<View>(R.id.root_layout)
        tap(logon, content, navigationButton(content.findViewById(R.id.logon_toolbar)))
        assertTrue("the sign-in did not close", logon.isFinishing)
    }

    /** A Compose frame, and a frame of the main looper's clock (taps are debounced on it). */
    private fun frame() {
        compose.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** The navigation button a toolbar on [page] shows (none without an icon). */
    private fun navigationButton(page: View): View {
        val toolbar = page as? Toolbar ?: page.findViewById<Toolbar>(R.id.gdpr_privacy_settings_toolbar)
        return (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().singleOrNull()
            ?: throw AssertionError("${name(toolbar)} shows no navigation button")
    }

    /** Checks [page] as [assertUsable] does, then touches [target] at its centre as a finger does, and lets the app go on. */
    private fun tap(activity: Activity, page: View, target: View) {
        assertUsable(page)
        val at = IntArray(2).also(target::getLocationInWindow)
        val (x, y) = at[0] + target.width / 2f to at[1] + target.height / 2f
        val time = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0))
        // past the debounce of the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Each shown control (clickable) and text of [page] is larger than 0 px and on the 360 x 740 dp screen, or in its list's scrolled part. */
    private fun assertUsable(page: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val density = page.resources.displayMetrics.density
        val screen = Rect(0, 0, (360 * density).toInt(), (740 * density).toInt())
        fun check(view: View, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val at = IntArray(2).also(view::getLocationInWindow)
            val place = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            val scroller = view is ScrollView || view is NestedScrollView || view is RecyclerView
            if (view.isClickable || (view is TextView && view.text.isNotBlank()) || scroller) {
                assertTrue("${name(view)} is ${view.width} x ${view.height} px", view.width > 0 && view.height > 0)
                val inside = if (scrolled) place.left >= screen.left && place.right <= screen.right else screen.contains(place)
                assertTrue("${name(view)} at $place lies off the screen $screen", inside)
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { check(view.getChildAt(it), scrolled || scroller) }
        }
        check(page, false)
    }

    private fun name(view: View) = view.javaClass.simpleName + " " +
        (if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else "") +
        ((view as? TextView)?.text?.let { " \"$it\"" } ?: "")
}
