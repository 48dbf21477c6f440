/*
 * Renders the real MainBottomBar next to a NavHost of five plain screens, each a Text naming its
 * route. Tapping each tab then shows which screen is displayed, which route the nav controller
 * holds and what the view model reports as currentTab. Events are caught by the answer function of
 * the idle collaborators, which records the first argument of each tracking call into sent. Five
 * switches are checked first, then a tap on the tab already shown.
 */
package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.homepage.composable.MainBottomBar
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The main screen's bottom bar: each of its five tabs, tapped, shows its screen, becomes the
 * current tab and is reported; a tap on the tab already shown does nothing.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MainBottomBarTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Not annotated itself: it is wrapped in the chain below, which is the only rule JUnit sees.
     */
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private val dispatcher = UnconfinedTestDispatcher()
    /**
     * Holds, in order, the first argument of every sendEventLegacy or trackEvent call made to any
     * idle collaborator.
     */
    private val sent = mutableListOf<Any?>()

    /**
     * Recording does not return early, so event calls still end in Unit and get the idle defaults.
     * getUser is the only call answered, with a default User().
     */
    private fun viewModel() = mainActivityViewModel(app, dispatcher) { name, args ->
        if (name == "sendEventLegacy" || name == "trackEvent") sent += args?.firstOrNull()
        if (name == "getUser") User() else Unit
    }

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun eachTabTappedShowsItsScreenAndATapOnTheShownTabDoesNothing() {
        val viewModel = viewModel()
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            AppTheme {
                // Starts on "home", matching the Home tab that is current at first. The five
                // routes match the screenRoute values of the tabs below.
                NavHost(navController, startDestination = "home") {
                    listOf("home", "ebt", "trip_list", "flight_status", "profile").forEach { route ->
                        composable(route) { Text("screen $route") }
                    }
                }
                MainBottomBar(navController, viewModel)
            }
        }
        // Home comes last so that each tap in the loop switches away from the tab currently shown.
        // Starting with Home would be a tap on the shown tab, which is expected to send nothing.
        val tabs = listOf(
            BottomNavigationItemsList.EBT(), BottomNavigationItemsList.TripList(),
            BottomNavigationItemsList.FlightStatus(), BottomNavigationItemsList.Profile(), BottomNavigationItemsList.Home(),
        )
        for (tab in tabs) {
            compose.onNodeWithText(app.getString(tab.title)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("screen ${tab.screenRoute}").assertExists()
            assertEquals(tab.screenRoute, navController.currentDestination?.route)
            // Fresh tab instances are compared with currentTab, so the check relies on tabs of the
            // same kind being equal.
            assertEquals(tab, viewModel.currentTab)
        }
        // each switch reports the tap (Optimizely) and the opened screen (Firebase)
        assertEquals(10, sent.size)

        // Home is already shown after the loop. The route stays "home" and the count stays at 10:
        // five switches of two events each, and none from this tap.
        compose.onNodeWithText(app.getString(BottomNavigationItemsList.Home().title)).performClick()
        compose.waitForIdle()
        assertEquals("home", navController.currentDestination?.route)
        assertEquals(10, sent.size)
    }
}
