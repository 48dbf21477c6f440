package com.garneren.mobile.android.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.nba.NextBestActionRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.crs.CRSPreferencesHelper
import com.garneren.mobile.android.travelapi.crs.CRSRepository
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The homepage of a user with one trip ahead, as HomepageRepository builds it: the home cards and
 * the timeline of the trip's next connection. The banners of the market and the trip's next best
 * actions come from the stand-in server through the CRS and NBA repositories; the other sources
 * the repository reads answer as for a trip with nothing checked in, tracked or stored yet.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /** A source the repository reads, answering [answers] by method name. */
    private inline fun <reified T> source(vararg answers: Pair<String, Any?>): T {
        val byName = answers.toMap()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.name) {
                in byName -> byName[method.name]
                "toString" -> T::class.java.simpleName
                else -> error("${method.name} is not read here")
            }
        } as T
    }

    private val segment = ResSegment().apply {
        segmentNumber = 1
        flightNumber = "0641"
        departureCity = "AMS"
        arrivalCity = "JFK"
        // departure in a day, so the connection is the next one and check-in has not expired
        duration = System.currentTimeMillis() + 86_400_000L
        distance = System.currentTimeMillis() + 86_400_000L
    }

    private val trip = Reservation().apply {
        reservationId = "NBA123"
        links = ReservationLinks().apply { seatmap = server.baseUrl + "mobile/nba/v1/reservations/NBA123/next-best-actions" }
        connections = listOf(ResConnection().apply {
            code = "NBA123"
            position = 1
            destinationCode = "JFK"
            segments = listOf(segment)
            returnSegments = listOf(segment)
        })
    }

    @Test
    fun theNextTripIsTheHeldBookingLeavingSoonestPassingOverAFlownOne() = runBlocking {
        fun booking(code: String, departsInHours: Long) = Reservation().apply {
            reservationId = code
            connections = listOf(ResConnection().apply {
                this.code = code
                returnSegments = listOf(ResSegment().apply {
                    duration = System.currentTimeMillis() + departsInHours * 3_600_000L
                    distance = duration
                })
            })
        }
        val bookings = listOf(booking("LATER1", 72), booking("FLOWN1", -5), booking("SOONER", 24))
        val next = NextBookingConnectionFinder()(ManageMyBookingResultStep.Idle, ReservationsUserState(reservations = bookings))
        assertEquals("SOONER", next?.reservation?.reservationId)
    }

    @Test
    fun timelineOfTheNextTripAndTheHomeCards() = runBlocking {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val on = """{"enabled":true,"exception":[]}"""
        val defaults = Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("FEATURE_NBA" to on, "FEATURE_NBA_SEAT" to on))
        while (!defaults.isComplete) Thread.sleep(10)
        val features = FeatureRepository("NL")
        val checkin = source<ICheckinFeatureRepository>(
            "observeCheckinGroups" to flowOf(null),
            "getDeliveryOptionsFlow" to flowOf(null),
            "observeBoardingPasses" to flowOf(emptyList<Any>()),
            "getCheckinGroupsFromCache" to null,
        )
        val crs = CRSRepository(app, StubTravelConfig(server.baseUrl, Locale("nl", "NL")), stubAuthorization(app, server),
            CRSPreferencesHelper(PreferenceRepository(app)), inMemory = true)
        crs.getEmergencyAndDisruptionBanner(true)
        val nba = NextBestActionRepository(
            NextBestActionComponentAPI(NBAComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0", dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L })),
            features, checkin
        )
        nba.getNba(listOf(trip), null)

        val repository = HomepageRepository(
            context = app,
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            sessionRepository = source("getUserState" to MutableStateFlow(User()), "getUser" to User()),
            reservationRepository = source("getUserStateFlow" to MutableStateFlow(ReservationsUserState(reservations = listOf(trip)))),
            checkinFeatureRepository = checkin,
            flightStatusRepository = source("observeFlightStatus" to flowOf(null)),
            remoteFeatureRepository = features,
            manageMyBookingRepository = source("observeResultSteps" to MutableSharedFlow<ManageMyBookingResultStep>()),
            bagTrackingRepository = source("observeFMBData" to flowOf(null)),
            nbaRepository = nba,
            icrsRepository = crs,
            inspireApolloRepository = source("getCommercialBanners" to flowOf(CommercialBannerQueryData())),
            inboxRepository = source("getUnreadCount" to flowOf(2)),
            airportMapsRepository = source("getAirportsForReservation" to emptyList<Any>(), "findAirport" to null),
            inspireRepository = source("getCityPicture" to null),
            ancillariesPurchaseRepository = source("getCachedAvailableAncillaries" to null),
            flyingBlueRepository = source(),
            optimizelyRepository = source("getVariation" to "original"),
            cardDispatcher = Dispatchers.IO,
        )

        val timeline = withTimeout(20_000) { repository.timelineDataFlow.first { it.bookingCode == "NBA123" } }.timeLineList
        val header = timeline.first() as HPTimeLineHeaderCard
        assertEquals("NBA123", header.bookingCode)
        assertEquals(2, header.notificationsCount)
        // the banners of the market follow the trip header, then the part before the flight
        assertEquals(listOf(NotificationBannerHomeCard::class, NotificationBannerHomeCard::class, HeaderTitleBeforeFlightTimelineCard::class),
            timeline.subList(1, 4).map { it::class })
        assertTrue(timeline.any { it is CheckInTimelineCard })
        val nbaCard = timeline.filterIsInstance<NBAHomeCard>().single()
        assertEquals("NBA123", nbaCard.primaryNBACard!!.bookingCode)

        val homeCards = withTimeout(20_000) { repository.homeCardsFlow.first { cards -> cards.any { it is NotificationBannerHomeCard } } }
        assertTrue(homeCards.first() is HPGetInspiredHeaderCard)
        assertTrue(homeCards.any { it is TopDealsHomeCard } && homeCards.any { it is RecommendedDestinationHomeCard })
    }
}
