package com.tornetec.android.totoro.allrecommendeddestination

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.allrecommendeddestination.activity.AllRecommendedDestinationActivity
import com.tornetec.android.totoro.destination.DestinationActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The screen as the app starts it, its base URL on the stand-in server: the destinations
 * recommended from the origin it was opened with, by region, and a destination opening its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp", application = StartApplication::class)
class AllRecommendedDestinationActivityTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer().start()
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            GlobalContext.stopKoin()
            server.close()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun destinationsFromTheOriginShowByRegionAndOneOpensTheDestinationPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch<AllRecommendedDestinationActivity>(
            AllRecommendedDestinationActivity.getIntent(app, "AMS", "CITY")
        ).use { scenario ->
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Barcelona").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Europe").assertExists()

            compose.onNodeWithText("Barcelona").performClick()
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val opened = shadowOf(activity).nextStartedActivity
                assertEquals(DestinationActivity::class.java.name, opened.component?.className)
            }
        }
    }
}
