package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.alarm.AlarmRepository
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.cul.alarm.source.AlarmDataSource
import com.garneren.mobile.android.cul.alarm.source.IAlarmManager
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.helpers.InstallReferrerPreferenceHelper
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
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * A time-to-think notification (MainActivity's EXTRA_DESTINATION_TTT_NOTIFICATION) reads the held
 * booking and the expiration of its alarm through MainActivityViewModel, with the reservation
 * repository against the stand-in server and the alarm repository on its Room database.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TimeToThinkNotificationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val dispatcher = UnconfinedTestDispatcher()

    private object SignedOut : ISessionRepository {
        override val user = User()
        override val userState: StateFlow<User> = MutableStateFlow(User())
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    /** A collaborator these jobs don't reach: answers nothing. */
    private inline fun <reified T> idle(): T =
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

    private val reservations = ReservationRepository(
        SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app))
    )
    private val alarms = AlarmRepository(AlarmDataSource(app), object : IAlarmManager {
        override suspend fun saveAlarm(alarm: Alarm) {}
    })

    private fun viewModel(): MainActivityViewModel {
        val firebase = idle<IFirebaseRepository>()
        return MainActivityViewModel(
            idle(), reservations, idle(), idle(), alarms, idle(), WhatsNewDataProvider(idle()), idle(), idle(),
            FirebaseUserPropertiesTracking(firebase, idle(), idle()), FirebasePerformanceTracking(firebase),
            InboxNotificationEventTracking(firebase),
            NavigationMenuEventTracking(firebase, NavigationMenuEventParamUseCase(idle()), idle()),
            InAppReviewViewExtension(InAppReviewPreferenceHelper(idle())), InstallReferrerPreferenceHelper(idle()),
            GDPRPrivacySettingsPreferenceHelper(idle()), HomepagePreferencesHelper(idle()), idle(), idle(), idle(),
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
    fun tearDown() {
        Dispatchers.resetMain()
        server.close()
    }

    @Test
    fun theNotificationReadsTheHeldBookingWithItsAlarmsExpiration() = runBlocking {
        reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", null), true)
        val expiration = System.currentTimeMillis() + 5 * 3_600_000L
        alarms.setAlarm(
            Alarm(type = "TTT_ALARM_FIRST", startDate = System.currentTimeMillis() - 60_000L, expirationDate = expiration, linkedObject = "RT7K2M")
        )
        val viewModel = viewModel()

        val data = viewModel.getReservation("RT7K2M", "TTT_ALARM_FIRST")!!
        assertEquals("RT7K2M", data.bookingCode)
        assertEquals("JANSEN", data.lastName)
        assertEquals(expiration, data.expirationDate)

        // a booking with no alarm of that type: held, but with no expiration (checkout opens)
        assertNull(viewModel.getReservation("RT7K2M", "TTT_ALARM_SECOND")!!.expirationDate)
        // a booking not held: the notification does nothing
        assertNull(viewModel.getReservation("OW5PQX", "TTT_ALARM_FIRST"))
        // no alarms loaded yet: not a time-to-think launch
        assertFalse(viewModel.isTimeToThinkLaunch())
    }
}
