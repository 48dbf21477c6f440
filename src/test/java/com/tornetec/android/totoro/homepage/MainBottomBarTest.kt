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
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.composable.MainBottomBar
import com.tornetec.android.totoro.homepage.helpers.InstallReferrerPreferenceHelper
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.inbox.InboxNotificationEventTracking
import com.tornetec.android.totoro.util.extensions.InAppReviewViewExtension
import com.tornetec.android.totoro.util.helpers.InAppReviewPreferenceHelper
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private val dispatcher = UnconfinedTestDispatcher()
    private val sent = mutableListOf<Any?>()

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            if (method.name == "sendEventLegacy" || method.name == "trackEvent") sent += args?.firstOrNull()
            when {
                method.name == "getUserState" -> MutableStateFlow(User())
                method.name == "getUser" -> User()
                method.name == "toString" -> T::class.java.simpleName
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.firstOrNull()
                StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == String::class.java -> ""
                else -> null
            }
        } as T

    private fun viewModel(): MainActivityViewModel {
        val firebase = fake<IFirebaseRepository>()
        return MainActivityViewModel(
            fake(), fake(), fake(), fake(), fake(), fake(), WhatsNewDataProvider(fake()), fake(), fake(),
            FirebaseUserPropertiesTracking(firebase, fake(), fake()), FirebasePerformanceTracking(firebase),
            InboxNotificationEventTracking(firebase),
            NavigationMenuEventTracking(firebase, NavigationMenuEventParamUseCase(fake()), fake()),
            InAppReviewViewExtension(InAppReviewPreferenceHelper(fake())), InstallReferrerPreferenceHelper(fake()),
            GDPRPrivacySettingsPreferenceHelper(fake()), HomepagePreferencesHelper(fake()), fake(), fake(), fake(),
            AppNavigator(), WaitingLiveData(),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            app,
        )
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
                NavHost(navController, startDestination = "home") {
                    listOf("home", "ebt", "trip_list", "flight_status", "profile").forEach { route ->
                        composable(route) { Text("screen $route") }
                    }
                }
                MainBottomBar(navController, viewModel)
            }
        }
        val tabs = listOf(
            BottomNavigationItemsList.EBT(), BottomNavigationItemsList.TripList(),
            BottomNavigationItemsList.FlightStatus(), BottomNavigationItemsList.Profile(), BottomNavigationItemsList.Home(),
        )
        for (tab in tabs) {
            compose.onNodeWithText(app.getString(tab.title)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("screen ${tab.screenRoute}").assertExists()
            assertEquals(tab.screenRoute, navController.currentDestination?.route)
            assertEquals(tab, viewModel.currentTab)
        }
        // each switch reports the tap (Optimizely) and the opened screen (Firebase)
        assertEquals(10, sent.size)

        compose.onNodeWithText(app.getString(BottomNavigationItemsList.Home().title)).performClick()
        compose.waitForIdle()
        assertEquals("home", navController.currentDestination?.route)
        assertEquals(10, sent.size)
    }
}
