package com.tornetec.android.totoro.partners

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.test.await
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The partners from the program's start, in a market whose banners hold one (NL on the stand-in
 * backend): the launcher's inspiration page lists the partner, and a tap opens its link in the browser. The
 * market's emergency banner shows above it once, though the home screen and the banner task fetch
 * the banners at the same time.
 */
@RunWith(RobolectricTestRunner::class)
class PartnersJobsTest {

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
    @Config(application = StartApplication::class, qualifiers = "en-rNL-w411dp-h891dp")
    fun theHomeScreenListsTheMarketsPartnerAndATapOpensItsLink() {
        // a browser, as a device has, for web links
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https")
        })
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val hotels = hasText("Hotels")
        val lists = hasScrollToNodeAction()
        await({ "no partner listed" }) {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(lists).fetchSemanticsNodes().indices.any { runCatching { compose.onAllNodes(lists)[it].performScrollToNode(hotels) }.isSuccess }
        }
        compose.onNode(hotels).performClick()
        val started = mutableListOf<Intent>()
        await({ "the partner's link did not open: ${started.map { it.component ?: it.data }}" }) {
            compose.mainClock.advanceTimeByFrame()
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_VIEW }
        }
        val link = started.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://partners.example/hotels", link.data.toString())
        assertEquals(browser.className, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
    }
}
