/*
 * Checks how MainActivityViewModel maps route strings to navigation and tabs. The routes go
 * through navigateToRoute, and the test reads the destination straight from the AppNavigator it
 * injected. Three cases are checked: "add_trip" opens the trip list and also sets the add-trip and
 * route flags, a known route opens its own screen, and an unknown route falls back to home.
 */
package com.tornetec.android.totoro.homepage

import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.composable.Screen
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link's route opens its bottom tab (an unknown route opens home), and "add_trip" opens the
 * trip list with the add-trip sheet asked for.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityRoutingTest {

    /**
     * Unconfined, so coroutines the view model launches run at once, and their effect on the
     * navigator is already in place when the next assertion reads it.
     */
    private val dispatcher = UnconfinedTestDispatcher()

    /**
     * This one instance goes into the view model, so navigator.destination shows every navigation
     * the view model performs.
     */
    private val navigator = AppNavigator()

    private fun viewModel() = mainActivityViewModel(ApplicationProvider.getApplicationContext(), dispatcher, navigator = navigator)

    /**
     * The view model's scope runs on Dispatchers.Main, so the test dispatcher replaces it for each
     * test, and tearDown puts it back.
     */
    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun routesOpenTheirTabAndAddTripAsksForTheSheet() {
        val viewModel = viewModel()

        viewModel.navigateToRoute("add_trip")
        assertEquals(Screen.TripListScreen, navigator.destination.value)
        assertTrue(viewModel.isAddTripState && viewModel.isRouteState)

        viewModel.navigateToRoute("flight_status")
        assertEquals(Screen.FlightStatusScreen, navigator.destination.value)

        viewModel.navigateToRoute("somewhere")
        assertEquals(Screen.HomeScreen, navigator.destination.value)
        // Only the classes of the returned tabs are compared, so the check doesn't depend on how
        // tab instances compare to each other.
        assertEquals(BottomNavigationItemsList.Home()::class, viewModel.mapRouteToTab("somewhere")::class)
        assertEquals(BottomNavigationItemsList.Profile()::class, viewModel.mapRouteToTab("profile")::class)
    }
}
