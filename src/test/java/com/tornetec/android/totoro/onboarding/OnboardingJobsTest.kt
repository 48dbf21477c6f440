package com.tornetec.android.totoro.onboarding

import android.Manifest
import android.os.Looper
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesFragment
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.hostingComposeIn
import com.urbanairship.Airship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The onboarding from the program's start, with the view model its notification slide gets from
 * Koin: the commercial notifications chosen there are stored and told to the push SDK when the
 * onboarding completes. Its slides lead from the features through the notifications to the login
 * prompt, whose log in opens the login for the onboarding. On a first launch it comes once, under
 * the consent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class OnboardingJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule finds the login prompt's buttons; it starts a ComponentActivity, which the
    // app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private fun slide(onboarding: OnboardingActivity) =
        onboarding.supportFragmentManager.findFragmentById(R.id.on_boarding_fragment_container)

    private fun next(onboarding: OnboardingActivity) {
        slide(onboarding)!!.requireView().findViewById<View>(R.id.on_boarding_next_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNotificationsChosenOnTheSlideReachTheStoreAndThePushSdk() {
        val koin = GlobalContext.get()
        val slide = koin.get<OnboardingContentNotificationsViewModel>()

        slide.setCommercialNotifications(true)
        slide.completeOnboarding(app)
        assertTrue(koin.get<INotificationRepository>().isOptedIn())
        assertEquals("Y", Airship.channel.attributes["notif_co_optin"])
        assertTrue("notif_co_optin" in Airship.channel.tags)
    }

    @Test
    fun theSlidesLeadFromTheFeaturesThroughTheNotificationsToTheLoginPromptAndBackLeaves() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        fun slide() = slide(onboarding)

        assertTrue("${slide()}", slide() is OnboardingContentFeaturesFragment)
        next(onboarding)
        assertTrue("${slide()}", slide() is OnboardingContentNotificationsFragment)
        next(onboarding)
        assertTrue("${slide()}", slide() is OnboardingLoginFragment)
        onboarding.onBackPressedDispatcher.onBackPressed()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun theLoginPromptsLogInOpensTheLoginForTheOnboarding() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        repeat(2) { next(onboarding) }

        // the button may lie below the small test screen, so it is clicked through its action
        compose.onNodeWithText(app.getString(R.string.proactive_login_loginbutton))
            .performSemanticsAction(SemanticsActions.OnClick)
        val logon = shadowOf(app).nextStartedActivity
        assertEquals(LogonActivity::class.java.name, logon?.component?.className)
        assertEquals(LoginEntryPoint.ONBOARDING.name, logon.getStringExtra("EXTRA_LOGIN_ENTRY_POINT"))
    }

    /**
     * A first launch from the launcher: the onboarding under the consent shows its first step once
     * the consent is accepted, with its continue button, and when it is done the consent's result
     * reaches the home screen (stopped under them, as on a device) without starting it again.
     */
    @Test
    fun aFirstLaunchShowsTheOnboardingOnceAfterTheConsent() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "the first launch's screens" }) { shadowOf(app).peekNextStartedActivity() != null }
        val (onboardingIntent, consent) = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(OnboardingActivity::class.java.name, GDPRActivity::class.java.name), listOf(onboardingIntent, consent).map { it.component?.className })
        main.pause().stop()

        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java, consent).setup().get()
        gdpr.findViewById<View>(R.id.gdpr_action_accept_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(gdpr.isFinishing)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        val continueButton = slide(onboarding)!!.requireView().findViewById<TextView>(R.id.on_boarding_next_button)
        assertEquals(app.getString(R.string.generic_continue), continueButton.text.toString())
        repeat(2) { next(onboarding) }
        onboarding.onBackPressedDispatcher.onBackPressed()
        assertTrue(onboarding.isFinishing)

        shadowOf(main.get()).receiveResult(consent, Activity.RESULT_OK, null)
        main.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == OnboardingActivity::class.java.name })
    }

    /**
     * A first launch on a phone in the Netherlands: the onboarding opens on its market page, whose
     * country field opens the country picker; the country picked there is the one the field shows.
     */
    @Test
    @Config(qualifiers = "en-rNL")
    fun theMarketPagesCountryFieldOpensThePickerForAnotherCountry() {
        // the Compose clock driven by hand: the home under the onboarding animates for good
        compose.mainClock.autoAdvance = false
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "the first launch's screens" }) { shadowOf(app).peekNextStartedActivity() != null }
        val onboardingIntent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == OnboardingActivity::class.java.name }
        Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup()
        val countryField = hasContentDescription(app.getString(R.string.onboarding_market_textbox_help), substring = true)
        fun fieldShows(country: String) = compose.onAllNodes(countryField).fetchSemanticsNodes()
            .any { it.config[SemanticsProperties.ContentDescription].single().endsWith(country) }
        await({ "no market page" }) { compose.mainClock.advanceTimeByFrame(); fieldShows("Netherlands") }

        compose.onNode(countryField).performClick()
        await({ "no country picker" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText("Belgium").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Belgium").onFirst().performClick()
        await({ "the field does not show the country picked" }) { compose.mainClock.advanceTimeByFrame(); fieldShows("Belgium") }
    }

    /** The market page of a first launch is still shown once the phone is turned (the activity recreated). */
    @Test
    @Config(qualifiers = "en-rNL")
    fun theMarketPageStaysWhenThePhoneIsTurned() {
        compose.mainClock.autoAdvance = false
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "the first launch's screens" }) { shadowOf(app).peekNextStartedActivity() != null }
        val onboardingIntent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == OnboardingActivity::class.java.name }
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup()
        val countryField = hasContentDescription(app.getString(R.string.onboarding_market_textbox_help), substring = true)
        fun marketPageShown() = compose.onAllNodes(countryField).fetchSemanticsNodes().isNotEmpty()
        await({ "no market page" }) { compose.mainClock.advanceTimeByFrame(); marketPageShown() }

        onboarding.recreate()
        await({ "no market page after the turn" }) { compose.mainClock.advanceTimeByFrame(); marketPageShown() }
    }
}
