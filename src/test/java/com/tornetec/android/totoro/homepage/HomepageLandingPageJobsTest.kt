package com.tornetec.android.totoro.homepage

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home page's first tab and its SSCOP timeout dialog: the timeline opens first only when the
 * next trip departs within the 30-day window, and one timeout request shows the dialog once.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class HomepageLandingPageJobsTest {

    private val dispatcher = UnconfinedTestDispatcher()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val prefs = mutableMapOf<String, Any?>()

    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            val arguments = args?.toList().orEmpty()
            if (method.name != "toString") calls += method.name to arguments
            val answered = answer(method.name, arguments)
            when {
                answered != Unit -> answered
                method.name == "toString" -> T::class.java.simpleName
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === arguments.firstOrNull()
                StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
                SharedFlow::class.java.isAssignableFrom(method.returnType) -> MutableSharedFlow<Any?>()
                Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any?>()
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == String::class.java -> ""
                method.returnType == List::class.java -> emptyList<Any?>()
                else -> null
            }
        } as T

    private fun viewModel(): HomepageViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val stringProvider = StringProvider(context)
        val dateFormatter = AppDateFormatter(stringProvider)
        val firebase = fake<IFirebaseRepository>()
        val apollo = fake<com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository> { name, _ ->
            when (name) {
                "getReferenceData" -> ReferenceDataQueryData()
                "getBestDeals", "getInspireDestinations" -> emptyList<Any>()
                else -> Unit
            }
        }
        val session = fake<com.garneren.mobile.android.cul.session.ISessionRepository> { name, _ ->
            when (name) {
                "getUser" -> User()
                "getUserState" -> MutableStateFlow(User())
                else -> Unit
            }
        }
        val reservations = fake<com.garneren.mobile.android.cul.reservation.IReservationRepository> { name, _ ->
            if (name == "getUserStateFlow") MutableStateFlow(ReservationsUserState()) else Unit
        }
        val features = fake<com.garneren.mobile.android.cul.feature.IFeatureRepository> { name, _ ->
            if (name == "getLastUpdated") MutableStateFlow(0L) else Unit
        }
        val preferences = fake<IPreferenceRepository> { name, args ->
            when {
                name == "savePreference" -> { prefs[args[1] as String] = (args[0] as? PreferencesType.PrefString)?.value ?: args[0]; null }
                name.startsWith("get") -> prefs[args[0] as String] ?: args[1]
                else -> Unit
            }
        }
        val optimizely = fake<com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository>()
        val repository = HomepageRepository(
            context, dateFormatter, session, reservations, fake(), fake(), features, fake(), fake(), fake(),
            fake(), apollo, fake(), fake(), fake(), fake(), fake(), optimizely, dispatcher,
        )
        return HomepageViewModel(
            stringProvider, dateFormatter, features, session, repository, reservations, fake(), fake(), fake(),
            fake(), fake(), fake(), fake(),
            ContactUsSupportEventTracking(firebase, ContactUsSupportEventParamUseCase()),
            HPEventTracking(firebase, HPEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase()),
            HomepageGTMEventTracking(firebase, HomepageGTMEventParamUseCase()),
            PartnerEventTracking(firebase, PartnerEventParamUseCase()),
            AfPressHelper(fake()), optimizely, apollo, HomepagePreferencesHelper(preferences), fake(),
            FirebasePerformanceTracking(firebase), fake(), fake(),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            fake(),
        )
    }

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    private fun tripDepartingIn(days: Long): HomeCard {
        val departure = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(1)
        val step = HomeCardFlightInformation.HomeCardFlightStepOverInformation(
            HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightLocation("AMS", "Amsterdam", "AMS", null),
            HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightTime(departure, departure, null),
        )
        val general = HomeCardFlightInformation.HomeCardFlightGeneralInformation(
            null, null, "KL1001", "KL", null, "KL1001", false, false, true, true, null,
        )
        return BookingInformationTimelineCard(
            "ABC123", "AMS", "AMS", false, null, null, HomeCardFlightInformation(general, step, step), null,
        )
    }

    @Test
    fun timelineOpensFirstOnlyWithinTheWindow() {
        val viewModel = viewModel()
        assertEquals(listOf(1, 1, 0, 0, 0), listOf(
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(2))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(20))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(45))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(-3))),
            viewModel.getDefaultLandingPage(emptyList()),
        ))
    }

    @Test
    fun oneTimeoutRequestShowsTheDialogOnce() = runBlocking {
        val viewModel = viewModel()
        assertNull(withTimeoutOrNull(100) { viewModel.sscopTimeoutEvent.first() })
        viewModel.showBookingTimeoutDialog()
        assertEquals(true, withTimeoutOrNull(1000) { viewModel.sscopTimeoutEvent.first() })
        assertNull(withTimeoutOrNull(100) { viewModel.sscopTimeoutEvent.first() })
    }
}
