package com.tornetec.android.totoro.logon

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import com.tornetec.android.totoro.logon.composable.AccountHubScreen
import com.tornetec.android.totoro.test.hostingComposeIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The profile tab's account hub (a signed-out user's page) from the program's start, with the
 * logon view model Koin gives it: it lists the benefits and asks for a login, a sign-up or the
 * options menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class LogonJobsTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @Test
    fun theAccountHubListsTheBenefitsAndAsksForALoginASignUpOrTheOptions() {
        val asked = mutableListOf<Boolean>()
        compose.setContent { AccountHubScreen(onLoginClick = { asked += it }) }

        listOf(R.string.profile_onboarding_benefit_1, R.string.profile_onboarding_benefit_2, R.string.profile_onboarding_benefit_3)
            .forEach { compose.onNodeWithText(app.getString(it)).assertExists() }
        compose.onNodeWithText(app.getString(R.string.login_create_account)).performClick()
        compose.onNodeWithText(app.getString(R.string.login_connect)).performClick()
        assertEquals(listOf(true, false), asked)
        compose.onNodeWithContentDescription(app.getString(R.string.a11y_top_bar_settings)).performClick()
        assertEquals(OptionsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
