package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.nba.NextBestActionRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.crs.CRSPreferencesHelper
import com.garneren.mobile.android.travelapi.crs.CRSRepository
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase
import com.tornetec.android.totoro.homepage.composable.component.HPYourTripScreen
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The home page's trip tab (HPYourTripScreen) for a user with one trip ahead: the timeline comes
 * from HomepageRepository as it builds it for the trip's next connection (banners and next best
 * actions from the stand-in server), and the tab draws the trip's check-in card from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class HomepageTripTabJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @After
    fun stop() = server.close()

    /** A source answering [answers] by method name, and plain defaults for anything else. */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T {
        val byName = answers.toMap()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when {
                method.name in byName -> byName[method.name]
                method.name == "toString" -> T::class.java.simpleName
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.firstOrNull()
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
    }

    private fun trip(vararg notices: ResConnectionNotification) = Reservation().apply {
        reservationId = "NBA123"
        links = ReservationLinks().apply { seatmap = server.baseUrl + "mobile/nba/v1/reservations/NBA123/next-best-actions" }
        connections = listOf(ResConnection().apply {
            code = "NBA123"
            position = 1
            destinationCode = "JFK"
            notifications = notices.toList()
            // departure in a day, so the connection is the next one and check-in has not expired
            segments = listOf(ResSegment().apply {
                segmentNumber = 1
                flightNumber = "0641"
                departureCity = "AMS"
                arrivalCity = "JFK"
                duration = System.currentTimeMillis() + 86_400_000L
                distance = System.currentTimeMillis() + 86_400_000L
            })
            returnSegments = segments
        })
    }

    private fun repository(trip: Reservation): HomepageRepository {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        val features = FeatureRepository("NL")
        val checkin = fake<ICheckinFeatureRepository>(
            "observeCheckinGroups" to flowOf(null),
            "getDeliveryOptionsFlow" to flowOf(null),
            "observeBoardingPasses" to flowOf(emptyList<Any>()),
            "getCheckinGroupsFromCache" to null,
        )
        val crs = CRSRepository(app, StubTravelConfig(server.baseUrl, Locale("nl", "NL")), stubAuthorization(app, server),
            CRSPreferencesHelper(PreferenceRepository(app)), inMemory = true)
        val nba = NextBestActionRepository(
            NextBestActionComponentAPI(NBAComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0", dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L })),
            features, checkin
        )
        return HomepageRepository(
            context = app,
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            sessionRepository = fake("getUserState" to MutableStateFlow(User()), "getUser" to User()),
            reservationRepository = fake("getUserStateFlow" to MutableStateFlow(ReservationsUserState(reservations = listOf(trip)))),
            checkinFeatureRepository = checkin,
            flightStatusRepository = fake("observeFlightStatus" to flowOf(null)),
            remoteFeatureRepository = features,
            manageMyBookingRepository = fake("observeResultSteps" to MutableSharedFlow<ManageMyBookingResultStep>()),
            bagTrackingRepository = fake("observeFMBData" to flowOf(null)),
            nbaRepository = nba,
            icrsRepository = crs,
            inspireApolloRepository = fake("getCommercialBanners" to flowOf(CommercialBannerQueryData())),
            inboxRepository = fake("getUnreadCount" to flowOf(0)),
            airportMapsRepository = fake("getAirportsForReservation" to emptyList<Any>(), "findAirport" to null),
            inspireRepository = fake("getCityPicture" to null),
            ancillariesPurchaseRepository = fake("getCachedAvailableAncillaries" to null),
            flyingBlueRepository = fake(),
            optimizelyRepository = fake("getVariation" to "original"),
            cardDispatcher = Dispatchers.IO,
        )
    }

    private fun viewModel(repository: HomepageRepository, trip: Reservation): HomepageViewModel {
        val stringProvider = StringProvider(app)
        val firebase = fake<IFirebaseRepository>()
        val apollo = fake<com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository>(
            "getReferenceData" to ReferenceDataQueryData(),
            "getBestDeals" to emptyList<Any>(),
            "getInspireDestinations" to emptyList<Any>(),
        )
        val optimizely = fake<com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository>()
        val dispatcher = Dispatchers.Unconfined
        return HomepageViewModel(
            stringProvider, AppDateFormatter(stringProvider),
            fake<com.garneren.mobile.android.cul.feature.IFeatureRepository>("getLastUpdated" to MutableStateFlow(0L)),
            fake<com.garneren.mobile.android.cul.session.ISessionRepository>("getUser" to User(), "getUserState" to MutableStateFlow(User())),
            repository,
            fake<com.garneren.mobile.android.cul.reservation.IReservationRepository>(
                "getUserStateFlow" to MutableStateFlow(ReservationsUserState()),
                "getCachedReservation" to trip,
                "isCancellable" to null,
                "updateReservation" to Unit,
            ),
            fake(), fake(), fake(), fake(), fake(), fake(), fake(),
            ContactUsSupportEventTracking(firebase, ContactUsSupportEventParamUseCase()),
            HPEventTracking(firebase, HPEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase()),
            HomepageGTMEventTracking(firebase, HomepageGTMEventParamUseCase()),
            PartnerEventTracking(firebase, PartnerEventParamUseCase()),
            AfPressHelper(fake()), optimizely, apollo, HomepagePreferencesHelper(fake<IPreferenceRepository>()), fake(),
            FirebasePerformanceTracking(firebase), fake(), fake(),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            fake(),
        )
    }

    @Test
    fun tripTabDrawsTheCheckInCardOfTheNextTripAndScrollsToTheActiveCard() {
        val viewModel = trip().let { viewModel(repository(it), it) }
        val timeline = runBlocking {
            withTimeout(20_000) { viewModel.timeLineData.first { data -> data.timeLineList.any { it is CheckInTimelineCard } } }
        }

        compose.setContent {
            val listState = rememberLazyListState()
            AppTheme(darkTheme = false) {
                HPYourTripScreen(lazyListState = { listState }, homepageViewModel = viewModel)
            }
        }

        // the trip has no check-in groups, so its check-in card says online check-in is not available
        compose.onNodeWithText(app.getString(R.string.homepage_traveltimeline_card_CKI_online_not_available)).assertExists()
        compose.waitForIdle()
        assertEquals(timeline.currentActiveCard, viewModel.lastScrolledCard)
    }

    @Test
    fun aHandledDisruptionNoticeOpensTheRebookingOnceWithTheNoticeDetails() {
        val notice = ResConnectionNotification().apply {
            isUrgent = true
            subject = "DISRUPTION"
            airlineCode = "CANCELLATION"
            note = "Your flight is cancelled"
            category = "SMITH"
            detail = "KL"
            link = "0641"
        }
        val trip = trip(notice)
        val viewModel = viewModel(repository(trip), trip)
        runBlocking { withTimeout(20_000) { viewModel.timeLineData.first { it.bookingCode == "NBA123" } } }
        val opened = mutableListOf<List<Any?>>()
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMainActivityCallback::class.java)) { proxy, method, args ->
            when (method.name) {
                "onFlightSearchSubmitted" -> { opened += args.toList(); null }
                "equals" -> proxy === args?.firstOrNull()
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "callback"
                else -> null
            }
        } as IMainActivityCallback

        compose.setContent {
            val listState = rememberLazyListState()
            AppTheme(darkTheme = false) {
                HPYourTripScreen(lazyListState = { listState }, homepageViewModel = viewModel, callback = callback)
            }
        }
        compose.runOnIdle { viewModel.onPageDisplayed(HomeTabType.HP_TIMELINE_SCREEN) }
        compose.waitForIdle()
        compose.waitUntil(10_000) { opened.isNotEmpty() }
        compose.waitForIdle()

        assertEquals(listOf(listOf<Any?>("NBA123", "Your flight is cancelled", null, "KL", "0641", "SMITH")), opened)
    }
}
