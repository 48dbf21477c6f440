/*
 * Assembles a HomepageRepository for a user with one upcoming trip. CRSRepository and
 * NextBestActionRepository call the StubServer given to the constructor, and every other
 * dependency is a recording proxy that answers fixed values by method name. A caller builds the
 * sources, takes trip() as the reservation, may call crs and nba itself, and then calls
 * repository(trip). The checkin proxy and the FeatureRepository are the same instances inside the
 * NBA repository and the homepage repository, and all proxies write to one shared call log.
 */
package com.garneren.mobile.android.homepage

import android.app.Application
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
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.recording
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import stubserver.StubServer

/**
 * What HomepageRepository reads for a user with one trip ahead: the banners of the market (CRS) and the trip's
 * next best actions (NBA) from the stand-in [server]; the other sources answer as for a trip with nothing
 * checked in, tracked or stored yet.
 */
class OneTripSources(private val app: Application, private val server: StubServer) {

    /**
     * The log that recording fills for every proxy. It is a synchronized list because the
     * repository runs its card jobs on Dispatchers.IO, so entries can arrive from several threads
     * at once.
     */
    private val calls = Collections.synchronizedList(mutableListOf<Pair<String, List<Any?>>>())

    /** A source answering [answers] by method name, and plain defaults for anything else. */
    private inline fun <reified T> source(vararg answers: Pair<String, Any?>): T =
        answers.toMap().let { byName -> recording(calls) { name, _ -> if (name in byName) byName[name] else Unit } }

    /**
     * Properties are initialised in declaration order, so this block runs before FeatureRepository
     * and the repositories below are built. Firebase therefore exists when they first need it.
     */
    init {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
    }

    /**
     * One FeatureRepository for the NL market. It is shared by the NBA repository and the homepage
     * repository, so both read the same Remote Config flags.
     */
    val features = FeatureRepository("NL")
    /**
     * The check-in proxy emits null groups and delivery options, an empty boarding-pass list and
     * no cached groups. To the repositories, nothing is checked in.
     */
    val checkin = source<ICheckinFeatureRepository>(
        "observeCheckinGroups" to flowOf(null),
        "getDeliveryOptionsFlow" to flowOf(null),
        "observeBoardingPasses" to flowOf(emptyList<Any>()),
        "getCheckinGroupsFromCache" to null,
    )
    /**
     * Built the same way as in HomeCardsJobsTest: the nl-NL market, server authorisation and
     * in-memory storage.
     */
    val crs = CRSRepository(app, StubTravelConfig(server.baseUrl, Locale("nl", "NL")), stubAuthorization(app, server),
        CRSPreferencesHelper(PreferenceRepository(app)), inMemory = true)
    /**
     * The NBA component gets a delay of 0 and is wrapped in the component API, which gives the
     * repository its source.
     */
    val nba = NextBestActionRepository(
        NextBestActionComponentAPI(NBAComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0", dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L })),
        features, checkin
    )

    /** Booking NBA123, Amsterdam - New York on KL0641 leaving in a day, its connection carrying [notices]. */
    fun trip(vararg notices: ResConnectionNotification) = Reservation().apply {
        // Reservation id, connection code and the seatmap link's path all use NBA123, so the
        // fetched actions and the cards match the same booking.
        reservationId = "NBA123"
        links = ReservationLinks().apply { seatmap = server.baseUrl + "mobile/nba/v1/reservations/NBA123/next-best-actions" }
        connections = listOf(ResConnection().apply {
            code = "NBA123"
            // This is the first connection of the booking.
            position = 1
            destinationCode = "JFK"
            // Each call can attach its own notices. With none, the notification list is empty.
            notifications = notices.toList()
            // departure in a day, so the connection is the next one and check-in has not expired
            segments = listOf(ResSegment().apply {
                segmentNumber = 1
                flightNumber = "0641"
                departureAirportCode = "AMS"
                arrivalAirportCode = "JFK"
                // Arrival and departure are both one day ahead (86_400_000 ms), so the segment has
                // neither departed nor arrived yet.
                utcArrivalTime = System.currentTimeMillis() + 86_400_000L
                utcDepartureTime = System.currentTimeMillis() + 86_400_000L
            })
            // The outbound and return views share the same list. The next-connection logic sees
            // the same flight whichever one it reads.
            returnSegments = segments
        })
    }

    /** HomepageRepository on these sources for a user holding [trip], with [unread] unread messages in the inbox. */
    fun repository(trip: Reservation, unread: Int = 0) = HomepageRepository(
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
        inboxRepository = source("getUnreadCount" to flowOf(unread)),
        airportMapsRepository = source("getAirportsForReservation" to emptyList<Any>(), "findAirport" to null),
        inspireRepository = source("getCityPicture" to null),
        ancillariesPurchaseRepository = source("getCachedAvailableAncillaries" to null),
        flyingBlueRepository = source(),
        optimizelyRepository = source("getVariation" to "original"),
        cardDispatcher = Dispatchers.IO,
    )
}
