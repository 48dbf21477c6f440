package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.composable.Screen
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    private val dispatcher = UnconfinedTestDispatcher()

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when {
                method.name == "getUserState" -> MutableStateFlow(User())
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

    private val navigator = AppNavigator()

    private fun viewModel(): MainActivityViewModel {
        val firebase = fake<IFirebaseRepository>()
        return MainActivityViewModel(
            fake(), fake(), fake(), fake(), fake(), fake(), WhatsNewDataProvider(fake()), fake(), fake(),
            FirebaseUserPropertiesTracking(firebase, fake(), fake()), FirebasePerformanceTracking(firebase),
            InboxNotificationEventTracking(firebase),
            NavigationMenuEventTracking(firebase, NavigationMenuEventParamUseCase(fake()), fake()),
            InAppReviewViewExtension(InAppReviewPreferenceHelper(fake())), InstallReferrerPreferenceHelper(fake()),
            GDPRPrivacySettingsPreferenceHelper(fake()), HomepagePreferencesHelper(fake()), fake(), fake(), fake(),
            navigator, WaitingLiveData(),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            ApplicationProvider.getApplicationContext<Application>(),
        )
    }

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
        assertEquals(BottomNavigationItemsList.Home()::class, viewModel.mapRouteToTab("somewhere")::class)
        assertEquals(BottomNavigationItemsList.Profile()::class, viewModel.mapRouteToTab("profile")::class)
    }
}
