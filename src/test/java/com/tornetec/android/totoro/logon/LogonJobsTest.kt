package com.tornetec.android.totoro.logon

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.logon.composable.AccountHubScreen
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.hostingComposeIn
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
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
 * The profile tab's account hub (a signed-out user's page) from the program's start: its log in
 * opens the web login on the stand-in's sign-in page; the page filled in and sent, its redirect
 * with a code goes back to the main screen, which signs the customer in. The account hub lists
 * the benefits and asks for a login, a sign-up or the options menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, shadows = [HostAccountManager::class])
class LogonJobsTest {

    companion object {
        private val server = StubServer().start()

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }
    }

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @Test
    fun theWebLoginsRedirectBackToTheMainScreenSignsTheCustomerIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        @Suppress("UNCHECKED_CAST")
        val viewModel = (MainActivity::class.java.getDeclaredField("mainActivityViewModel\$delegate")
            .apply { isAccessible = true }.get(main.get()) as Lazy<MainActivityViewModel>).value
        val session = GlobalContext.get().get<ISessionRepository>()

        // the account hub's log in button
        main.get().onAccountHubLoginClicked(false)
        val logonIntent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == LogonActivity::class.java.name }
        val logon = Robolectric.buildActivity(LogonActivity::class.java, logonIntent).setup().get()
        // The web view loads the stand-in's sign-in page; Anna fills in her e-mail and sends the form,
        // whose answer sends the web view to the app's redirect address with a code.
        val webView = logon.findViewById<WebView>(R.id.login_webview)
        await({ "no page loaded" }) { shadowOf(webView).lastLoadedUrl != null }
        val page = shadowOf(webView).lastLoadedUrl.toHttpUrl()
        val web = OkHttpClient.Builder().followRedirects(false).build()
        val form = web.newCall(Request.Builder().url(page).build()).execute().use { it.body!!.string() }
        val sent = page.resolve(Regex("action=\"([^\"]*)\"").find(form)!!.groupValues[1])!!.newBuilder()
        Regex("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").findAll(form).forEach { sent.addQueryParameter(it.groupValues[1], it.groupValues[2]) }
        sent.addQueryParameter("login_hint", "anna.jansen@example.com")
        val redirect = web.newCall(Request.Builder().url(sent.build()).build()).execute().use { it.header("Location")!! }
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        val back: Intent = shadowOf(logon).nextStartedActivity
        main.newIntent(back)

        await({ "signed in: ${session.user}" }) { !session.user.isGinEmpty() && viewModel.isLoggedInState }
    }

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
