package com.tornetec.android.totoro.onboarding

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesFragment
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsViewModel
import com.tornetec.android.totoro.test.hostingComposeIn
import com.urbanairship.Airship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The onboarding from the program's start, with the view model its notification slide gets from
 * Koin: the commercial notifications chosen there are stored and told to the push SDK when the
 * onboarding completes. Its slides lead from the features through the notifications to the login
 * prompt, whose log in opens the login for the onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class OnboardingJobsTest {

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
}
